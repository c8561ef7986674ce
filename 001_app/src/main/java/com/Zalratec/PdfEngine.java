package com.Zalratec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the reader's tasks: document work on one background thread, view work on the main thread.
 */
public class PdfEngine {
    /**
     * A single thread, so background tasks run one at a time, in the order they were submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
