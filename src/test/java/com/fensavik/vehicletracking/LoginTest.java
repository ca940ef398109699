/*
 * Checks that login opens the home tab without storing the password in share_data, and that bad
 * input draws a local or a server toast.
 */
package com.fensavik.vehicletracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;

import com.fensavik.vehicletracking.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensTheHomeTab() {
        MainActivity main = login(CARNO, PASSWORD);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_homepage)).isChecked());
        assertEquals("首页", text(main, R.id.tv_titlebarblue_center));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE)
                .getAll().containsValue(PASSWORD));
    }

    @Test
    public void emptyFieldsAreAskedForAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        // Blank fields are checked locally, car number first and then password, so these toasts
        // show at once. The next two come from the server and are awaited.
        click(login, R.id.tv_login);
        assertEquals("请输入车位牌号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_carnumber, CARNO);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        // Only the car number changes here. The wrong password typed above stays, yet the
        // unregistered car is what gets reported.
        type(login, R.id.et_login_carnumber, "辽B99999");
        click(login, R.id.tv_login);
        waitForToast("该车牌号未注册");
    }
}
