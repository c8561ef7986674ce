package app.office.layout;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Maps a shape's rectangle into page coordinates (a shape in a rotated or scaled frame).
 */
public class PageTransform {

    private final Matrix matrix;

    public PageTransform(Matrix matrix) {
        this.matrix = matrix;
    }

    /** the mapped bounds of the rectangle, in a new rectangle */
    public RectF transform(RectF rect) {
        // The copy leaves the caller's rectangle untouched. mapRect yields axis-aligned bounds, so
        // a rotated shape gets a larger box.
        RectF result = new RectF(rect);
        matrix.mapRect(result);
        return result;
    }
}
