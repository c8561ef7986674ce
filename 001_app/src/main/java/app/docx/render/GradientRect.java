package app.docx.render;

/** A rectangle as fractions of a box from each edge (srcRect, fillRect: l, t, r, b). */
public class GradientRect {
    /**
     * Each value is inset from its own edge: right 0.25 ends a quarter of the box in from the
     * right.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;
}
