package app.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A text watermark drawn over a document view, turned and repeated across the area.
 */
public class Watermark {
    public boolean visible = false;
    public boolean enabled = false;
    public String text = "";
    public int color = Color.argb(40, 0, 0, 0);
    public float textSize = 18f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws the text in rows over area, its size following the view's scale. */
    public void draw(Canvas canvas, RectF area, float scale) {
        // Null or empty text draws nothing.
        if (text == null || text.isEmpty()) {
            return;
        }
        paint.setColor(color);
        // The 0.1 floor keeps the size above zero, so step and row spacing stay positive and both
        // loops end.
        paint.setTextSize(textSize * Math.max(scale, 0.1f));
        float step = paint.measureText(text) + paint.getTextSize() * 4;
        canvas.save();
        canvas.clipRect(area);
        // The loops cover twice the longer side around the centre, so the turned rows still fill
        // the clipped area.
        canvas.rotate(-30, area.centerX(), area.centerY());
        float size = Math.max(area.width(), area.height());
        // Rows are six text sizes apart: at size 18 and scale 1, 108 px.
        for (float y = area.centerY() - size; y < area.centerY() + size; y += paint.getTextSize() * 6) {
            for (float x = area.centerX() - size; x < area.centerX() + size; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
