/*
 * Reads and writes strings and booleans in the private preferences file named config; every write
 * commits synchronously.
 */
package com.caltevex.merchants.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具: strings and booleans in one preferences file.
 */
public class SPUtil {

    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // commit writes to disk before returning; its success result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Missing keys read as an empty string, and getBoolean reads them as false, so absence and
        // a stored empty or false value look the same.
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
