package com.tencent.tbs.ug.component;

import android.util.Log;

import com.tencent.mtt.external.reader.log.Logger;

/**
 * Log lines of the licence library, written to the component's log.
 */
public final class LogWriter {

    private LogWriter() {
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    /**
     * Verbose lines go straight to the platform log, not through the component's Logger.
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.warn(tag, msg, false);
    }
}
