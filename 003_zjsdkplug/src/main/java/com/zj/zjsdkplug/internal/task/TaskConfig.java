package com.zj.zjsdkplug.internal.task;

/**
 * The watch task shown over a content ad: style 0 shows none; target is the number of items to
 * watch, validDuration the seconds of play after which an item counts.
 */
public class TaskConfig {
    public final int style;
    /**
     * A target of 0 or less completes on the first counted item, and the ring draws it as 1.
     */
    public final int target;
    /**
     * With a duration of 0, an item counts at its first check, as soon as play resumes.
     */
    public final int validDuration;

    public TaskConfig(Builder builder) {
        this.style = builder.style;
        this.target = builder.target;
        this.validDuration = builder.validDuration;
    }

    public static class Builder {
        public int style;
        public int target;
        public int validDuration;
    }
}
