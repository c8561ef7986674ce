package com.tencent.pdfium;

import android.graphics.RectF;

/**
 * An annotation read from a PDF page: its subtype (PDF annotation type number), its rectangle in page
 * coordinates and its color.
 */
public class PDFAnnotation {
    public int type;
    public RectF rect = new RectF();
    public int color;

    public PDFAnnotation(int type, RectF rect, int color) {
        this.type = type;
        this.rect = rect;
        this.color = color;
    }

    /** The annotation's rectangle in page coordinates. */
    public RectF getRect() {
        return rect;
    }
}
