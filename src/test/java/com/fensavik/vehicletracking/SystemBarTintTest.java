/*
 * Checks that SystemBarTintActivity colours the status bar with its content view's background.
 * That background is set to red after create and before start, so the colour is read once the
 * activity shows.
 */
package com.fensavik.vehicletracking;

import android.graphics.Color;

import com.fensavik.vehicletracking.activity.SystemBarTintActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SystemBarTintTest extends AppTest {

    @Test
    public void tintsTheStatusBarWithTheColourUnderIt() {
        ActivityController<SystemBarTintActivity> controller = Robolectric.buildActivity(SystemBarTintActivity.class).create();
        SystemBarTintActivity activity = controller.get();
        activity.findViewById(android.R.id.content).setBackgroundColor(Color.RED);
        controller.start().resume().visible();
        waitUntil(() -> activity.getWindow().getStatusBarColor() == Color.RED);
    }
}
