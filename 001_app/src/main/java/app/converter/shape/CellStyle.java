package app.converter.shape;

import app.docx.render.shape.Background;

/** A table's properties (tblPr): its fill, which style parts apply (first/last row and column, bands) and its style. */
public class CellStyle {
    /**
     * TableShape draws this under every cell. Null means the table has no fill.
     */
    public Background fill;
    public boolean firstRow;
    public boolean firstCol;
    public boolean lastRow;
    public boolean lastCol;
    public boolean bandRow;
    public boolean bandCol;
    public TableStyles style;
}
