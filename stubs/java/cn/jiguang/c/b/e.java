package cn.jiguang.c.b;

import android.app.Service;
import android.content.Context;

/**
 * Stand-in for JPush's service manager, as PushService names it: JPush's push
 * service is not rebuilt here, so there is nothing to start or stop.
 */
public class e {

    private static final e instance = new e();

    public static e a() {
        return instance;
    }

    public void a(Context context) {
    }

    public void a(Service service) {
    }

    public void c() {
    }
}
