package com.Zalratec.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.Zalratec.annotation.AnnoShape;
import com.tencent.pdfium.PDFAnnotation;

/**
 * A free-text box (PDF annotation type 3): its contents, font size in page units, text color as rgb
 * in 0..1, and inner padding in view pixels. While the editor shows the text the box draws none.
 */
public class BoxAnnotation extends AnnoShape {
    private String contents = "";
    private float fontSize = FreeTextBox.DEFAULT_FONT_SIZE;
    private float[] rgb = {0f, 0f, 0f};
    private float padding;
    private float baseline;
    private boolean textVisible = true;

    public BoxAnnotation() {
        super(3);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing when the text is hidden, empty, or the box is no wider than its two
        // paddings, so StaticLayout always gets a positive width.
        if (textVisible && contents.length() > 0 && bounds.width() > 2 * padding) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(toColor(rgb));
            // fontSize is in page units and is scaled to view pixels on the box's page; without a
            // converter it is used as is.
            textPaint.setTextSize(axisConverter != null ? axisConverter.getScaledValue(pageIndex, fontSize) : fontSize);
            StaticLayout layout = new StaticLayout(contents, textPaint, (int) (bounds.width() - 2 * padding),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            canvas.save();
            canvas.translate(bounds.left + padding, bounds.top + padding);
            layout.draw(canvas);
            canvas.restore();
        }
        if (isSelected()) {
            drawHandles(canvas);
        }
    }

    private static int toColor(float[] rgb) {
        // Components from 0 to 1 scale to 0..255 and are truncated, e.g. 0.5 gives 127. Alpha is
        // always opaque.
        return Color.rgb((int) (rgb[0] * 255), (int) (rgb[1] * 255), (int) (rgb[2] * 255));
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // Keeps rgb in step with the int color. Alpha is dropped here.
        rgb = new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }

    @Override
    public void loadAttributes(PDFAnnotation annotation) {
        setColor(annotation.color);
    }

    public float[] getColor() {
        return rgb;
    }

    public void setColor(float[] rgb) {
        // The array is kept as given, and getColor returns this same array, so a caller's later
        // changes to it change the text color.
        this.rgb = rgb;
        super.setColor(toColor(rgb));
    }

    /** The text color as "#RRGGBB". */
    public String getTextColor() {
        // The mask removes alpha so exactly six hex digits remain; e.g. pure red gives "#FF0000".
        return String.format("#%06X", 0xFFFFFF & toColor(rgb));
    }

    public float getTextSize() {
        // The same page-unit size as getFontSize, not the scaled view size.
        return fontSize;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public android.graphics.RectF getRect() {
        return bounds;
    }

    public void setRect(android.graphics.RectF rect) {
        // Shares the given RectF as bounds, so later changes to it move the box.
        bounds = rect;
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }
}
