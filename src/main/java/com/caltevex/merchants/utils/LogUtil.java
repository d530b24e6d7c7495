/*
 * Debug and error logging that passes messages to android.util.Log only when BuildConfig.DEBUG is
 * true, so release builds log nothing.
 */
package com.caltevex.merchants.utils;

import android.util.Log;

import com.caltevex.merchants.BuildConfig;

/**
 * 日志工具: logs only in debug builds.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
