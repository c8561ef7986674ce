package com.tencent.mttreader.c0;

import android.graphics.Canvas;

import com.tencent.mttreader.ContentItem;
import com.tencent.mttreader.FontLookup;
import com.tencent.mttreader.LayoutParams;
import com.tencent.mttreader.Paragraph2;
import com.tencent.mttreader.ReaderController;
import com.tencent.mttreader.TextSegment;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;

public class ContentBlock
        implements ContentItem {
    private int style;
    private Paragraph2[] sections;
    private float width;
    private float height;

    public void setSections(Paragraph2[] sections) {
        this.sections = sections;
    }

    public Paragraph2 getSection(int index) {
        if (index < 0 || index >= this.getSectionCount()) {
            return null;
        }
        return this.sections[index];
    }

    public void releaseSections() {
        for (Paragraph2 section : this.sections) {
            section.releaseElements();
        }
    }

    public int getSectionCount() {
        return this.sections != null ? this.sections.length : 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public char getFillChar() {
        return '\u0000';
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public float getWidth(LayoutParams ln) {
        return this.width;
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
    public void draw(FontLookup font, Canvas surface, float left, float top, boolean is) {
        font.setStyle(this.style);
        int sectionIndex = 0;
        while (sectionIndex < this.sections.length) {
            Paragraph2 section = this.sections[sectionIndex];
            TextSegment[] segmentArray = section.getSegmentArray();
            for (TextSegment textSegment : segmentArray) {
                float offsetTop = top + textSegment.top;
                for (int i = textSegment.start; i < textSegment.end; ++i) {
                    try {
                        section.getElements()[i].draw(font, surface, textSegment.widths.get(i - textSegment.start).intValue(), offsetTop, is);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // The next segment starts below this one
                top = offsetTop + textSegment.height + textSegment.width;
            }
            ++sectionIndex;
        }
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getStyle() {
        return this.style;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void handleEvent(DrawVisitor d, float x, float y) {
    }

}
