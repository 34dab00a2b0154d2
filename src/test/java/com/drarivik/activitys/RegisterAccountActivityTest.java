/*
 * Covers registration reached from the login screen's menu. Requesting a verification code starts
 * a 60-second countdown on the button, and registering needs a phone, code, password and the
 * agreement box. The tests check each input rule's toast in turn, a wrong code, an
 * already-registered phone, a refused code request that leaves the button usable, and the
 * agreement link opening a web screen on a local asset. The server's codes map supplies the code
 * the user would receive.
 */
package com.drarivik.activitys;

import android.content.Intent;
import android.webkit.WebView;

import com.drarivik.Backend;
import com.drarivik.ManagerApplication;
import com.drarivik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {

    @Before
    public void setUp() {
        // The server's port is read before any screen opens, and the static mLogins is cleared so
        // no earlier test's login carries over.
        Backend.SERVER.port();
        ManagerApplication.mLogins = null;
    }

    private static RegisterAccountActivity open() {
        // Registration is opened the way a user reaches it, and the started intent must name the
        // register screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.click(login, R.id.right_text_menu); // "注册"
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterAccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterAccountActivity.class, next).setup().get();
    }

    /** Taps "获取验证码" and waits for the code to be sent (the 60 s countdown starts); returns the code. */
    static String getCode(android.app.Activity a, android.widget.TextView button, String phone) {
        Backend.click(a, R.id.tv_get_invalidate_code);
        // The button reads 60s only once the countdown has started, so the server's codes map is
        // read only after that point.
        Backend.await(() -> "60s".contentEquals(button.getText()));
        assertFalse(button.isClickable());
        return Backend.SERVER.codes.get(phone);
    }

    @Test
    public void registerWithTheCodeFromTheServer() {
        RegisterAccountActivity a = open();
        a.et_phone.setText("13900000001");
        a.et_validate_code.setText(getCode(a, a.tv_get_invalidate_code, "13900000001"));
        a.et_password.setText("abcdef");
        // The box starts unchecked, as the input-rules test shows, so one click checks it.
        a.cb_is_agree_protocal.performClick();
        Backend.click(a, R.id.tv_register);
        Backend.await(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", Backend.SERVER.usersByPhone.get("13900000001").password);
        // After 61 simulated seconds the countdown has run out, which restores the button text and
        // clickability.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", a.tv_get_invalidate_code.getText().toString());
        assertTrue(a.tv_get_invalidate_code.isClickable());
    }

    @Test
    public void registerChecksInputTheCodeAndAnExistingPhone() {
        LoginActivityTest.registered("13900000002");
        RegisterAccountActivity a = open();
        // A three-digit phone fails the format check, and the button stays clickable because no
        // countdown starts.
        a.et_phone.setText("139");
        Backend.click(a, R.id.tv_get_invalidate_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(a.tv_get_invalidate_code.isClickable());
        a.et_phone.setText("13900000003");
        // Checks come in a fixed order: code, then password length, where five characters is too
        // short and six passes, then the agreement.
        Backend.click(a, R.id.tv_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        a.et_validate_code.setText("000000");
        a.et_password.setText("abcde");
        Backend.click(a, R.id.tv_register);
        assertEquals("密码长度不够", ShadowToast.getTextOfLatestToast());
        a.et_password.setText("abcdef");
        Backend.click(a, R.id.tv_register);
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        a.cb_is_agree_protocal.setChecked(true);

        String code = getCode(a, a.tv_get_invalidate_code, "13900000003");
        // Picks a code that is sure to differ from the one the server sent.
        a.et_validate_code.setText(code.equals("000000") ? "111111" : "000000");
        Backend.click(a, R.id.tv_register);
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Backend.SERVER.usersByPhone.get("13900000003"));

        // The countdown is run out so the button can request a code again for another phone.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        a.et_phone.setText("13900000002");
        a.et_validate_code.setText(getCode(a, a.tv_get_invalidate_code, "13900000002"));
        Backend.click(a, R.id.tv_register);
        Backend.await(() -> "手机号已经注册".equals(ShadowToast.getTextOfLatestToast()));
        // The existing account keeps its earlier password, and the screen stays open.
        assertEquals("123456", Backend.SERVER.usersByPhone.get("13900000002").password);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedCodeRequestCanBeRetried() {
        RegisterAccountActivity a = open();
        // This phone passes the screen's own check but the request is refused. The button becomes
        // clickable again, and a valid phone then gets a code.
        a.et_phone.setText("23900000004");
        Backend.click(a, R.id.tv_get_invalidate_code);
        Backend.await(a.tv_get_invalidate_code::isClickable);
        a.et_phone.setText("13900000004");
        getCode(a, a.tv_get_invalidate_code, "13900000004");
    }

    @Test
    public void agreementLinkShowsTheUserAgreement() throws Exception {
        RegisterAccountActivity a = open();
        Backend.click(a, R.id.tv_user_protocal);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The web screen loads the agreement from the app's assets. The asset, read whole through
        // the \A delimiter, must contain 用户协议.
        assertEquals("file:///android_asset/user_protocal.html", shadowOf(view).getLastLoadedUrl());
        try (InputStream in = web.getAssets().open("user_protocal.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }
}
