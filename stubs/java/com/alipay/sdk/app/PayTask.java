/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaySdk jar, not served by any
 * registry reachable here). Billing stand-in: pay() never takes money and always answers unpaid
 * ("4000", never "9000"); only a test may make it answer paid, by code that lies among the tests.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's own shape: resultStatus={…};memo={…};result={…} */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }

    public String getVersion() {
        return "15.8.12";
    }
}
