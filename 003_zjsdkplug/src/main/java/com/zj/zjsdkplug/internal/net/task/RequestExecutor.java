package com.zj.zjsdkplug.internal.net.task;

import com.zj.zjsdkplug.internal.log.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that runs the plug-in's requests and other background work.
 */
public class RequestExecutor {
    /**
     * Cached pool: a task that finds no idle thread starts a new one, so tasks never wait in a
     * queue.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("net", null));

    /**
     * The instance is created on first use, when Holder is loaded.
     */
    public static RequestExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public static class Holder {
        public static final RequestExecutor INSTANCE = new RequestExecutor();
    }
}
