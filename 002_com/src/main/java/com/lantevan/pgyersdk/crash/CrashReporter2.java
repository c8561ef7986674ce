package com.lantevan.pgyersdk.crash;

import android.util.Log;

import com.lantevan.pgyersdk.crashinfo.CrashContext;
import com.lantevan.pgyersdk.utils.StackTraceFormatter;
import com.lantevan.pgyersdk.utils.StackTraceReader;

/**
 * Saves an exception the app caught itself (and what the app adds to it) as an EXCEPTION log entry.
 */
public class CrashReporter2 {
    private static final String TAG = "PGY_CrashReporter2";

    public static void report(Exception exception) {
        report(exception, null);
    }

    public static void report(Exception exception, CrashContext context) {
        try {
            String text = StackTraceFormatter.format(StackTraceReader.read(exception));
            if (context != null) {
                // The app's context goes first, on its own line, above the header with time and
                // device.
                text = "context: " + context.getContent() + "\n" + text;
            }
            CrashFileStore.save(text, CrashFileStore.LogType.EXCEPTION);
        } catch (Exception e) {
            // Any failure is only logged, so a report that cannot be saved does not throw into the
            // caller.
            Log.e(TAG, "report not saved", e);
        }
    }
}
