package com.lantevan.pgyersdk.utils;

import android.util.Log;

/**
 * The SDK's log output.
 */
public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String msg) {
        // The fixed tag PGY_SDK lets SDK info lines be filtered together.
        Log.i("PGY_SDK", msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
