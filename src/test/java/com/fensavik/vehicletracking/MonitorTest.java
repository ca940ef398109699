package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fensavik.vehicletracking.activity.MonitorActivity;

import org.junit.Test;

public class MonitorTest extends AppTest {

    @Test
    public void showsTaskBlacklistsAndWeighingAndAsksAgainWhenPulled() {
        click(login(CARNO, PASSWORD), R.id.ll_homepage_monitor);
        MonitorActivity monitor = start(MonitorActivity.class, nextScreen(MonitorActivity.class));
        waitUntil(() -> text(monitor, R.id.tv_monitor_carno).equals(CARNO));
        assertEquals("大连远洋车队", text(monitor, R.id.tv_monitor_chedui));
        assertEquals("A3垛", text(monitor, R.id.tv_monitor_zycq));
        assertEquals("2099-06-30 18:00:00", text(monitor, R.id.tv_monitor_yxq));
        assertEquals("超速行驶(安保部)超载(货运部)", text(monitor, R.id.tv_monitor_blacklist));
        assertEquals("皮15200KG", text(monitor, R.id.tv_monitor_gp_mz));
        assertEquals("2号磅房", text(monitor, R.id.tv_monitor_gp_room));
        assertEquals("一:2024-03-11 09:10 31000KG", text(monitor, R.id.tv_monitor_fc));
        assertEquals(View.GONE, monitor.findViewById(R.id.tv_monitor_fcone).getVisibility());
        assertEquals("净31300KG", text(monitor, R.id.tv_monitor_gz_jz));
        assertEquals("2024-03-11 10:20:00", text(monitor, R.id.tv_monitor_lgsj));

        server.data.getAsJsonObject("tasks").remove(CARNO);
        server.data.getAsJsonObject("abBlacklist").remove(CARNO);
        pull(monitor.findViewById(R.id.pull_monitor_refresh), true);
        waitUntil(() -> monitor.findViewById(R.id.ll_moniror_nullmission).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, monitor.findViewById(R.id.ll_moniror_mission).getVisibility());
        assertEquals("超载(货运部)", text(monitor, R.id.tv_monitor_blacklist));
    }
}
