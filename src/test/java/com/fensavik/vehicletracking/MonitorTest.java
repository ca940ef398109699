/*
 * Checks the monitor screen: what it shows of the car's task, blacklists and weighings, how a pull
 * to refresh reloads them, and that a refused refresh sends the user to login and still ends the
 * spinner.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.MonitorActivity;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MonitorTest extends AppTest {

    @Test
    public void showsTaskBlacklistsAndWeighingAndAsksAgainWhenPulled() {
        click(login(CARNO, PASSWORD), R.id.ll_homepage_monitor);
        MonitorActivity monitor = start(MonitorActivity.class, nextScreen(MonitorActivity.class));
        waitUntil(() -> text(monitor, R.id.tv_monitor_carno).equals(CARNO));
        assertEquals("大连远洋车队", text(monitor, R.id.tv_monitor_chedui));
        assertEquals("A3垛", text(monitor, R.id.tv_monitor_zycq));
        assertEquals("2099-06-30 18:00:00", text(monitor, R.id.tv_monitor_yxq));
        // Two blacklist entries are joined with no separator. Removing the car from abBlacklist
        // below leaves only the second, so the first came from that list.
        assertEquals("超速行驶(安保部)超载(货运部)", text(monitor, R.id.tv_monitor_blacklist));
        assertEquals("皮15200KG", text(monitor, R.id.tv_monitor_gp_mz));
        assertEquals("2号磅房", text(monitor, R.id.tv_monitor_gp_room));
        assertEquals("一:2024-03-11 09:10 31000KG", text(monitor, R.id.tv_monitor_fc));
        assertEquals(View.GONE, monitor.findViewById(R.id.tv_monitor_fcone).getVisibility());
        assertEquals("净31300KG", text(monitor, R.id.tv_monitor_gz_jz));
        assertEquals("2024-03-11 10:20:00", text(monitor, R.id.tv_monitor_lgsj));

        PullToRefreshScrollView pull = monitor.findViewById(R.id.pull_monitor_refresh);
        // The task is kept so it can be put back after the empty-task state has been checked.
        JsonElement task = server.data.getAsJsonObject("tasks").remove(CARNO);
        server.data.getAsJsonObject("abBlacklist").remove(CARNO);
        pull(pull, true);
        waitUntil(() -> monitor.findViewById(R.id.ll_moniror_nullmission).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, monitor.findViewById(R.id.ll_moniror_mission).getVisibility());
        assertEquals("超载(货运部)", text(monitor, R.id.tv_monitor_blacklist));

        server.data.getAsJsonObject("tasks").add(CARNO, task);
        // The second pull waits for the first refresh to end, so that it starts a new refresh.
        waitUntil(() -> !pull.isRefreshing());
        pull(pull, true);
        waitUntil(() -> monitor.findViewById(R.id.ll_moniror_mission).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, monitor.findViewById(R.id.ll_moniror_nullmission).getVisibility());
    }

    @Test
    public void aRefusedRefreshReturnsToLoginAndEndsTheSpinner() throws IOException {
        // AsyncTask work now runs inline on the calling thread, so the refused refresh completes
        // within the pull rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(login(CARNO, PASSWORD), R.id.ll_homepage_monitor);
        MonitorActivity monitor = start(MonitorActivity.class, nextScreen(MonitorActivity.class));
        PullToRefreshScrollView pull = monitor.findViewById(R.id.pull_monitor_refresh);
        waitUntil(() -> text(monitor, R.id.tv_monitor_carno).equals(CARNO) && !pull.isRefreshing());
        // After reload the server refuses the token the app holds.
        server.reload();
        pull(pull, true);
        nextScreen(LoginActivity.class);
        // The spinner must stop even though the screen has already handed off to login.
        waitUntil(() -> !pull.isRefreshing());
    }
}
