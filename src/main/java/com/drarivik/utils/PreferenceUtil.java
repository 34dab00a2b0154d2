/*
 * Stores and reads strings and floats in one private shared preferences file. Each getInstance
 * call makes a new wrapper, but all of them open the same file through the application context, so
 * they see the same values.
 */
package com.drarivik.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String NAME = "drarivik";
    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background; the new value can be read at once from memory.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void saveFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }
}
