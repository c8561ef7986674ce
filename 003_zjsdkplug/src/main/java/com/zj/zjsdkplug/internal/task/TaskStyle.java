package com.zj.zjsdkplug.internal.task;

import java.util.Map;

/**
 * How the watch task looks: its size in dp, template, colours, and the pictures by progress
 * fraction.
 */
public class TaskStyle {
    /**
     * Width and height are in dp and are converted to pixels for the view's layout.
     */
    public final int width;
    public final int height;
    public final int template;
    /**
     * The colours are ARGB ints handed straight to Paint.
     */
    public final int textColor;
    public final int foregroundColor;
    public final int backgroundColor;
    /**
     * The keys are progress fractions, for example 0.5f for half done.
     */
    public final Map<Float, String> imageUrlMap;

    public TaskStyle(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.template = builder.template;
        this.textColor = builder.textColor;
        this.foregroundColor = builder.foregroundColor;
        this.backgroundColor = builder.backgroundColor;
        this.imageUrlMap = builder.imageUrlMap;
    }

    public static class Builder {
        public int width;
        public int height;
        public int template;
        public int textColor;
        public int foregroundColor;
        public int backgroundColor;
        public Map<Float, String> imageUrlMap;
    }
}
