/*
 * Small text helpers for two-decimal formatting with a dot separator, keeping only digits, and
 * minute differences.
 */
package com.drarivik.utils;

import java.util.Locale;

public class StringUtils {
    /** 保留两位小数 */
    public static String float2last2(float f) {
        return String.format(Locale.US, "%.2f", f);
    }

    /** 只保留数字, 如 "30元" -> "30" */
    public static String filterNumber(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** 两个时间(秒)相差的分钟数 */
    public static int twoTimeDifficult(int endSec, int startSec) {
        // Integer division truncates toward zero: 150 s gives 2, and -90 s gives -1.
        return (endSec - startSec) / 60;
    }
}
