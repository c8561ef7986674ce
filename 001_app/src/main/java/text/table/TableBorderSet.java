package text.table;

import app.docx.render.shape.Background;

/** A table style's cell formats per table part, and the fill behind the whole table. */
public class TableBorderSet {
    /**
     * Fill behind the table as a whole, apart from any part's cell fill.
     */
    public Background background;
    public CellFormat wholeTable;
    public CellFormat firstRow;
    public CellFormat lastRow;
    public CellFormat firstColumn;
    public CellFormat lastColumn;
    /**
     * Band formats; TableLook says whether banding applies.
     */
    public CellFormat oddRow;
    public CellFormat evenRow;
    public CellFormat oddColumn;
    public CellFormat evenColumn;
}
