/*
 * Describes one laid-out run of a paragraph's elements, from start inclusive to end exclusive,
 * with its position, size and flags. It also keeps a list of end-start+1 width entries taken from
 * the layout's array. distribute rewrites those entries to spread the gap between min and max in
 * one of four numbered ways. Serialization uses the default field-by-field form.
 */
package com.tencent.mttreader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文本片段类
 *
 */
public class TextSegment implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 文本片段的起始和结束下标
     */
    public int start;
    public int end;

    /**
     * 文本片段尺寸数据
     */
    public float left, right, width;

    /**
     * 文本片段本身高度
     */
    public float height;

    /**
     * 此文本所在行的顶部和基线坐标
     */
    public float top;
    public float baseline;

    /**
     * 是否换行
     */
    public boolean endsLine;

    /**
     * 是否选中态
     */
    public boolean selected;

    /**
     * 此文本单元所属段落
     */
    public Paragraph2 owner;

    public boolean fixedWidth;

    /**
     * Holds end-start+1 entries. distribute reads and writes indexes 0 through end-start.
     */
    public ArrayList<Float> widths;

    public boolean visible;

    /** Whether the segment may be shown before its chapter is bought. */
    public boolean previewable = true;

    /**
     * widths stays null here. clear tolerates that, but distribute needs the list.
     */
    public TextSegment() {
        height = 0;
        top = 0;
        visible = true;
    }

    /**
     * The widths array must have at least end-start+1 entries, read from index 0. A fresh object
     * has a null list, so a new one is always created here.
     */
    public TextSegment(int start, int end, float[] widths, Paragraph2 owner, float top, float height) {
        this.start = start;
        this.end = end;
        if (this.widths == null) {
            this.widths = new ArrayList<Float>();
        } else {
            this.widths.clear();
        }
        for (int i = 0; i < end - start + 1; i++) {
            this.widths.add(widths[i]);
        }
        this.top = top;
        this.height = height;
        this.selected = false;
        this.fixedWidth = false;
        this.owner = owner;
        this.visible = true;
    }

    public void clear() {
        if (widths != null) {
            widths.clear();
        }
        this.owner = null;
    }

    public void distribute(float min, float max, int mode) {
        int cnt = end - start;
        // Mode 0 shifts entry i by i*step and sets the last entry to max. For start 0, end 5, min
        // 0 and max 8: cnt becomes 4 and step is 2, so entries 0 to 4 gain 0, 2, 4, 6, 8 and entry
        // 5 becomes 8.
        switch (mode) {
            case 0:
                if (!fixedWidth && cnt != 1) {
                    cnt -= 1;
                    float step = (max - min) / cnt;
                    for (int i = 0; i <= cnt; i++) {
                        widths.set(i, widths.get(i) + step * i);
                    }
                    widths.set(cnt + 1, max);
                } else {
                    // Fixed-width and one-element runs only set the last entry to min.
                    widths.set(cnt, min);
                }
                break;
            case 1:
                widths.set(cnt, min);
                break;
            case 2:
                // Mode 2 adds half the gap to every entry but the last and sets the last to min
                // plus that half. For min 2 and max 6, each entry gains 2 and the last becomes 4.
                float step = (max - min) / 2;

                for (int i = 0; i <= cnt - 1; i++) {
                    widths.set(i, widths.get(i) + step);
                }
                widths.set(cnt, min + step);
                break;
            case 3:
                // Mode 3 adds the whole gap to every entry but the last and sets the last to max.
                float step2 = max - min;
                for (int i = 0; i <= cnt - 1; i++) {
                    widths.set(i, widths.get(i) + step2);
                }
                widths.set(cnt, max);
                break;
            default:
                break;
        }
    }

    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        // Writes each element's text followed by a bracketed flag taken from lineBreaks at the
        // position relative to start.
        for (int i = start; i < end; i++) {
            int lineIndex = i - start;
            builder.append(owner.getElements()[i].getText());
            builder.append("[" + owner.getLineBreaks()[lineIndex] + "]");
        }
        return builder.toString();
    }

    public boolean isSingleSpecial() {
        // True only for a one-element run whose element has type 5.
        return (end - start) == 1 && owner.getElements()[start].getType() == 5;
    }

    /**
     * Uses default serialization of all non-transient fields, owner and widths included.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
    }
}
