/*
 * startFromTheLauncher builds each screen from the intent the screen before it started.
 * collectTexts walks that screen's view tree depth first to gather what a user would read.
 */
package com.fensavik.vehicletracking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavik.vehicletracking.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would, against the server stand-in, and prints each
 * screen that it reaches, with its visible texts, until the login screen shows. Not part of
 * the test run: README.md gives its command.
 */
public class StartApp extends AppTest {

    @Test
    public void startFromTheLauncher() throws ClassNotFoundException {
        // The launch intent names the activity that Android's launcher would open first.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen;
        do {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("[" + screen.getClass().getSimpleName() + "]" + texts);
        } while (!(screen instanceof LoginActivity) && (next = nextStarted()) != null);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field gives its hint instead, so an empty login form still prints its
            // prompts. A view with neither text nor hint adds nothing.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append(" | ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
