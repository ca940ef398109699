package cn.jiguang.f;

import android.content.Context;

/**
 * Stand-in for JPush's report scheduler, as PushService names it.
 */
public class k {

    public static void a(Context context, long delay) {
    }
}
