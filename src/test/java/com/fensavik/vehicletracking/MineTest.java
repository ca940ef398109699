/*
 * Exercises the my-center tab: password change, phone change, logout, and the return to login when
 * the server refuses a token. A screen opened by a tap is started from the intent that nextScreen
 * gives back, so the test can drive it.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensavik.vehicletracking.activity.ChangePhoneActivity;
import com.fensavik.vehicletracking.activity.HistoryDataActivity;
import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.ModifyPwdActivity;
import com.fensavik.vehicletracking.activity.MonitorActivity;
import com.fensavik.vehicletracking.activity.NoticeActivity;
import com.fensavik.vehicletracking.utils.MyUtils;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTest {

    private static MainActivity mineTab() {
        MainActivity main = login(CARNO, PASSWORD);
        click(main, R.id.rb_main_mycenter);
        waitUntil(() -> main.findViewById(R.id.tv_mine_username) != null);
        return main;
    }

    @Test
    public void showsTheCarAndChangesThePasswordWithTheCode() {
        MainActivity main = mineTab();
        assertEquals(CARNO, text(main, R.id.tv_mine_username));
        click(main, R.id.ll_mine_modigypwd);
        ModifyPwdActivity modify = start(ModifyPwdActivity.class, nextScreen(ModifyPwdActivity.class));
        // The phone is shown masked, with its middle digits replaced by asterisks.
        assertEquals("138****0001", text(modify, R.id.et_modifypwd_phone));
        click(modify, R.id.tv_motifypwd_sendcode);
        // Sending a code makes the server record one for the phone, which the test then reads back
        // instead of guessing it.
        waitUntil(() -> server.codeFor(TEL) != null);
        type(modify, R.id.et_modifypwd_oldpwd, "000000");
        type(modify, R.id.et_modifypwd_newpwd, "pwd999");
        type(modify, R.id.et_modifypwd_surenewpwd, "pwd998");
        type(modify, R.id.et_modifypwd_code, server.codeFor(TEL));
        // The two new passwords differ, and this is caught before any request, so the toast is
        // read at once. The wrong old password that follows needs a server reply and is awaited.
        click(modify, R.id.tv_modifypwd_commit);
        assertEquals("您两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_modifypwd_surenewpwd, "pwd999");
        click(modify, R.id.tv_modifypwd_commit);
        waitForToast("原密码错误");
        type(modify, R.id.et_modifypwd_oldpwd, PASSWORD);
        click(modify, R.id.tv_modifypwd_commit);
        waitUntil(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows that the change reached the server.
        login(CARNO, "pwd999");
    }

    @Test
    public void changesThePhoneWithTheCodeSentToIt() {
        click(mineTab(), R.id.ll_mine_changephone);
        ChangePhoneActivity change = start(ChangePhoneActivity.class, nextScreen(ChangePhoneActivity.class));
        click(change, R.id.tv_changephone_commit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_changephone_phone, "13900000008");
        click(change, R.id.tv_changephone_sendcode);
        waitUntil(() -> server.codeFor("13900000008") != null);
        type(change, R.id.et_changephone_code, server.codeFor("13900000008"));
        click(change, R.id.tv_changephone_commit);
        waitUntil(change::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The new number must also be kept locally, where MyUtils reads it.
        assertEquals("13900000008", MyUtils.getPhone());
    }

    @Test
    public void logoutReturnsToLoginClearsTheAliasAndEndsTheToken() {
        MainActivity main = mineTab();
        click(main, R.id.btn_exit);
        nextScreen(LoginActivity.class);
        assertTrue(main.isFinishing());
        // An empty alias shows that push was unbound from the car.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(log -> log.msg.equals("setAlias: ")));
        // Any screen started after logout must fall back to login with the expired-token toast, so
        // logout also ends the token at the server.
        start(NoticeActivity.class);
        nextScreen(LoginActivity.class);
        assertEquals("token失效或过期,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachScreenReturnsToLoginWhenItsTokenIsRefused() throws IOException {
        MainActivity main = login(CARNO, PASSWORD);
        // After reload the server refuses the token the app holds, and each screen below must
        // answer by opening login.
        server.reload();
        for (Class<? extends Activity> screen : Arrays.asList(MonitorActivity.class, HistoryDataActivity.class)) {
            start(screen);
            nextScreen(LoginActivity.class);
            assertEquals("token失效或过期,请重新登录", ShadowToast.getTextOfLatestToast());
        }
        MainActivity again = start(MainActivity.class, main.getIntent());
        nextScreen(LoginActivity.class);
        // Even after MainActivity has sent the user to login, a tap on its messages tab must do so
        // again.
        click(again, R.id.rb_main_msg);
        nextScreen(LoginActivity.class);
    }
}
