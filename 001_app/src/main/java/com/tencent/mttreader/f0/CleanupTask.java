package com.tencent.mttreader.f0;

/** Frees the layout of chapters far from the one being read. One such task is queued at most. */
public class CleanupTask extends Task {

    @Override
    public void execute() {
        if (reader != null && !cancelled) {
            reader.releaseFarChapters();
        }
    }

    /**
     * All instances are equal and hash alike, so any two count as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CleanupTask;
    }

    @Override
    public int hashCode() {
        return CleanupTask.class.hashCode();
    }
}
