package com.tencent.mttreader.content;

import android.graphics.Canvas;

import com.tencent.mttreader.ContentItem;
import com.tencent.mttreader.FontLookup;
import com.tencent.mttreader.LayoutParams;
import com.tencent.mttreader.ReaderController;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** One character of text in a style (Paragraph2.TYPE_PLAIN, TYPE_BOLD, ...). */
public class CharItem implements ContentItem {
    private final char ch;
    private int style;
    private DrawVisitor font;

    public CharItem(char ch, int style) {
        this.ch = ch;
        this.style = style;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public char getFillChar() {
        return ch;
    }

    @Override
    public String getText() {
        return String.valueOf(ch);
    }

    @Override
    public float getHeight() {
        // Before layout there is no font, so height and width are 0.
        return font != null ? font.getPaint().getFontSpacing() : 0;
    }

    @Override
    public float getWidth(LayoutParams params) {
        return measure(params);
    }

    @Override
    public void setHeight(float height) {
    }

    @Override
    public void setWidth(float width) {
    }

    @Override
    public void layout(DrawVisitor font, float maxWidth, float maxHeight) {
        // Only the font is kept here; the maximum sizes are ignored.
        this.font = font;
    }

    @Override
    public float measure(LayoutParams params) {
        return font != null ? font.getPaint().measureText(String.valueOf(ch)) : 0;
    }

    @Override
    public void attachReader(ReaderController reader) {
    }

    @Override
    public void draw(FontLookup fonts, Canvas canvas, float left, float top, boolean drawBorder) {
        // Drawing uses the font looked up by style, not the one from layout, so a style change
        // after layout changes drawing but not measuring. top is the text baseline.
        canvas.drawText(String.valueOf(ch), left, top, fonts.getFont(style).getPaint());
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
