package com.tencent.mttreader.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A text watermark drawn over every page: once in the middle, or tiled over the page. */
public class WatermarkInfo {
    public final String text;
    public final int color;
    public final int size;
    public final int rotation;
    public final boolean show;
    public final boolean full;

    public WatermarkInfo(String text, int color, int size, int rotation, boolean show, boolean full) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.rotation = rotation;
        this.show = show;
        this.full = full;
    }

    public void draw(Canvas canvas, int width, int height) {
        if (!show || text == null || canvas == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Text size is half of size, e.g. size 40 draws 20-pixel text.
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        // Rotates about the page centre, so the single mark stays centred at any angle.
        canvas.rotate(rotation, width / 2f, height / 2f);
        if (full) {
            // Rows are twice size apart and columns twice that, e.g. size 40 gives 80 and 160. A
            // size of 0 or less still steps by 2, so the loops end.
            int step = Math.max(size, 1) * 2;
            // The grid spans three times the page each way, so the tiles still reach the corners
            // after rotation.
            for (int y = -height; y < height * 2; y += step) {
                for (int x = -width; x < width * 2; x += step * 2) {
                    canvas.drawText(text, x, y, paint);
                }
            }
        } else {
            canvas.drawText(text, width / 2f, height / 2f, paint);
        }
        canvas.restore();
    }

    /** Draws the watermark over area only, at alpha (0..1) of its colour's own. */
    public void draw(Canvas canvas, RectF area, float alpha) {
        if (canvas == null || area == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(area);
        canvas.translate(area.left, area.top);
        // The layer is in translated coordinates, so it starts at 0,0; alpha 0.5 gives layer alpha
        // 128.
        canvas.saveLayerAlpha(0, 0, area.width(), area.height(), Math.round(255 * alpha));
        draw(canvas, Math.round(area.width()), Math.round(area.height()));
        // Two restores: the first composites the layer, the second undoes the clip and the
        // translation.
        canvas.restore();
        canvas.restore();
    }
}
