package app.office.wmf.model;

/**
 * A point of a metafile drawing.
 */
public class PointF2 {
    /**
     * Also filled with the previous origin or position when a setter gets an old point.
     */
    public float x;
    public float y;

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
