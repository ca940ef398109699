/*
 * Checks registration. The sign screen sends a code to the phone and verifies car, phone and code,
 * and the set-password screen then registers and opens the main screen. The helpers chain these
 * steps, each reading the code the server recorded for the phone. spinnerShows reports whether the
 * latest dialog is still open, and gives false when no dialog was ever shown.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.SignActivity;
import com.fensavik.vehicletracking.activity.SignSetPwdActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignTest extends AppTest {

    private SignActivity signScreen() {
        click(start(LoginActivity.class), R.id.tv_login_sign);
        return start(SignActivity.class, nextScreen(SignActivity.class));
    }

    private void sendCode(SignActivity sign, String carno, String tel) {
        type(sign, R.id.et_sign_carnumber, carno);
        type(sign, R.id.et_sign_phone, tel);
        click(sign, R.id.tv_sign_sendcode);
        // The code is awaited because the send request answers later.
        waitUntil(() -> server.codeFor(tel) != null);
    }

    private SignSetPwdActivity setPwdScreen(SignActivity sign, String carno, String tel) {
        sendCode(sign, carno, tel);
        type(sign, R.id.et_sign_code, server.codeFor(tel));
        click(sign, R.id.tv_sign_next);
        return start(SignSetPwdActivity.class, nextScreen(SignSetPwdActivity.class));
    }

    private static boolean spinnerShows() {
        Dialog spinner = ShadowDialog.getLatestDialog();
        return spinner != null && spinner.isShowing();
    }

    @Test
    public void registersAndOpensTheMainScreen() {
        SignSetPwdActivity setPwd = setPwdScreen(signScreen(), "辽B67890", "13900000002");
        type(setPwd, R.id.et_signsetpwd_pwd, "abc123");
        type(setPwd, R.id.et_signsetpwd_surepwd, "abc124");
        click(setPwd, R.id.tv_signsetpwd_login);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A password mismatch is caught before any request, so no spinner may be left showing.
        assertFalse(spinnerShows());
        type(setPwd, R.id.et_signsetpwd_surepwd, "abc123");
        click(setPwd, R.id.tv_signsetpwd_login);
        MainActivity main = start(MainActivity.class, nextScreen(MainActivity.class));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        click(main, R.id.rb_main_mycenter);
        waitUntil(() -> main.findViewById(R.id.tv_mine_username) != null);
        assertEquals("辽B67890", text(main, R.id.tv_mine_username));
    }

    @Test
    public void aCarOffTheCardListOrAWrongCodeOrARegisteredCarIsRefused() {
        SignActivity sign = signScreen();
        // This car is not in the port's card list, so the code step is refused even with the right
        // code.
        sendCode(sign, "辽B99999", "13900000003");
        type(sign, R.id.et_sign_code, server.codeFor("13900000003"));
        click(sign, R.id.tv_sign_next);
        waitForToast("该车牌号不在港口车卡列表中");
        sendCode(sign, "辽B67890", "13900000004");
        // Types a code that is sure to be wrong: 111111 if the real one is 000000, otherwise
        // 000000.
        type(sign, R.id.et_sign_code, "000000".equals(server.codeFor("13900000004")) ? "111111" : "000000");
        click(sign, R.id.tv_sign_next);
        waitForToast("验证码错误");
        sendCode(sign, CARNO, "13900000005");
        type(sign, R.id.et_sign_code, server.codeFor("13900000005"));
        click(sign, R.id.tv_sign_next);
        waitForToast("该车牌号已注册");
    }

    @Test
    public void aFailedOrUnreadableOrRefusedRegistrationIsToldAndEndsTheSpinner() {
        SignSetPwdActivity setPwd = setPwdScreen(signScreen(), "辽B67890", "13900000006");
        type(setPwd, R.id.et_signsetpwd_pwd, "abc123");
        type(setPwd, R.id.et_signsetpwd_surepwd, "abc123");
        // With users removed the request fails and the failure toast is expected. Each case must
        // also close the spinner.
        JsonElement users = server.data.remove("users");
        click(setPwd, R.id.tv_signsetpwd_login);
        waitForToast("请求失败，请稍后重试");
        assertFalse(spinnerShows());
        server.data.add("users", users);
        // Users are restored but the second phones entry is gone, which the app reports as
        // abnormal data.
        server.data.getAsJsonArray("phones").remove(1);
        click(setPwd, R.id.tv_signsetpwd_login);
        waitForToast("数据异常，请稍后重试");
        assertFalse(spinnerShows());
        // Repeating the same request now draws the server's refusal, which asks for the car and
        // phone to be verified first.
        click(setPwd, R.id.tv_signsetpwd_login);
        waitForToast("请先验证车牌号和手机号");
        assertFalse(spinnerShows());
    }
}
