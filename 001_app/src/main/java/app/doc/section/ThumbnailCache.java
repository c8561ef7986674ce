package app.doc.section;

/** How an object's resize handles and frame are drawn: line colour (ARGB) and stroke width (px). */
public class ThumbnailCache {
    /**
     * Both values are final and fixed at construction, so an instance can be shared between
     * drawers.
     */
    private final int color;
    private final float strokeWidth;

    public ThumbnailCache(int color, float strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
