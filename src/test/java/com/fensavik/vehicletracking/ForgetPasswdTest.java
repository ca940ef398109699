/*
 * Drives the password-reset screen. One test opens it from login, requests a code, checks that an
 * empty and then a mismatched confirmation are refused, submits, and logs in with the new
 * password. The other gets a code for a phone that does not match the car and expects the server's
 * refusal.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;

import com.fensavik.vehicletracking.activity.ForgetPasswdActivity;
import com.fensavik.vehicletracking.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswdTest extends AppTest {

    @Test
    public void setsANewPasswordWithTheCodeAndLoginWorksWithIt() {
        click(start(LoginActivity.class), R.id.tv_login_forgetpwd);
        ForgetPasswdActivity forget = start(ForgetPasswdActivity.class, nextScreen(ForgetPasswdActivity.class));
        type(forget, R.id.et_forgetpwd_carnumber, CARNO);
        type(forget, R.id.et_forgetpwd_phone, TEL);
        click(forget, R.id.tv_forgetpwd_sendcode);
        // The code is read from the server once it has recorded one for this number.
        waitUntil(() -> server.codeFor(TEL) != null);
        type(forget, R.id.et_forgetpwd_code, server.codeFor(TEL));
        type(forget, R.id.et_forgetpwd_newpwd, "new888");
        click(forget, R.id.tv_forgetpwd_commit);
        // Checked with no wait, because the validation toasts are shown in the click itself before
        // any request.
        assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_forgetpwd_surepwd, "new889");
        click(forget, R.id.tv_forgetpwd_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_forgetpwd_surepwd, "new888");
        click(forget, R.id.tv_forgetpwd_commit);
        // Waits for finish, which the screen calls only when errCode is "1".
        waitUntil(forget::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // login only returns once MainActivity is opened, which requires the new password to be
        // accepted.
        login(CARNO, "new888");
    }

    @Test
    public void aPhoneThatIsNotTheDriversIsRefused() {
        ForgetPasswdActivity forget = start(ForgetPasswdActivity.class);
        type(forget, R.id.et_forgetpwd_carnumber, CARNO);
        type(forget, R.id.et_forgetpwd_phone, "13900000009");
        click(forget, R.id.tv_forgetpwd_sendcode);
        // A code is still issued for this phone; the refusal only comes on submit.
        waitUntil(() -> server.codeFor("13900000009") != null);
        type(forget, R.id.et_forgetpwd_code, server.codeFor("13900000009"));
        type(forget, R.id.et_forgetpwd_newpwd, "new888");
        type(forget, R.id.et_forgetpwd_surepwd, "new888");
        click(forget, R.id.tv_forgetpwd_commit);
        waitForToast("车牌号与手机号不匹配");
    }
}
