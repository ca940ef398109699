package cn.jiguang.c.b;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for JPush's connection state, as PushService names it.
 */
public class g {
    public static final AtomicBoolean a = new AtomicBoolean(false);
}
