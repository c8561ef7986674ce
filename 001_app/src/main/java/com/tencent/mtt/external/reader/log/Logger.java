package com.tencent.mtt.external.reader.log;

import android.util.Log;

import com.tencent.tbs.reader.ITBSFileComponentLoggingHandler;

/**
 * Log of the reader component: to logcat and, once the host sets one, to the host's logging
 * handler.
 */
public final class Logger {

    private static volatile ITBSFileComponentLoggingHandler handler;

    private Logger() {
    }

    /**
     * Null stops the forwarding; logcat output goes on.
     */
    public static void setHandler(ITBSFileComponentLoggingHandler loggingHandler) {
        handler = loggingHandler;
    }

    private static void write(int level, String tag, String msg) {
        // Logcat gets "null" for a null message. The handler gets the message as passed, null
        // included.
        Log.println(level, tag, String.valueOf(msg));
        // Read once, so a concurrent setHandler cannot null it between the check and the call.
        ITBSFileComponentLoggingHandler h = handler;
        if (h != null) {
            h.onLog(level, tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /** writeMonitor also marks the line for the host's monitor log. */
    public static void info(String tag, String msg, boolean writeMonitor) {
        // The marker is a text prefix, so it appears in logcat as well.
        write(Log.INFO, tag, writeMonitor ? "[monitor] " + msg : msg);
    }

    public static void warn(String tag, String msg, boolean writeMonitor) {
        write(Log.WARN, tag, writeMonitor ? "[monitor] " + msg : msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, boolean writeMonitor) {
        write(Log.ERROR, tag, writeMonitor ? "[monitor] " + msg : msg);
    }
}
