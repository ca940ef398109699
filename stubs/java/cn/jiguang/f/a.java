package cn.jiguang.f;

import android.content.Context;

/**
 * Stand-in for JPush's settings store, as PushService names it.
 */
public class a {

    public static void p(Context context) {
    }
}
