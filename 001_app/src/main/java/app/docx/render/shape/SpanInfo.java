package app.docx.render.shape;

/** A table cell that spans rows, waiting for its last row: the row it starts on, how many rows it spans and the height it needs. */
public class SpanInfo {
    public int startRow;
    public int rowSpan;
    /**
     * Holds the height the spanning cell needs, not a y.
     */
    public float bottom;
}
