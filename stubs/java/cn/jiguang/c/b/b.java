package cn.jiguang.c.b;

import android.content.Context;

/**
 * Stand-in for JPush's service context holder, as PushService names it.
 */
public class b {

    public static void a(Context context) {
    }
}
