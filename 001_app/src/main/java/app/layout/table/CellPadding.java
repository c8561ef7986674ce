package app.layout.table;

/** A cell's padding on each side; a side left null takes the row's. */
public class CellPadding {
    /**
     * Only the value field of each CellWidth is used here, a length in px.
     */
    public CellWidth top;
    public CellWidth left;
    public CellWidth bottom;
    public CellWidth right;
}
