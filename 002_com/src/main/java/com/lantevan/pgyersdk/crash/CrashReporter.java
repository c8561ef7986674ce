package com.lantevan.pgyersdk.crash;

import com.lantevan.pgyersdk.utils.StackTraceFormatter;
import com.lantevan.pgyersdk.utils.StackTraceReader;

/**
 * Observer that saves the crash stack trace, formatted, as a CRASH log entry.
 */
public class CrashReporter implements ExceptionObserver {
    @Override
    public void onCrash(Thread thread, Throwable throwable) {
        // Exceptions are caught here so a failure while saving cannot stop the remaining observers
        // or the shutdown.
        try {
            String stackReader = StackTraceReader.read(throwable);
            String formatContent = StackTraceFormatter.format(stackReader);
            CrashFileStore.save(formatContent, CrashFileStore.LogType.CRASH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
