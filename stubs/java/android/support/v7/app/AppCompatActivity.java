package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves:
 * a support-v4 FragmentActivity, so that getSupportFragmentManager() serves the
 * app's fragments and dialogs.
 */
public class AppCompatActivity extends FragmentActivity {
}
