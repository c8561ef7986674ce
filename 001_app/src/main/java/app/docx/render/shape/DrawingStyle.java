package app.docx.render.shape;

/**
 * A solid fill of one colour (ARGB; the default, 0, draws nothing): a shape's, a chart's or the
 * page body's.
 */
public class DrawingStyle extends Background {

    /**
     * Leaves color at 0, so this fill draws nothing.
     */
    public DrawingStyle() {
    }

    /**
     * color is ARGB; 0 still draws nothing.
     */
    public DrawingStyle(int color) {
        this.color = color;
    }

    public int getFill() {
        return color;
    }
}
