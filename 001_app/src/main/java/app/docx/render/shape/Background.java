package app.docx.render.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A solid fill of a page, shape or table outline (ARGB; fully transparent draws nothing). */
public class Background {
    public int color;

    public Background() {
    }

    public void draw(Canvas canvas, RectF rect) {
        // An alpha byte of 0 paints nothing, so a default-constructed Background (color 0) is
        // invisible.
        if (canvas == null || rect == null || (color >>> 24) == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    /**
     * Paints a shape's box: the fill resolved for the page (this one when none), then the outline.
     */
    public void draw(Canvas canvas, Background fill, BorderLine border, RectF rect) {
        (fill != null ? fill : this).draw(canvas, rect);
        // The border is stroked after the fill so that it sits on top.
        if (border != null) {
            border.draw(canvas, rect);
        }
    }
}
