/*
 * Exercises the top-up screen. After login, each test opens the screen, which must show a balance
 * of 100 and a frozen amount of 20, then enters an amount and taps pay. One test covers an empty
 * amount, an Alipay attempt that ends in failure without touching the balance, and a WeChat
 * payment that records an order on the server. The other test replaces PayTask with a shadow that
 * records the order string and answers a chosen status. That lets it check the toast for each
 * status and verify the RSA signature over the order against the server's key pair.
 */
package com.drarivik.activitys;


import com.alipay.sdk.app.PayTask;
import com.drarivik.Backend;
import com.drarivik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    ElectricServer.User user;

    @Before
    public void setUp() {
        // The frozen amount is set on the logged-in user before open(), so the frozen line reads
        // 20.00.
        user = Backend.login(RuntimeEnvironment.getApplication(), "13600000001");
        user.freezeMoney = 20f;
    }

    PayActivity open() {
        PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Waiting until the frozen line has text comes before the exact-format asserts on both
        // lines.
        Backend.await(() -> a.tv_freeze_money.getText().length() > 0);
        assertEquals("  ¥ 100.00", a.tv_balance.getText().toString());
        assertEquals(" 冻结余额:¥ 20.00", a.tv_freeze_money.getText().toString());
        return a;
    }

    static void pay(PayActivity a) {
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce
        a.findViewById(R.id.tv_pay).performClick();
    }

    /**
     * Reads the server's order list on every call, so later waits see orders added since the last
     * read.
     */
    static List<Map<String, Object>> orders() {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> orders = (List<Map<String, Object>>) Backend.SERVER.areas.get("orders");
        return orders;
    }

    @Test
    public void topUpByAlipayIsUnpaidAndByWechatSendsTheOrder() {
        PayActivity a = open();
        pay(a);
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
        a.tv_pay_money.setText("50");
        pay(a);
        // With no status stubbed in this test, the Alipay path ends in the failure toast and the
        // balance stays at 100.
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100f, user.balance, 0f);

        a.rb_wechat.setChecked(true);
        a.tv_pay_money.setText("30");
        pay(a);
        // The earlier Alipay attempt is expected to have created one order, so a second order plus
        // a clickable pay button marks the WeChat order as the last one.
        Backend.await(() -> a.tv_pay.isClickable() && orders().size() > 1);
        Map<String, Object> order = orders().get(orders().size() - 1);
        assertEquals("wechat", order.get("channel"));
        // The fee is stored as the text the user typed, "30", not as a number.
        assertEquals("30", order.get("totalFee"));
        assertEquals(user.userId, order.get("userId"));
        assertEquals(100f, user.balance, 0f);
    }

    /** What Alipay itself would answer: set by the test alone. */
    @Implements(PayTask.class)
    public static class AlipayAnswers {
        /**
         * status is the resultStatus code the next pay() answers with; orderInfo keeps the last
         * order string the app passed in, for the signature check.
         */
        static String status;
        static String orderInfo;

        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            AlipayAnswers.orderInfo = orderInfo;
            // Builds a reply in the resultStatus={...};memo={...};result={...} shape, with the
            // chosen status filled in.
            return "resultStatus={" + status + "};memo={};result={partner=\"2088\"&success=\"true\"}";
        }
    }

    @Test
    @Config(shadows = AlipayAnswers.class)
    public void alipayOrderIsSignedWithTheServersKeyAndItsStatusTold() throws Exception {
        PayActivity a = open();
        a.tv_pay_money.setText("50");
        // Each row pairs a resultStatus with the toast it must produce: 9000 gives payment
        // success, 8000 gives result being confirmed, and 6001 gives payment failure.
        String[][] told = {{"9000", "支付成功"}, {"8000", "支付结果确认中"}, {"6001", "支付失败"}};
        for (String[] t : told) {
            AlipayAnswers.status = t[0];
            // The toast is reset so each wait matches this round's toast rather than one left from
            // the round before.
            ShadowToast.reset();
            pay(a);
            Backend.await(() -> t[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        String info = AlipayAnswers.orderInfo;
        // info is the signed content, then &sign="<url-encoded base64>", then &sign_type="RSA".
        // at+7 skips the seven characters of &sign=" to reach the signature, and the next quote
        // ends it.
        int at = info.indexOf("&sign=\"");
        String content = info.substring(0, at);
        assertTrue(content.contains("&total_fee=\"50\"") && content.contains("&out_trade_no=\"" + orders().get(orders().size() - 1).get("orderNumber") + "\""));
        assertTrue(info.endsWith("\"&sign_type=\"RSA\""));
        String sign = URLDecoder.decode(info.substring(at + 7, info.indexOf('"', at + 7)), "UTF-8");
        // Verifies with SHA1withRSA over the UTF-8 content using the public half of the key pair
        // the server stores, so only a signature made with its private half passes.
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(((KeyPair) Backend.SERVER.areas.get("alipayKeys")).getPublic());
        verify.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verify.verify(Base64.getDecoder().decode(sign)));
    }
}
