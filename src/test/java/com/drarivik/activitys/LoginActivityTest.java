/*
 * Tests logging in under Robolectric against Backend.SERVER: from the Mine tab through to the
 * login result, and the checks that refuse bad input. registered() creates a user on the server
 * with Backend.login and then logs out on this device, so each test starts with an account that is
 * not logged in. The static ManagerApplication.mLogins is set to null before each test.
 */
package com.drarivik.activitys;

import android.app.Activity;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.MainActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Backend.SERVER.port();
        ManagerApplication.mLogins = null;
    }

    /** A registered user who is not logged in on this device. */
    static ElectricServer.User registered(String phone) {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), phone);
        // Leaves the server account in place but removes the login from this device.
        AccountUtils.logout(RuntimeEnvironment.getApplication());
        return u;
    }


    @Test
    public void loginFromTheMineTabSavesTokenAndAccountAndReturnsOk() {
        ElectricServer.User u = registered("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.click(main, R.id.ll_tag2); // Mine, logged out: IntentUtils.toLogin
        // Logged out, tapping Mine opens the login screen for a result with request code 1.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(1, toLogin.requestCode);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        a.et_phone.setText("13800000001");
        // The password Backend.login gives a new user, as the other tests also assume.
        a.et_password.setText("123456");
        Backend.click(a, R.id.login);
        Backend.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(u.token, PreferenceUtil.getInstance(a).getString("token", null));
        // Cleared again so the user id check below does not rest on what login left in mLogins.
        ManagerApplication.mLogins = null;
        assertEquals(u.userId, AccountUtils.getUserId(a));
        // Delivers the login result to the main screen, which then shows the user's nickname.
        shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertEquals(u.nickname, ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void loginChecksInputAndRefusesAWrongPassword() {
        registered("13800000002");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits: refused by the format check at once, with no wait for a request.
        a.et_phone.setText("1380000000");
        a.et_password.setText("123456");
        Backend.click(a, R.id.login);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        a.et_phone.setText("13800000002");
        // Five characters: refused as too short before any request.
        a.et_password.setText("12345");
        Backend.click(a, R.id.login);
        assertEquals("密码长度不够", ShadowToast.getTextOfLatestToast());
        a.et_password.setText("654321");
        Backend.click(a, R.id.login);
        // A well-formed but wrong password reaches the server, whose refusal is awaited.
        Backend.await(() -> "手机号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(AccountUtils.isLogin(a));
    }
}
