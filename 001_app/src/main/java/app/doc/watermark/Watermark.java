package app.doc.watermark;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.tencent.mttreader.tools.WatermarkInfo;

/**
 * The host's text watermark (action 11041) laid over a page view: drawn over the page rectangle
 * at its own size on screen, whatever the page's zoom.
 */
public class Watermark {
    public boolean enabled;
    public boolean visible;

    private final WatermarkInfo info;

    public Watermark(WatermarkInfo info) {
        this.info = info;
        // Both flags start from the host's show setting.
        this.enabled = info.show;
        this.visible = info.show;
    }

    /** rect is in page units on a canvas already scaled by scale. */
    public void draw(Canvas canvas, RectF rect, float scale) {
        // A zero or negative scale would divide by zero or mirror the drawing below.
        if (canvas == null || rect == null || scale <= 0) {
            return;
        }
        // save and restore keep the clip and transform from reaching later drawing.
        canvas.save();
        canvas.clipRect(rect);
        canvas.translate(rect.left, rect.top);
        // Undoes the canvas scale so the watermark keeps its screen size. The size passed is in
        // screen units, e.g. a 100-unit wide rect at scale 2 gives 200.
        canvas.scale(1f / scale, 1f / scale);
        info.draw(canvas, Math.round(rect.width() * scale), Math.round(rect.height() * scale));
        canvas.restore();
    }
}
