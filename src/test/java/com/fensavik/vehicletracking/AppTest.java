/*
 * Base class for Robolectric UI tests. Before the first test class it finds a free local port,
 * writes a base URL with that port into a system property, and starts a PortServer on
 * NetConfig.BASE_URL; before each test it calls reload. Helpers start activities, type into and
 * click views by id, wait for toasts and newly started screens, read rows of pull-to-refresh lists
 * and simulate finger drags. All waiting goes through waitUntil, which advances the paused main
 * looper in small steps so posted callbacks and timers get to run.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.server.PortServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens in Robolectric against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String CARNO = "辽B12345";
    protected static final String PASSWORD = "123456";
    protected static final String TEL = "13800000001";
    protected static PortServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // server is static and null-checked, so it starts once per JVM and is shared by every
        // subclass and test.
        if (server == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                // The socket only finds a free port and is closed by try-with-resources before the
                // server binds that port.
                System.setProperty("vehicletracking.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/cfd_czapp/");
            }
            // NetConfig.BASE_URL is read only after the property has been set.
            server = new PortServer(NetConfig.BASE_URL);
            server.start();
        }
    }

    @Before
    public void reloadData() throws IOException {
        // Runs before every test method, after the class-level startServer, so each test starts
        // right after a reload.
        server.reload();
    }

    /** Lets the main looper run, its clock keeping pace, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 1 000 rounds of 10 ms looper time plus 10 ms real sleep, so a wait gives up after
        // roughly 10 to 20 seconds; the sleep lets other threads post their results to the main
        // looper.
        for (int i = 0; i < 1000; i++) {
            // idleFor moves the paused looper's clock forward and runs whatever becomes due,
            // including CountDownTimer ticks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only if the condition stayed false through every round.
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next activity that the app starts. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it found; getNextStartedActivity also removes
        // it from the queue, so each call returns the next one started.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen that the app opens, and checks which it is. */
    protected static Intent nextScreen(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        // Compares class names, so the assertion fails if a different screen was opened.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in on the login screen and starts the main screen that it opens. */
    protected static MainActivity login(String carno, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_carnumber, carno);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.tv_login);
        // Robolectric only records the intent, so MainActivity is built here from that recorded
        // intent.
        return start(MainActivity.class, nextScreen(MainActivity.class));
    }

    protected static View root(Activity activity) {
        // Searching from the decor view also finds views outside the content layout.
        return activity.getWindow().getDecorView();
    }

    protected static void type(Activity activity, int id, String text) {
        type(root(activity), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        root(activity).findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) root(activity).findViewById(id)).getText().toString();
    }

    /** The rows that a pull-to-refresh list's own adapter holds. */
    protected static int rows(ListView list) {
        // The cast needs the list's adapter to be a HeaderViewListAdapter, which ListView uses
        // once headers or footers are added; the wrapped adapter's count leaves them out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The text of a view in that row as the list's own adapter shows it. */
    protected static String rowText(ListView list, int row, int id) {
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Builds a fresh row with no convertView, so the text comes from the adapter even for rows
        // not on screen.
        return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end with a finger, then pulls it up. */
    protected static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // At most 10 drags, stopping once the last item is visible; each drag is followed by one
        // 10 ms looper round so the scroll is applied.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            pull(pull, false);
            waitUntil(() -> true);
        }
        // One more drag once the end of the list is visible, for the pull itself.
        pull(pull, false);
    }

    /** Drags a finger down (pull down) or up (pull up) across the view. */
    protected static void pull(View view, boolean down) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // 20 moves of 30 px cover 600 px; a negative step drags upward for a pull up.
        float step = down ? 30 : -30;
        // Every event carries the same time, so the gesture has no duration.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
    }
}
