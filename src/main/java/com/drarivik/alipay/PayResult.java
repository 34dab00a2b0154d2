/*
 * Parses a raw payment result of key={value}; pairs, keeping only the resultStatus and result
 * values; other keys are skipped, and both getters return null when a key is absent or the input
 * is empty.
 */
package com.drarivik.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;
        int pos = 0;
        while (pos < rawResult.length()) {
            int eq = rawResult.indexOf("={", pos);
            if (eq < 0)
                break;
            // A value normally ends at "};"; the last pair has no ";" so it falls back to the last
            // "}", and to the string end if that lies before the value.
            int end = rawResult.indexOf("};", eq);
            if (end < 0)
                end = rawResult.lastIndexOf("}");
            if (end < eq)
                end = rawResult.length();
            String key = rawResult.substring(pos, eq);
            String value = rawResult.substring(eq + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
            // Skips the closing "};"; e.g. "a={1};b={2}" gives key "a" value "1", then key "b"
            // from index 6 with value "2".
            pos = end + 2;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
