// Replacement for the in-house utility library (not served by any registry here): LogUtils, writes to logcat under one tag.
package com.movitech.library.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
