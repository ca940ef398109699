/*
 * Static helpers that read, write, remove and test string values in one private SharedPreferences
 * file named share_data; the Context is used only to open that file.
 */
package com.fensavik.vehicletracking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在手机里的数据
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    //保存数据
    public static void put(Context context, String key, String value) {
        // apply returns at once and writes to disk later, but a get in the same process already
        // sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    //取出数据，没有时返回默认值
    public static Object get(Context context, String key, String defaultValue) {
        // Returns a String typed as Object, so callers must cast it.
        return getSp(context).getString(key, defaultValue);
    }

    //移除某个key值对应的数据
    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    //查询某个key是否已经存在
    public static boolean contains(Context context, String key) {
        return getSp(context).contains(key);
    }
}
