package com.drarivik;

import android.app.Activity;
import android.content.Context;

import com.drarivik.beans.UserBean;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.Constants;
import com.drarivik.utils.PreferenceUtil;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

import electric.ElectricServer;

/** The server stand-in for tests: one per sandbox, started before the app's Constants read the setting. */
public final class Backend {

    public static final ElectricServer SERVER = start();

    private static ElectricServer start() {
        try {
            ElectricServer s = ElectricServer.start(0);
            System.setProperty("electric.server", s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Backend() {
    }

    /** Idles the main looper until the condition holds (Volley answers on its own thread, delivers on the main one). */
    public static void await(Callable<Boolean> condition) {
        if (!Constants.SERVER.equals(SERVER.baseUrl())) throw new IllegalStateException("Constants read before Backend started");
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's action (e.g. "public/querystation") answered with this HTTP status and body until closed: a failing server or a broken reply. */
    public static AutoCloseable answer(String action, int status, String body) {
        final String path = "/electric/app/" + action;
        final byte[] out = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        SERVER.route(path, ex -> {
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        return () -> SERVER.unroute(path);
    }

    /** A real click on a view of the screen (idling first for ButterKnife's click debounce). */
    public static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A user known to the stand-in, logged in on this device (account file and token pref) as the login screen leaves it. */
    public static ElectricServer.User login(Context context, String phone) {
        ElectricServer.User u = new ElectricServer.User();
        u.userId = "u" + phone;
        u.phoneNumber = phone;
        u.password = "123456";
        u.token = "t" + System.nanoTime();
        u.nickname = "用户" + phone.substring(7);
        u.balance = 100f;
        SERVER.usersById.put(u.userId, u);
        SERVER.usersByPhone.put(phone, u);
        UserBean bean = new UserBean();
        bean.userId = u.userId;
        bean.token = u.token;
        bean.phoneNumber = phone;
        bean.nickname = u.nickname;
        bean.balance = u.balance;
        ManagerApplication.mLogins = null;
        AccountUtils.writeAccount(bean, context);
        PreferenceUtil.getInstance(context).saveString(Constants.STR_TOKEN, u.token);
        return u;
    }
}
