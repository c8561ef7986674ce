package com.tencent.mttreader.c0;

import android.graphics.Canvas;

import com.tencent.mttreader.ContentItem;
import com.tencent.mttreader.FontLookup;
import com.tencent.mttreader.LayoutParams;
import com.tencent.mttreader.ReaderController;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** A row of columns side by side, each column a block of paragraphs. */
public class RefreshableElement implements ContentItem {
    private ContentBlock[] sections;
    private float width;
    private float height;
    private int style;

    public void setSections(ContentBlock[] sections) {
        this.sections = sections;
    }

    public ContentBlock getSection(int index) {
        return index >= 0 && index < getSectionCount() ? sections[index] : null;
    }

    public int getSectionCount() {
        return sections != null ? sections.length : 0;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public char getFillChar() {
        return '\u0000';
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth(LayoutParams params) {
        return width;
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void attachReader(ReaderController reader) {
    }

    @Override
    public void draw(FontLookup font, Canvas canvas, float left, float top, boolean drawBorder) {
        int count = getSectionCount();
        for (int i = 0; i < count; i++) {
            sections[i].draw(font, canvas, left + i * width / count, top - height, drawBorder);
        }
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void handleEvent(DrawVisitor font, float x, float y) {
    }
}
