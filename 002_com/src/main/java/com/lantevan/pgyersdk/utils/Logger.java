package com.lantevan.pgyersdk.utils;

import android.util.Log;

/**
 * The SDK's log output.
 */
public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
