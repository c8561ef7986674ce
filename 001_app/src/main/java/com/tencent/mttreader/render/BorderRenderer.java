package com.tencent.mttreader.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** Paints a style block's background and visible borders over its box on a page. */
public class BorderRenderer {

    public static void drawBackground(String basePath, Canvas canvas, DrawVisitor block, RectF rect, boolean drawBorder) {
        if (canvas == null || block == null || rect == null) {
            return;
        }
        Paint paint = new Paint();
        Integer background = block.getBackground();
        // A null background leaves the box unpainted, yet the borders are still drawn.
        if (background != null) {
            paint.setColor(background);
            canvas.drawRect(rect, paint);
        }
        if (!drawBorder) {
            return;
        }
        DrawVisitor.Border[] borders = block.getBorders();
        // One line per side in the order left, top, right, bottom. borders must use the same order
        // and hold at least four entries.
        float[][] lines = {
                {rect.left, rect.top, rect.left, rect.bottom},
                {rect.left, rect.top, rect.right, rect.top},
                {rect.right, rect.top, rect.right, rect.bottom},
                {rect.left, rect.bottom, rect.right, rect.bottom}};
        for (int i = 0; i < 4; i++) {
            if (borders[i].isVisible()) {
                paint.setColor(borders[i].color);
                paint.setStrokeWidth(borders[i].width);
                canvas.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3], paint);
            }
        }
    }
}
