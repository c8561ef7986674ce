package app.docx.model.geometry;

/**
 * A cubic curve (cubicBezTo): the points of a {@link PathQuad} (here its two control points) and its
 * end point (pt x, y).
 */
public class PathCubic extends PathQuad {
    public PathCubic() {
        super("cubicBezTo");
    }

    /**
     * The end point is the third pt child; the first two are the control points.
     */
    public String getX3() {
        return pt(2, "x");
    }

    public String getY3() {
        return pt(2, "y");
    }
}
