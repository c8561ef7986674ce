package com.tencent.mttreader.f0;

import com.tencent.mttreader.ReaderController;

/** A job run on the page split thread. */
public abstract class Task {
    protected ReaderController reader;
    /**
     * volatile so that a cancel from another thread is seen by execute.
     */
    protected volatile boolean cancelled;

    public void setReader(ReaderController reader) {
        this.reader = reader;
        // Handing out a reader also clears cancelled, so a reused task starts uncancelled.
        this.cancelled = false;
    }

    public abstract void execute();

    public void cancel() {
        cancelled = true;
    }

    /** Drops what the task held once it ran, so a pooled task keeps nothing alive. */
    public void release() {
        reader = null;
    }
}
