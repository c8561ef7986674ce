package com.tencent.mttreader;

import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** What the layout engine needs of an element: its kind, font, size and width. */
public interface ContentElement {
    /** 0 text, 1 image, 4 host view, 5 page break. */
    int getType();

    int getFontId();

    float getHeight();

    void layout(DrawVisitor font, float maxWidth, float maxHeight);

    float measure(LayoutParams params);
}
