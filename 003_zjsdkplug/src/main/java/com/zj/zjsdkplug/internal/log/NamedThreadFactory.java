/*
 * Builds non-daemon, normal-priority threads named from a prefix and a running counter, each with
 * a handler that logs uncaught exceptions through Logger and passes the first one to an optional
 * delegate.
 */
package com.zj.zjsdkplug.internal.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadGroup threadGroup;
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;
    public UncaughtExceptionHandler uncaughtHandler;

    public NamedThreadFactory(String prefix) {
        this(prefix, null);
    }

    public NamedThreadFactory(String prefix, UncaughtExceptionHandler handler) {
        SecurityManager manager = System.getSecurityManager();
        // New threads join the security manager's group when one is installed, otherwise the group
        // of the thread building the factory.
        threadGroup = manager != null ? manager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // A null or empty prefix becomes SDKImpl, so names read SDKImpl-t-1, SDKImpl-t-2 and so
        // on.
        String name = TextUtils.isEmpty(prefix) ? "SDKImpl" : prefix;
        namePrefix = name + "-t-";
        uncaughtHandler = handler;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        // Stack size 0 leaves the platform default.
        Thread t = new Thread(threadGroup, r, namePrefix + threadCounter.getAndIncrement(), 0);
        // A new Thread inherits daemon status and priority from its creator, so both are reset
        // here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        t.setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable error) {
                Logger.errorWithStack(thread.getName(), "onUncaughtException", error);
                final UncaughtExceptionHandler handler = uncaughtHandler;
                if (handler != null) {
                    handler.uncaughtException(thread, error);
                    // Clearing the shared field means only the first uncaught exception across all
                    // threads of this factory reaches the delegate; later ones are only logged.
                    uncaughtHandler = null;
                }
            }
        });

        return t;
    }

}
