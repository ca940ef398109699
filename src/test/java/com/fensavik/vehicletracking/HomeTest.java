/*
 * Checks the logged-in main screen: the home tab's banner, contacts and announcement marquee and
 * the screens they open, the messages tab, push alias and notification routing, and the double
 * back press. Each test starts from login, which returns the MainActivity, and uses waitUntil for
 * work that finishes later. The server's data is edited to change what the app receives.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.service.PushService;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fensavik.vehicletracking.activity.HistoryDataActivity;
import com.fensavik.vehicletracking.activity.MonitorActivity;
import com.fensavik.vehicletracking.activity.NoticeActivity;
import com.gongwen.marqueen.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void homeTabShowsBannerContactsAndAnnouncementsAndOpensEachScreen() {
        // The array must hold at least three pictures for remove(2) to work. The two asserts below
        // expect two pages and two dots, so the banner follows the array as it stands at login.
        server.data.getAsJsonArray("pictures").remove(2);
        MainActivity main = login(CARNO, PASSWORD);
        ConvenientBanner banner = main.findViewById(R.id.convenientbanner_homepagefragment);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertEquals("王调度", text(main, R.id.tv_homepage_ownerone));
        assertEquals("0411-82790001", text(main, R.id.tv_homepage_telone));
        assertEquals("李调度", text(main, R.id.tv_homepage_ownertwo));
        assertEquals("0411-82790002", text(main, R.id.tv_homepage_teltwo));
        MarqueeView marquee = main.findViewById(R.id.tv_homepage_notice);
        // The marquee fills only after the announcements arrive, so its two items are awaited
        // rather than read at once.
        waitUntil(() -> marquee.getChildCount() == 2);
        assertEquals("大风预警:今日午后六级大风，请减速慢行", ((TextView) marquee.getChildAt(0)).getText().toString());
        marquee.getChildAt(1).performClick();
        nextScreen(NoticeActivity.class);
        click(main, R.id.ll_homepage_monitor);
        nextScreen(MonitorActivity.class);
        click(main, R.id.ll_homepage_historydata);
        nextScreen(HistoryDataActivity.class);
        click(main, R.id.ll_homepage_notice);
        nextScreen(NoticeActivity.class);

        // Detach and attach rebuild the fragment's view. The wait passes only once a new
        // MarqueeView has replaced the old one and has been filled again with both announcements.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        main.getSupportFragmentManager().beginTransaction().detach(home).attach(home).commit();
        waitUntil(() -> main.findViewById(R.id.tv_homepage_notice) != marquee
                && ((MarqueeView) main.findViewById(R.id.tv_homepage_notice)).getChildCount() == 2);
    }

    @Test
    public void aRecreatedMainScreenShowsOneHomeTab() {
        MainActivity main = login(CARNO, PASSWORD);
        // A second MainActivity is recreated as on a configuration change. It must keep a single
        // child in the container, not a restored fragment plus a newly added one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        controller.recreate();
        waitUntil(() -> controller.get().findViewById(R.id.tv_homepage_notice) != null);
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fl_main_container)).getChildCount());
    }

    @Test
    public void messagesTabListsTheCarsMessages() {
        MainActivity main = login(CARNO, PASSWORD);
        click(main, R.id.rb_main_msg);
        waitUntil(() -> main.findViewById(R.id.lv_message) != null
                && ((ListView) main.findViewById(R.id.lv_message)).getAdapter().getCount() == 2);
        ListView list = main.findViewById(R.id.lv_message);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lvmessage_content);
        assertEquals("进闸通知:请于14:00前到二号闸口", row.getText().toString());
    }

    @Test
    public void theCarIsThePushAliasAndANotificationOrTheExtraSelectsMessages() {
        MainActivity main = login(CARNO, PASSWORD);
        // The alias is seen only through the JPushInterface log line, which must end with exactly
        // the car number.
        waitUntil(() -> ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(log -> log.msg.equals("setAlias: " + CARNO)));
        // A notification being opened arrives as this local broadcast, and it must switch the
        // screen to the messages tab.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.ACTION_NOTIFICATION_OPENED));
        waitUntil(() -> ((RadioButton) main.findViewById(R.id.rb_main_msg)).isChecked() && main.findViewById(R.id.lv_message) != null);

        // A fresh start that carries the extra aaa set to 1 must open on that tab too.
        MainActivity opened = start(MainActivity.class, new Intent(main.getIntent()).putExtra("aaa", "1"));
        waitUntil(() -> opened.findViewById(R.id.lv_message) != null);
        assertTrue(((RadioButton) opened.findViewById(R.id.rb_main_msg)).isChecked());
    }

    @Test
    public void pushServiceHandsOnTheCommandItIsStartedWith() {
        // The m class here logs each command as its action plus its bundle under the JPush tag.
        // Both strings appear in that line only if PushService hands the intent's action and
        // extras on to it.
        Intent command = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("message", "请到二号闸口");
        Robolectric.buildService(PushService.class, command).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("JPush").stream()
                .anyMatch(log -> log.msg.contains("cn.jpush.android.intent.RECEIVE_MESSAGE") && log.msg.contains("请到二号闸口")));
    }

    @Test
    public void backOnceWarnsAndTwiceFinishesEveryScreen() {
        MainActivity main = login(CARNO, PASSWORD);
        NoticeActivity notice = start(NoticeActivity.class);
        // One press only shows the toast. A second press right after finishes main and also the
        // NoticeActivity started after it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(notice.isFinishing());
    }
}
