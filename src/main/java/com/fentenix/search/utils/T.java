/*
 * Shows a short toast with the given text; call it from the main thread.
 */
package com.fentenix.search.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast的封装
 */
public class T {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
