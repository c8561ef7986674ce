package app.docx.render.shape;

/** The paint of a border or outline: its ARGB colour, or automatic, or no fill at all. */
public class Border {
    /**
     * Opaque black by default; writeXml writes "auto" instead when autoColor is set.
     */
    public int color = 0xFF000000;
    /** The colour is "auto" (the text colour decides). */
    public boolean autoColor;
    /** The line is not painted. */
    public boolean noFill;

    public Border() {
    }
}
