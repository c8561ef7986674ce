/*
 * Turns throwables into formatted stack-trace text and stores it through CrashFileStore. As an
 * ExceptionObserver, onCrash saves uncaught crashes as CRASH entries. The static report methods
 * save exceptions the app caught itself as EXCEPTION entries.
 */
package com.lantevan.pgyersdk.crash;

import android.util.Log;

import com.lantevan.pgyersdk.crashinfo.CrashContext;
import com.lantevan.pgyersdk.utils.StackTraceFormatter;
import com.lantevan.pgyersdk.utils.StackTraceReader;

public class CrashReporter implements ExceptionObserver {
    private static final String TAG = "PGY_CrashReporter2";

    @Override
    public void onCrash(Thread thread, Throwable throwable) {
        // Any exception while reading, formatting or saving is caught here so it cannot escape
        // into the crash handler's notify step.
        try {
            String stackReader = StackTraceReader.read(throwable);
            String formatContent = StackTraceFormatter.format(stackReader);
            CrashFileStore.save(formatContent, CrashFileStore.LogType.CRASH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an exception the app caught itself (and what the app adds to it) as an EXCEPTION log entry.
     */
    public static void report(Exception exception) {
        report(exception, null);
    }

    /**
     * A null context saves just the formatted trace.
     */
    public static void report(Exception exception, CrashContext context) {
        try {
            String text = StackTraceFormatter.format(StackTraceReader.read(exception));
            if (context != null) {
                // For example, context content "cart" produces "context: cart\n" followed by the
                // trace.
                text = "context: " + context.getContent() + "\n" + text;
            }
            CrashFileStore.save(text, CrashFileStore.LogType.EXCEPTION);
        } catch (Exception e) {
            Log.e(TAG, "report not saved", e);
        }
    }
}
