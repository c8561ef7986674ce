package com.lantevan.pgyersdk.log;

import android.util.Log;

/**
 * The public API's log output.
 */
public class Logger {
    public static void d(String tag, String msg) {
        // Debug level, with the caller's tag and message unchanged.
        Log.d(tag, msg);
    }
}
