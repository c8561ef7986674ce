package app.editor.textedit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.doc.section.ThumbnailCache;

/**
 * The resize handles of a selected object: one on the right side, one on the bottom side and one
 * on the bottom-right corner (the left and top edges stay put while resizing), how a press finds
 * one and how they are drawn.
 */
public class LayoutPass {

    public enum HandleType {
        None, RightSide, BottomSide, Corner;

        public boolean isCornerDrag() {
            return this == Corner;
        }

        public boolean isRightSide() {
            return this == RightSide;
        }

        public boolean isBottomSide() {
            return this == BottomSide;
        }

        /**
         * Which way a drag by offset resizes: 1 larger, -1 smaller, 0 not at all. A corner follows
         * the axis chosen for the gesture, a side its own axis.
         */
        public int directionOf(PointF offset, ScaleAxis axis) {
            // No null offset and no handle give no direction, so a drag without either never
            // resizes.
            if (offset == null || this == None) {
                return 0;
            }
            float along;
            if (this == RightSide) {
                along = offset.x;
            } else if (this == BottomSide) {
                along = offset.y;
            } else if (axis == ScaleAxis.ByX) {
                along = offset.x;
            } else if (axis == ScaleAxis.ByY) {
                along = offset.y;
            } else {
                // A corner whose axis is still ByNone does not resize until the first move has
                // fixed the axis.
                return 0;
            }
            // Only the sign counts. An offset of 0.2 and one of 40 both give 1.
            return along > 0 ? 1 : along < 0 ? -1 : 0;
        }
    }

    /** The axis a corner drag scales by, fixed by the gesture's first move. */
    public enum ScaleAxis {
        ByNone, ByX, ByY
    }

    /**
     * The handle under a point: within four dot radii of its centre, but no more than half the
     * given size, so the handles of a small object stay apart (the corner wins where they
     * overlap); None when no bounds are shown or no handle is hit.
     */
    public static HandleType hitHandle(PointF point, RectF bounds, ThumbnailCache style, float size) {
        if (point == null || bounds == null) {
            return HandleType.None;
        }
        // With stroke width 2 the dot radius is 6, so the hit reach is 24. For size 30 it is
        // capped at 15, so handles 15 apart still split the area between them.
        float radius = Math.min(size / 2, handleRadius(style) * 4);
        // The corner is tested first, so it takes any point that also falls in a side's square.
        if (near(point, bounds.right, bounds.bottom, radius)) {
            return HandleType.Corner;
        }
        if (near(point, bounds.right, bounds.centerY(), radius)) {
            return HandleType.RightSide;
        }
        if (near(point, bounds.centerX(), bounds.bottom, radius)) {
            return HandleType.BottomSide;
        }
        return HandleType.None;
    }

    /** Draws the three handles as dots in the style's colour. */
    public static void drawHandles(Canvas canvas, RectF bounds, ThumbnailCache style) {
        if (canvas == null || bounds == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Without a style the dots use this fixed opaque colour.
        paint.setColor(style != null ? style.getColor() : 0xFF666666);
        float radius = handleRadius(style);
        canvas.drawCircle(bounds.right, bounds.centerY(), radius, paint);
        canvas.drawCircle(bounds.centerX(), bounds.bottom, radius, paint);
        canvas.drawCircle(bounds.right, bounds.bottom, radius, paint);
    }

    private static float handleRadius(ThumbnailCache style) {
        // The dot radius is three stroke widths, and 3 when there is no style. A stroke of 2 gives
        // 6.
        return (style != null ? style.getStrokeWidth() : 1f) * 3;
    }

    private static boolean near(PointF point, float x, float y, float radius) {
        // This is a square test, not a circle: a point offset by (radius, radius) still counts as
        // near.
        return Math.abs(point.x - x) <= radius && Math.abs(point.y - y) <= radius;
    }
}
