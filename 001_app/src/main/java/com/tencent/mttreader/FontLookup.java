package com.tencent.mttreader;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/**
 * The reader's page geometry and fonts: the content rectangle and one text style per element
 * style (plain, bold, italic), all derived from the reader's font size, line spacing and
 * typeface.
 */
public class FontLookup {
    private final ReaderController reader;
    /**
     * Indexed by element style (plain, bold, italic). getFont maps any other id to plain.
     */
    private final DrawVisitor[] fonts = new DrawVisitor[3];
    private final DrawVisitor pageStart;
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fontSize;
    private float lineSpace = 0.5f;
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = Color.BLACK;
    private int style;

    public FontLookup(ReaderController reader) {
        this.reader = reader;
        // 18 dp text by default, and 12 dp for the page info text.
        this.fontSize = reader.dpToPx(18);
        infoPaint.setColor(Color.GRAY);
        infoPaint.setTextSize(reader.dpToPx(12));
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = new DrawVisitor("body", null, new Paint(Paint.ANTI_ALIAS_FLAG));
        }
        // Shares the plain paint, so size, colour and face follow it; only line spacing is set on
        // it separately.
        pageStart = new DrawVisitor("page", null, fonts[0].getPaint());
        pageStart.setPageEnd(true);
        rebuild();
    }

    /** Paragraphs keep their style objects, so a new size or face is set in place. */
    private void rebuild() {
        for (int i = 0; i < fonts.length; i++) {
            Paint paint = fonts[i].getPaint();
            paint.setTextSize(fontSize);
            paint.setColor(textColor);
            // The bold and italic slots take their index from Paragraph2's style constants.
            paint.setTypeface(Typeface.create(typeface, i == Paragraph2.TYPE_BOLD ? Typeface.BOLD
                    : i == Paragraph2.TYPE_ITALIC ? Typeface.ITALIC : Typeface.NORMAL));
            // Spacing is a fraction of the font size: 54 px text with 0.5 gives 27 px.
            fonts[i].setLineSpacing(fontSize * lineSpace);
        }
        pageStart.setLineSpacing(fontSize * lineSpace);
    }

    /** Body text that starts a new page: a picture, and the paragraph after it. */
    public DrawVisitor getPageStartStyle() {
        return pageStart;
    }

    /**
     * size is in pixels; ReaderController converts from dp.
     */
    public void setFontSize(float size) {
        this.fontSize = size;
        rebuild();
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        rebuild();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        rebuild();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        rebuild();
    }

    public DrawVisitor getDrawVisitor() {
        return fonts[0];
    }

    public DrawVisitor getFont(int fontId) {
        return fonts[fontId >= 0 && fontId < fonts.length ? fontId : 0];
    }

    public DrawVisitor lookup(int key) {
        return getFont(key);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public Paint getInfoPaint() {
        return infoPaint;
    }

    public Rect getContentRect() {
        return reader.contentRect;
    }

    public int getViewWidth() {
        return reader.viewWidth;
    }

    public int getViewHeight() {
        return reader.viewHeight;
    }

    public float getScale() {
        return 1f;
    }

    public int getPageGap() {
        return reader.dpToPx(10);
    }
}
