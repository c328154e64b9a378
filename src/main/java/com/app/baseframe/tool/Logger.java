/*
 * Writes info-level log messages, all under one fixed tag.
 */
package com.app.baseframe.tool;

import android.util.Log;

public class Logger {
    private static final String TAG = "drugshop";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
