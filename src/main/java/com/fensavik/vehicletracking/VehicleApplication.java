/*
 * Keeps a process-wide handle to the Application and a list of open activities so the app can
 * close them all at once. onCreate stores the instance and registers lifecycle callbacks that drop
 * each destroyed activity from the list; screens add themselves through addActivity, and exit
 * finishes every listed one and empties the list. getContext dereferences the instance, so calling
 * it before onCreate has run throws a NullPointerException.
 */
package com.fensavik.vehicletracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public class VehicleApplication extends Application {

    private static VehicleApplication instance;
    //打开的所有Activity，退出程序时全部关闭
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, because getInstance and getContext both read
        // it.
        instance = this;
        //Activity销毁后从列表中移除
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static VehicleApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    //添加Activity
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //关闭所有Activity，退出程序
    public void exit() {
        // finish only schedules destruction, so onActivityDestroyed removes entries later rather
        // than during this loop; clear then empties the list straight away.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
