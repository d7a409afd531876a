package com.jalvotec.library.utils;

import android.util.Log;

/**
 * Writes the socket log to logcat.
 */
public class LogcatUtils {
    private static final String TAG = "ScopeCamera";

    public static void writeStringLog(String log) {
        Log.d(TAG, log);
    }
}
