package com.Zalratec.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A stamp (PDF annotation type 13) showing a text drawn into a bitmap of bmpW x bmpH, stretched
 * over its bounds.
 */
public class TextAnno extends AnnoShape {
    private String content = "";
    private int bmpW = 1;
    private int bmpH = 1;

    public TextAnno() {
        super(13);
    }

    public void setContent(String content, int bmpW, int bmpH) {
        this.content = content;
        this.bmpW = bmpW;
        this.bmpH = bmpH;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(bmpH * 0.8f);
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / bmpW, bounds.height() / bmpH);
        canvas.drawText(content, 0, bmpH * 0.8f, paint);
        canvas.restore();
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            drawHandles(canvas);
        }
    }
}
