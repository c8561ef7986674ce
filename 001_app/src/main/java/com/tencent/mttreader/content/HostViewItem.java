package com.tencent.mttreader.content;

import android.graphics.Canvas;
import android.view.View;

import com.tencent.mtt.external.reader.ReaderHost;
import com.tencent.mttreader.ContentItem;
import com.tencent.mttreader.FontLookup;
import com.tencent.mttreader.LayoutParams;
import com.tencent.mttreader.ReaderController;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** A line filled by a view the host supplies (its chapter banner). */
public class HostViewItem implements ContentItem {
    private ReaderHost host;
    private int style;

    public HostViewItem(ReaderHost host) {
        this.host = host;
    }

    public void setHost(ReaderHost host) {
        this.host = host;
    }

    private View view() {
        return host instanceof View ? (View) host : null;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public char getFillChar() {
        return '\u0000';
    }

    @Override
    public float getHeight() {
        View v = view();
        return v != null ? v.getHeight() : 0;
    }

    @Override
    public float getWidth(LayoutParams params) {
        View v = view();
        return v != null ? v.getWidth() : 0;
    }

    @Override
    public void setHeight(float height) {
    }

    @Override
    public void setWidth(float width) {
    }

    @Override
    public void attachReader(ReaderController reader) {
    }

    @Override
    public void draw(FontLookup font, Canvas canvas, float left, float top, boolean drawBorder) {
        View v = view();
        if (v != null) {
            canvas.save();
            canvas.translate(left, top - v.getHeight());
            v.draw(canvas);
            canvas.restore();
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
