package com.tencent.mttreader;

import android.graphics.Canvas;

import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** One element of a paragraph (a character, an image, a block): laid out and drawn. */
public interface ContentItem extends ContentElement, GeneralElement {
    char getFillChar();

    float getWidth(LayoutParams params);

    void setHeight(float height);

    void setWidth(float width);

    void attachReader(ReaderController reader);

    /** Draws the element with its left edge at left and its baseline at top. */
    void draw(FontLookup font, Canvas canvas, float left, float top, boolean drawBorder);

    void setStyle(int style);

    int getStyle();

    String getLabel();

    void handleEvent(DrawVisitor font, float x, float y);

    /**
     * Font and key both follow the style id, which FontLookup.getFont maps to a text style.
     */
    default int getFontId() {
        return getStyle();
    }

    default int getKey() {
        return getStyle();
    }

    default void layout(DrawVisitor font, float maxWidth, float maxHeight) {
    }

    /**
     * By default, measuring gives the width for the given params.
     */
    default float measure(LayoutParams params) {
        return getWidth(params);
    }

    default String getLink() {
        return null;
    }

    default String getText() {
        return "";
    }
}
