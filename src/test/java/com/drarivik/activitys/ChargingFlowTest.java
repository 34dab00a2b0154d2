/*
 * Drives the charging flow under Robolectric: preparing a pile, waiting for it to start, watching
 * the charge, stopping it, and settling the bill, all against the server held by Backend.SERVER.
 * Each test gets a logged-in user at a pile through user(), which records the (user, pile) pair in
 * sessions; freePiles stops and finishes every recorded pair after the test. call() posts straight
 * to the server to create, inspect or end sessions, while open() and prepare() build the screens
 * and next() steps the paused main looper until a polling screen starts its successor. A session
 * must exist on the server before the charging or billing screen that polls it is opened.
 */
package com.drarivik.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.MainActivity;
import com.drarivik.R;
import com.drarivik.utils.IntentUtils;
import com.drarivik.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingFlowTest {

    /** (user, pile) of every session a test started: settled afterwards so the piles are free again for other tests. */
    final List<String[]> sessions = new ArrayList<>();

    @Before
    public void setUp() {
        // Called only for its effect on the shared server; nothing from it is kept.
        Backend.SERVER.port();
    }

    @After
    public void freePiles() throws Exception {
        // Stops each recorded session (chargeControlType=0) before finishing it, whether the app
        // or start() began it.
        for (String[] s : sessions) call("user/chargecontrol", s[0], s[1], "&chargeControlType=0");
        // Waits just over a second between stop and finish, the same wait the settling test leaves
        // before opening the bill.
        Thread.sleep(1100);
        for (String[] s : sessions) call("user/chargefinished", s[0], s[1], "");
    }

    /** A logged-in user at pile pileId, as the scan leaves it (pref last_pileid). */
    ElectricServer.User user(String phone, String pileId) {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), phone);
        // Screens opened with an empty intent, such as the charging and billing screens here, find
        // the pile through this preference.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveString("last_pileid", pileId);
        // Registered before any assertion can fail, so the pile is still freed when the test
        // breaks midway.
        sessions.add(new String[]{u.userId, pileId});
        return u;
    }

    /** Calls the stand-in directly: to set up a session, read back what the pile was told, or free it. */
    static JsonObject call(String action, String userId, String pileId, String more) throws Exception {
        // The token comes from the server's own user map; an unknown userId gives null here and
        // the call fails when the body is built.
        ElectricServer.User u = Backend.SERVER.usersById.get(userId);
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.SERVER.baseUrl() + action).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST with the form body below.
        c.setDoOutput(true);
        // chargeType=1 and gunId=0 are fixed for every call; more is appended as is, so it must
        // begin with "&" or be empty.
        c.getOutputStream().write(("userId=" + userId + "&token=" + u.token + "&pileId=" + pileId + "&chargeType=1&gunId=0" + more).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // HttpURLConnection throws on an error status here, so a failing call fails the test
        // instead of returning a body.
        InputStream in = c.getInputStream();
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        // The whole answer is decoded as UTF-8 and must be a JSON object, or parsing throws.
        return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
    }

    static void start(String userId, String pileId) throws Exception {
        // Starts a session without the app so charging and billing screens can be tested alone;
        // any code other than 0 fails the test.
        assertEquals(0, call("user/chargecontrol", userId, pileId, "&chargeControlType=1&chargeEndType=3&chargeEndValue=2").get("code").getAsInt());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass changes the intent passed in, and setup() takes the activity through create,
        // start, resume and visible.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Lets the polling screen ask again (its timer runs on the paused main looper) until it moves on. */
    static Intent next(Activity a, long pollMillis) {
        // Each round advances the main looper by pollMillis so a timer posted with that delay
        // fires, then sleeps 100 ms to let the request answer before peeking.
        Backend.await(() -> {
            ShadowLooper.idleMainLooper(pollMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            // peek leaves the started intent in place; getNextStartedActivity below then takes it.
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }


    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PrepareChargringActivity prepare(String pileId) {
        PrepareChargringActivity a = open(PrepareChargringActivity.class, new Intent().putExtra("id", pileId));
        // The later tab and fragment clicks need the view pager's adapter, so the looper is
        // stepped 100 ms at a time until it is set.
        Backend.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return a.viewpager.getAdapter() != null;
        });
        return a;
    }

    @Test
    public void prepareThenStartWaitsForThePileAndShowsTheCharging() {
        user("13700000011", "10040002");
        PrepareChargringActivity a = prepare("10040002");
        assertEquals("10040002", text(a, R.id.tv_charing_pile_idcard));
        assertEquals("充电桩类型:交流电桩", text(a, R.id.tv_charing_pile_type));
        assertEquals("充电桩状态:空闲", text(a, R.id.tv_charing_pile_state));
        assertEquals("30", text(a, R.id.tv_price)); // the first preset, 30元
        // An amount of 0 must be refused with a toast and must start nothing.
        a.byMoneyFragment.getEditText().setText("0");
        Backend.click(a, R.id.tv_start_charging);
        assertEquals("请选择要充的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Picking the second preset replaces the typed 0, and the price shows 50.
        a.byMoneyFragment.getView().findViewById(R.id.tv_text2).performClick(); // 50元
        assertEquals("50", text(a, R.id.tv_price));
        Backend.click(a, R.id.tv_start_charging);
        Backend.await(a::isFinishing);
        Intent linked = shadowOf(a).getNextStartedActivity();
        assertEquals("start", linked.getStringExtra("type"));

        LinkedPileActivity wait = open(LinkedPileActivity.class, linked);
        assertEquals("等待开始充电", text(wait, R.id.activity_title));
        // Polls every 2000 ms until the waiting screen starts the charging screen and finishes
        // itself.
        Intent charging = next(wait, 2000);
        assertEquals(OnChargingActivity.class.getName(), charging.getComponent().getClassName());
        assertTrue(wait.isFinishing());
    }

    @Test
    public void chargingShowsItsProgressAndStopLeadsToTheBill() throws Exception {
        ElectricServer.User u = user("13700000012", "10040001");
        start(u.userId, "10040001");
        Thread.sleep(2500); // 1 s handshake, then 1.5 s at 60 kW
        // No extras: the screen reads the pile saved by user().
        OnChargingActivity a = open(OnChargingActivity.class, new Intent());
        Backend.await(() -> a.pileInfo != null);
        assertTrue(text(a, R.id.tv_charginged), Float.parseFloat(text(a, R.id.tv_charginged).replace("Kw.h", "")) > 0);
        assertTrue(text(a, R.id.tv_cost), Float.parseFloat(text(a, R.id.tv_cost).replace("元", "")) > 0);
        // Less than a minute has passed, so the time shows 0min.
        assertEquals("0min", text(a, R.id.tv_time));
        assertTrue(a.pileInfo.electricityState > 0); // of 2元

        Backend.click(a, R.id.end_charging);
        Backend.await(a::isFinishing);
        Intent linked = shadowOf(a).getNextStartedActivity();
        assertEquals("end", linked.getStringExtra("type"));
        LinkedPileActivity wait = open(LinkedPileActivity.class, linked);
        assertEquals("等待结束充电", text(wait, R.id.activity_title));
        Intent bill = next(wait, 2000);
        assertEquals(BillingActivity.class.getName(), bill.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settlingChargesTheBalanceAndReturnsToTheMainScreen() throws Exception {
        ElectricServer.User u = user("13700000013", "10060001");
        start(u.userId, "10060001");
        Thread.sleep(2000);
        // Stops the session directly, so the billing screen opens on a charge that has ended.
        call("user/chargecontrol", u.userId, "10060001", "&chargeControlType=0");
        Thread.sleep(1100);
        BillingActivity a = open(BillingActivity.class, new Intent());
        // The cost field stays empty until the bill has loaded.
        Backend.await(() -> text(a, R.id.tv_cost).length() > 0);
        assertEquals("10060001", text(a, R.id.tv_mycharing_card));
        assertEquals("充电桩类型:交直流一体电桩", text(a, R.id.tv_charing_pile_type));
        assertEquals("0min", text(a, R.id.tv_charging_total_time));
        String money = text(a, R.id.tv_cost).replace("元", "");
        assertTrue(money, Float.parseFloat(money) > 0);

        Backend.click(a, R.id.right_text_menu); // 完成结算
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Checks the manifest declares MainActivity singleTask, so going back to it reuses the
        // running instance rather than stacking a new one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(new ComponentName(a, MainActivity.class), 0).launchMode);
        // Expects the user to start with 100 and lose exactly the billed amount.
        assertEquals(100f - Float.parseFloat(money), u.balance, 0.001f);
        // Settling must append a record of dataType 1 carrying the billed money and the pile.
        List<Map<String, Object>> records = (List<Map<String, Object>>) Backend.SERVER.areas.get("records");
        Map<String, Object> last = records.get(records.size() - 1);
        assertEquals(u.userId + " 1 " + money + " 10060001", last.get("userId") + " " + last.get("dataType") + " " + last.get("money") + " " + last.get("pileId"));
    }

    @Test
    public void eachTabSendsItsEndTypeAndValue() throws Exception {
        // Each row: tab index, preset view or typed input, pile, and the needChargeQuantity the
        // pile must record.
        String[][] cases = {
                // 标签, 预设或输入, 桩, 桩记下的需充电量(度) = 金额/(电费+服务费), 度数, 60kW×小时, 充满
                {"0", "tv_text3", "10030001", "45.45"},
                {"1", "10", "10030003", "10.00"},
                {"2", "2", "10030004", "120.00"},
                {"3", "", "10060003", "48.00"}};
        for (String[] c : cases) {
            // The phone ends in the tab index, so each case logs in a different user at its own
            // pile.
            ElectricServer.User u = user("1370000002" + c[0], c[2]);
            PrepareChargringActivity a = prepare(c[2]);
            int tab = Integer.parseInt(c[0]);
            ((ViewGroup) a.tabs.getChildAt(0)).getChildAt(tab).performClick();
            assertEquals(tab, a.viewpager.getCurrentItem());
            // A "tv_" entry clicks the third money preset, typed input goes to the degree field on
            // tab 1 or the time field on tab 2, and an empty entry on tab 3 enters nothing.
            if (c[1].startsWith("tv_")) {
                a.byMoneyFragment.getView().findViewById(R.id.tv_text3).performClick();
            } else if (!c[1].isEmpty()) {
                (tab == 1 ? a.byDegreeFragment.getEditText() : a.byTimeFragment.getEditText()).setText(c[1]);
            }
            Backend.click(a, R.id.tv_start_charging);
            Backend.await(a::isFinishing);
            // The pile id is prefixed on both sides only so a mismatch names the failing case.
            assertEquals(c[2] + " " + c[3], c[2] + " " + call("user/pilerealinfo", u.userId, c[2], "").getAsJsonObject("data").get("needChargeQuantity").getAsString());
        }
    }

    @Test
    public void endChargingTappedBeforeTheFirstAnswerCanBeTappedAgain() throws Exception {
        ElectricServer.User u = user("13700000041", "10120001");
        start(u.userId, "10120001");
        // Only created, not resumed, so no pile info has been answered yet.
        ActivityController<OnChargingActivity> c = Robolectric.buildActivity(OnChargingActivity.class).create();
        OnChargingActivity a = c.get();
        Backend.click(a, R.id.end_charging); // no answer yet: pileInfo is null
        // A tap with pileInfo still null must leave the button usable for a second tap.
        assertTrue(a.end_charging.isClickable());
        // Finishes the lifecycle so the screen starts asking for pile info.
        c.start().postCreate(null).resume().visible();
        Backend.await(() -> a.pileInfo != null);
        Backend.click(a, R.id.end_charging);
        Backend.await(a::isFinishing);
        assertEquals("end", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void aFailedPileInfoRequestIsTold() throws Exception {
        // Backend.answer makes the pile info endpoint answer 500 until try-with-resources closes
        // it.
        try (AutoCloseable down = Backend.answer("public/getpileinfo", 500, "")) {
            open(PrepareChargringActivity.class, new Intent().putExtra("id", "10070001"));
            Backend.await(() -> "获取充电桩信息失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The caller as the flow opens it (created only: no polling). */
    static Activity caller(String kind) {
        // "prepare" and "charging" pick those screens; any other kind opens the waiting screen
        // with that kind as its type. Created only, so none of them polls.
        switch (kind) {
            case "prepare":
                return Robolectric.buildActivity(PrepareChargringActivity.class, new Intent().putExtra("id", "10070001")).create().get();
            case "charging":
                return Robolectric.buildActivity(OnChargingActivity.class).create().get();
            default:
                return Robolectric.buildActivity(LinkedPileActivity.class, new Intent().putExtra("type", kind)).create().get();
        }
    }

    @Test
    public void userStateRoutesTheFlowWithoutRelaunchingTheCaller() {
        // Each route reads caller, user state, then the started screen with its type (if any) and
        // "finish" or "-" for whether the caller closed.
        String[] routes = {
                // 调用方 用户状态 -> 下一界面(type) 与调用方是否关闭 (状态 1 空闲 3 等待 4 充电中 5 等待结算 6 结算)
                "prepare 1 -", "prepare 3 LinkedPileActivity:start finish", "prepare 4 OnChargingActivity finish",
                "prepare 5 LinkedPileActivity:end finish", "prepare 6 BillingActivity finish",
                "start 1 finish", "start 3 -", "start 4 OnChargingActivity finish", "start 5 LinkedPileActivity:end finish", "start 6 BillingActivity finish",
                "end 1 finish", "end 3 -", "end 4 -", "end 5 -", "end 6 BillingActivity finish",
                "charging 1 finish", "charging 4 -", "charging 5 LinkedPileActivity:end finish", "charging 6 BillingActivity finish"};
        for (String route : routes) {
            String[] r = route.split(" ");
            Activity a = caller(r[0]);
            // Cleared for each route so the toast check below sees only this route's toast.
            ShadowToast.reset();
            IntentUtils.handleUserState(Integer.parseInt(r[1]), a, false);
            Intent next = shadowOf(a).getNextStartedActivity();
            // Builds "ClassName:type " (with trailing space) or an empty string when nothing was
            // started, for example "LinkedPileActivity:start ".
            String to = next == null ? "" : next.getComponent().getClassName().replace("com.drarivik.activitys.", "")
                    + (next.hasExtra("type") ? ":" + next.getStringExtra("type") : "") + " ";
            // Compared against the route string itself, so a wrong route shows expected and actual
            // in the same form.
            assertEquals(route, r[0] + " " + r[1] + " " + to + (a.isFinishing() ? "finish" : "-"));
            if ("start 1".equals(r[0] + " " + r[1])) assertEquals("启动充电失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
