/*
 * Tests the password screen under Robolectric in both its uses: changing the password from the
 * Mine tab and resetting it from the login screen. openChange() opens it with the change title,
 * and fill() enters phone, a real code fetched through RegisterAccountActivityTest.getCode, and a
 * new password. Success is checked on the server's user record, and a change while logged in must
 * also log out. Bad input, a wrong code, a refused code request and a token the server no longer
 * accepts each have their own test.
 */
package com.drarivik.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.utils.AccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Before
    public void setUp() {
        Backend.SERVER.port();
        ManagerApplication.mLogins = null;
    }

    /** The change-password screen as the Mine tab opens it. */
    private static ModifyPasswordActivity openChange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class);
        // The title extra sets the screen's heading and marks this as the change, not the
        // forgotten-password, case.
        intent.putExtra("title", "修改密码");
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        assertEquals("修改密码", ((TextView) a.findViewById(R.id.activity_title)).getText().toString());
        return a;
    }

    private static void fill(ModifyPasswordActivity a, String phone, String password) {
        a.et_phone.setText(phone);
        // Asks for a code with the screen's own button and phone, then types the code the server
        // sent.
        a.et_validate_code.setText(RegisterAccountActivityTest.getCode(a, a.tv_get_invalidate_code, phone));
        a.et_new_password.setText(password);
    }

    @Test
    public void forgotPasswordFromTheLoginScreen() {
        ElectricServer.User u = LoginActivityTest.registered("13700000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.click(login, R.id.tv_foget_pwd);
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("忘记密码", ((TextView) a.findViewById(R.id.activity_title)).getText().toString());
        fill(a, "13700000001", "newpass1");
        Backend.click(a, R.id.tv_sure);
        Backend.await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", u.password);
    }

    @Test
    public void changePasswordLogsOut() {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13700000002");
        ModifyPasswordActivity a = openChange();
        fill(a, "13700000002", "newpass2");
        Backend.click(a, R.id.tv_sure);
        Backend.await(a::isFinishing);
        assertEquals("newpass2", u.password);
        assertFalse(AccountUtils.isLogin(a));
    }

    @Test
    public void changePasswordChecksInputAndTheCode() {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13700000003");
        ModifyPasswordActivity a = openChange();
        a.et_phone.setText("1370000000");
        Backend.click(a, R.id.tv_sure);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        a.et_phone.setText("13700000003");
        Backend.click(a, R.id.tv_sure);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = RegisterAccountActivityTest.getCode(a, a.tv_get_invalidate_code, "13700000003");
        // Picks a code that differs from the real one, so the server must refuse it.
        a.et_validate_code.setText(code.equals("000000") ? "111111" : "000000");
        a.et_new_password.setText("12345");
        Backend.click(a, R.id.tv_sure);
        // The length check runs before the code is sent, so this toast comes first.
        assertEquals("密码长度不够", ShadowToast.getTextOfLatestToast());
        a.et_new_password.setText("newpass3");
        Backend.click(a, R.id.tv_sure);
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The password Backend.login gave the user is still in place.
        assertEquals("123456", u.password);
        assertTrue(AccountUtils.isLogin(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedCodeRequestCanBeRetried() {
        ModifyPasswordActivity a = openChange();
        // A phone starting with 2 is refused; the wait below checks the code button becomes
        // clickable again.
        a.et_phone.setText("23700000005");
        Backend.click(a, R.id.tv_get_invalidate_code);
        Backend.await(a.tv_get_invalidate_code::isClickable);
        a.et_phone.setText("13700000005");
        // The same button then gets a code for a valid phone.
        RegisterAccountActivityTest.getCode(a, a.tv_get_invalidate_code, "13700000005");
    }

    /** IntentUtils.handleError: a token the server no longer knows (a login elsewhere) logs out and opens the login screen. */
    @Test
    public void anExpiredLoginIsLoggedOutAndSentToLogin() {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13700000004");
        ModifyPasswordActivity a = openChange();
        fill(a, "13700000004", "newpass4");
        // Changes the token on the server side, so the token stored on the device is no longer
        // accepted.
        u.token = "other";
        Backend.click(a, R.id.tv_sure);
        Backend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // Sent to login with request code 1, as from the Mine tab.
        assertEquals(1, next.requestCode);
        assertFalse(AccountUtils.isLogin(a));
        assertEquals("123456", u.password);
        Backend.await(() -> "token无效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
