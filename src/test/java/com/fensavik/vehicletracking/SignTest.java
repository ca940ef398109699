package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;

import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.SignActivity;
import com.fensavik.vehicletracking.activity.SignSetPwdActivity;

import org.junit.Test;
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
        waitUntil(() -> server.codeFor(tel) != null);
    }

    @Test
    public void registersAndOpensTheMainScreen() {
        SignActivity sign = signScreen();
        sendCode(sign, "辽B67890", "13900000002");
        type(sign, R.id.et_sign_code, server.codeFor("13900000002"));
        click(sign, R.id.tv_sign_next);
        SignSetPwdActivity setPwd = start(SignSetPwdActivity.class, nextScreen(SignSetPwdActivity.class));
        type(setPwd, R.id.et_signsetpwd_pwd, "abc123");
        type(setPwd, R.id.et_signsetpwd_surepwd, "abc124");
        click(setPwd, R.id.tv_signsetpwd_login);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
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
        sendCode(sign, "辽B99999", "13900000003");
        type(sign, R.id.et_sign_code, server.codeFor("13900000003"));
        click(sign, R.id.tv_sign_next);
        waitForToast("该车牌号不在港口车卡列表中");
        sendCode(sign, "辽B67890", "13900000004");
        type(sign, R.id.et_sign_code, "000000".equals(server.codeFor("13900000004")) ? "111111" : "000000");
        click(sign, R.id.tv_sign_next);
        waitForToast("验证码错误");
        sendCode(sign, CARNO, "13900000005");
        type(sign, R.id.et_sign_code, server.codeFor("13900000005"));
        click(sign, R.id.tv_sign_next);
        waitForToast("该车牌号已注册");
    }
}
