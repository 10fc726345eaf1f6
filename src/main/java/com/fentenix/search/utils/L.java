/*
 * Thin wrappers over Log: e with an explicit tag, and e and i with the app-wide tag.
 */
package com.fentenix.search.utils;

import android.util.Log;

/**
 * Log的封装
 */
public class L {
    /**
     * Tag used by the one-argument methods.
     */
    private static final String TAG = "fentenix";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
