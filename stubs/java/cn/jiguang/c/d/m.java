package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for JPush's command handler, as PushService names it: JPush's push
 * service is not rebuilt here, so each command is logged.
 */
public class m {

    private static final m instance = new m();

    public static m a() {
        return instance;
    }

    public void a(Context context, String action, Bundle bundle) {
        Log.i("JPush", "command " + action + " " + bundle);
    }
}
