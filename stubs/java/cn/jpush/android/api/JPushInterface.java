package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the JPush Android SDK's JPushInterface: JPush's push service is not
 * rebuilt here. setAlias logs the alias and answers success on the main thread.
 */
public class JPushInterface {

    /**
     * Always answers 0 here; the SDK can answer nonzero codes when setting the alias fails.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Log.i("JPushInterface", "setAlias: " + alias);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
