package text.table;

/** The table's style and which of its special parts apply (header row, total row, first and last column, banding). */
public class TableLook {
    public TableBorderSet borders;
    /**
     * These flags pick which of the style's part formats apply.
     */
    public boolean firstRow;
    public boolean lastRow;
    public boolean firstColumn;
    public boolean lastColumn;
    public boolean bandedRows;
    public boolean bandedColumns;
}
