package app.docx.model.geometry;

/** A rectangle by its edges (left, top, right, bottom), in EMU unless said otherwise. */
public class BoundsRect {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public BoundsRect() {
    }

    /**
     * Not clamped: a right edge left of the left edge gives a negative width.
     */
    public double getWidth() {
        return right - left;
    }

    public double getHeight() {
        return bottom - top;
    }

    /**
     * Aliases of getWidth and getHeight.
     */
    public double width() {
        return getWidth();
    }

    public double height() {
        return getHeight();
    }
}
