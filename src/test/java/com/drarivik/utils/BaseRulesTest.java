/*
 * Robolectric tests of the helpers in com.drarivik.utils: HttpUtils URL building and failure
 * routing, AccountUtils persistence of the account file, and StringUtils parsing. answer turns an
 * asynchronous HttpUtils call into a blocking result of "成功" or "失败". volleyThreads counts
 * Volley's dispatcher threads, so the test can show that later requests start none.
 */
package com.drarivik.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.drarivik.Backend;
import com.drarivik.ManagerApplication;
import com.drarivik.activitys.AboutActivity;
import com.drarivik.beans.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Test
    public void urlJoinsEncodedParamsAfterTheFirstQuestionMark() {
        // A LinkedHashMap keeps the insertion order, so the expected query string is fixed.
        HashMap<String, String> input = new LinkedHashMap<>();
        input.put("a", "1 2");
        input.put("b", "");
        // A space is encoded as "+", an empty value still yields "b=", an existing query is
        // extended with "&", and an empty map leaves the URL without "?".
        assertEquals("http://h/x?a=1+2&b=", HttpUtils.url("http://h/x", input));
        assertEquals("http://h/x?k=v&a=1+2&b=", HttpUtils.url("http://h/x?k=v", input));
        assertEquals("http://h/x", HttpUtils.url("http://h/x", new HashMap<String, String>()));
    }

    /** Sends one request through HttpUtils and waits for the callback it gets: "成功" or "失败". */
    static String answer(BiConsumer<HttpUtils.OnSucess, HttpUtils.OnFailed> request) {
        // A one-element array lets the lambdas store the result, since they cannot assign a local
        // variable.
        final String[] got = new String[1];
        request.accept(r -> got[0] = "成功", e -> got[0] = "失败");
        Backend.await(() -> got[0] != null);
        return got[0];
    }

    static long volleyThreads() {
        // Counts live threads whose class is NetworkDispatcher or CacheDispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void errorCodesAndBrokenRepliesReachTheFailureCallbackThroughOneQueue() {
        Backend.SERVER.port();
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // This path returns a picture body, so any JSON parsing of it fails.
        String png = "http://127.0.0.1:" + Backend.SERVER.port() + "/electric/img/"; // answers a picture, not JSON
        assertEquals("失败", answer((ok, failed) -> HttpUtils.get(a, Constants.V3_URL_USER, "getuseraccount", ok, failed))); // code 1008
        // The count is taken after the first request has created the queue. Equal counts after two
        // more requests show that no further dispatchers were started.
        long threads = volleyThreads();
        // A non-JSON reply reaches the failure callback for both GET and POST.
        assertEquals("失败", answer((ok, failed) -> HttpUtils.get(a, png, "station.png", ok, failed)));
        assertEquals("失败", answer((ok, failed) -> HttpUtils.post(a, png, new HashMap<String, String>(), "station.png", ok, failed)));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void accountFileIsWrittenReadBackAndDeletedOnLogout() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the cached logins makes the next reads go to the stored account file.
        ManagerApplication.mLogins = null;
        assertFalse(AccountUtils.isLogin(context));
        UserBean bean = new UserBean();
        bean.userId = "42";
        bean.nickname = "充电";
        bean.balance = 12.5f;
        AccountUtils.writeAccount(bean, context);
        // Cleared again so that the values below are read back from the file writeAccount wrote,
        // not from memory.
        ManagerApplication.mLogins = null;
        assertEquals("充电", ManagerApplication.getAccounts(context).nickname);
        assertEquals("42", ManagerApplication.getUserId(context));
        assertTrue(AccountUtils.isLogin(context));
        AccountUtils.logout(context);
        assertNull(ManagerApplication.getAccounts(context));
        // After logout the user id reads as an empty string, not null.
        assertEquals("", ManagerApplication.getUserId(context));
    }

    @Test
    public void presetLabelsGiveTheirNumberAndTimesGiveMinutes() {
        // filterNumber keeps the digits: "10度" gives "10".
        assertEquals(10, Integer.parseInt(StringUtils.filterNumber("10度")));
        assertEquals("30", StringUtils.filterNumber("30元"));
        // The arguments differ by 5400, and 5400 / 60 gives the expected 90.
        assertEquals(90, StringUtils.twoTimeDifficult(1000 + 5400, 1000));
        assertEquals("0.50", StringUtils.float2last2(0.5f));
    }
}
