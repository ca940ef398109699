package cn.jiguang.b;

import android.os.Binder;

/**
 * Stand-in for JPush's service binder, as PushService names it.
 */
public class b extends Binder {
}
