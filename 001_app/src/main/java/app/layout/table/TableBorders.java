package app.layout.table;

import app.docx.render.shape.BorderSet;

/**
 * A table's borders: the default cell padding and borders, and the borders of the table style's
 * conditional parts (first/last row and column, odd/even row and column bands).
 */
public class TableBorders {
    public CellPadding cellPadding;
    public BorderSet defaultBorder;
    /**
     * Any of these parts may be null; CellBorder2.mergeWith ignores a null part, so a missing one
     * changes nothing.
     */
    public CellBorder2 firstRowBorder;
    public CellBorder2 lastRowBorder;
    public CellBorder2 firstColBorder;
    public CellBorder2 lastColBorder;
    public CellBorder2 oddRowBorder;
    public CellBorder2 evenRowBorder;
    public CellBorder2 oddColBorder;
    public CellBorder2 evenColBorder;
}
