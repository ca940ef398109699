package cn.jiguang.c.d;

import android.content.Context;

/**
 * Stand-in for the binder that JPush's PushService hands out, as PushService names it.
 */
public class o extends cn.jiguang.b.b {

    public o(Context context) {
    }
}
