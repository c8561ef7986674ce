package app.text.layout;

import android.graphics.Paint;

/**
 * A run's text outline (w14:textOutline): drawn as a stroke of its colour, width and cap.
 */
public class TextOutline {
    public int color = 0xFF000000;
    public float size = 1.0F;
    public Paint.Cap cap = Paint.Cap.BUTT;

    /**
     * Leaves the paint in STROKE style. A paint reused for fill must have its style set again.
     */
    public void apply(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.size);
        paint.setStrokeCap(this.cap);
        paint.setColor(this.color);
    }
}
