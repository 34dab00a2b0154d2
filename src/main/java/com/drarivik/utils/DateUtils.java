/*
 * Formats epoch milliseconds as year-month-day hour:minute:second text in the device's default
 * time zone.
 */
package com.drarivik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
