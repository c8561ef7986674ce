package app.doc.core.xls;

/**
 * A shape's client anchor (its two cells and the offsets in them) with the box the sheet works
 * out for it in sheet pixels.
 */
public class EscherClientAnchorRecord extends org.apache.poi.ddf.EscherClientAnchorRecord {
    /**
     * The box stays at 0 until the sheet works it out and sets isCalPosition.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;
    /** The box was worked out from the sheet's rows and columns. */
    public boolean isCalPosition;
}
