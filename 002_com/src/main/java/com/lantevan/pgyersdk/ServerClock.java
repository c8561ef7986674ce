package com.lantevan.pgyersdk;

/**
 * How far this device's clock is ahead of the SDK server's (ms); skews below [threshold] count as none.
 */
public class ServerClock {
    public static final long threshold = 2000;
    /**
     * Volatile, so a write on one thread is seen by reads on others without locking.
     */
    private static volatile long offset;

    public static void setOffset(long offsetMillis) {
        offset = offsetMillis;
    }

}
