package com.lantevan.pgyersdk.monitor;

import android.os.Looper;

/**
 * Runs while the main thread is stuck: adds the main thread's current stack to the stall log, then
 * looks again after pollIntervalMillis until the check is stopped.
 */
public class CatonCheckRunnable implements Runnable {
    @Override
    public void run() {
        StringBuilder log = CatonMonitor.getLogBuffer();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            log.append(element.toString()).append('\n');
        }
        log.append('\n');
        // It re-posts itself, so sampling goes on until it is removed from CatonMonitor's handler.
        CatonMonitor.getHandler().postDelayed(this, CatonMonitor.pollIntervalMillis);
    }
}
