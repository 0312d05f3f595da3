/*
 * Writes info-level log lines, under a fixed tag by default.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "cultivate";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // Concatenating with "" turns a null message into the word null.
        Log.i(tag, "" + msg);
    }
}
