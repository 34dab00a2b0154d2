/*
 * Converts JSON text into an object of the given class with a new Gson.
 */
package com.drarivik.utils;

import com.google.gson.Gson;

public class ParseJsonUtils {
    public static <T> T parseByGson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
