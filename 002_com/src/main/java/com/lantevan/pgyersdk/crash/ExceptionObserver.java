/*
 * Callback receiving the thread and throwable of a reported crash.
 */
package com.lantevan.pgyersdk.crash;

public interface ExceptionObserver {
    public void onCrash (Thread thread, Throwable ex);
}
