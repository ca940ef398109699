package cn.jiguang.c;

/**
 * Stand-in for JPush's SDK details, as PushService names them.
 */
public class a_2 {
    public static String c_3 = "stand-in";
}
