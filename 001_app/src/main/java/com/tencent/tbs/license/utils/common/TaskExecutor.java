package com.tencent.tbs.license.utils.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs licence network requests off the caller's thread, one at a time.
 */
public final class TaskExecutor {

    /**
     * One daemon thread: requests run in the order they were submitted, and a pending one does not
     * keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "license-request");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
