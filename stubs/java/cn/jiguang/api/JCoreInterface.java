package cn.jiguang.api;

import android.content.Context;

/**
 * Stand-in for JPush's JCoreInterface (JPush's push service is not rebuilt here).
 */
public class JCoreInterface {

    public static boolean init(Context context, boolean checkPermission) {
        return true;
    }
}
