package com.tencent.mttreader.content;

/** An element holding memory (a bitmap) that is freed when its paragraph is released. */
public interface ReleasableItem {
    /**
     * ImageElement recycles its bitmap here and decodes it again on its next draw.
     */
    void release();
}
