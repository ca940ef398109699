/*
 * Base activity for screens whose status bar should be tinted. onCreate registers the activity
 * with the application, switches to the tint theme on KitKat and later, and creates the tint
 * manager. It then posts a sampling task that reads the color of the content view's first pixel
 * column just below the status bar and applies it. If sampling fails, the task falls back to
 * black. Subclasses can call applyStatusBarTint with an explicit color when the sampled one is too
 * light.
 */
package com.fensavik.vehicletracking.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.VehicleApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 所有需要修改沉浸状态栏颜色的activity都要继承此activity
 */
public class SystemBarTintActivity extends AppCompatActivity {
    private SystemBarTintManager mSystemBarTintManager;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleApplication.getInstance().addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTheme(R.style.AppThemeTint);
        }
        configStatusBarTint();
        // Sampling is posted, not run inline, so it runs after onCreate returns and the subclass's
        // content has had a chance to draw.
        applyStatusBarTintAuto();
    }

    public void configStatusBarTint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        mContentView = findViewById(android.R.id.content);
        mSystemBarTintManager = new SystemBarTintManager(this);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
    }

    /**
     * Returns 0 below KitKat, or when configStatusBarTint has not created the manager yet.
     */
    public int getStatusBarHeight() {
        if (mSystemBarTintManager!=null){
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            if (config!=null){
                return config.getStatusBarHeight();
            }
        }
        return 0;
    }

    /**
     * 状态栏变色，如果颜色太浅请使用applyStatusBarTint(color)指定颜色
     */
    public void applyStatusBarTintAuto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || mContentView == null) return;
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                int color;
                try {
                    mContentView.buildDrawingCache();
                    // Samples at x=0 and y equal to the status bar height in pixels. For example,
                    // a 72 px bar reads pixel (0, 72), the first row of content under the bar.
                    color = mContentView.getDrawingCache().getPixel(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? mSystemBarTintManager.getConfig().getStatusBarHeight() : 0);
                    mContentView.destroyDrawingCache();
                    applyStatusBarTint(color);
                } catch (Exception e) {
                    color = Color.BLACK;
                    applyStatusBarTint(color);
                    e.printStackTrace();
                }
            }
        });
    }

    public void applyStatusBarTint(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        // Only above KitKat does the window colour its own bars. On KitKat itself, only the tint
        // manager's overlay view is coloured.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);
        }
        mSystemBarTintManager.setTintColor(color);
    }
}
