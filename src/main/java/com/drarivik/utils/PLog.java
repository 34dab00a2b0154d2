/*
 * Writes error and verbose logs; String.valueOf turns a null message into the text "null", which
 * Log would not accept.
 */
package com.drarivik.utils;

import android.util.Log;

public class PLog {
    public static final String TAG = "drarivik";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
