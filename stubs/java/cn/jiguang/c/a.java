package cn.jiguang.c;

/**
 * Stand-in for JPush's SDK details, as PushService names them.
 */
public class a {
    public static String c = "stand-in";
}
