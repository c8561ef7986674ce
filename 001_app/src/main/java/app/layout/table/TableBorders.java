package app.layout.table;

import app.docx.render.shape.BorderSet;

/**
 * A table's borders: the default cell padding and borders, and the borders of the table style's
 * conditional parts (first/last row and column, odd/even row and column bands).
 */
public class TableBorders {
    public CellPadding cellPadding;
    public BorderSet defaultBorder;
    public CellBorderStyle firstRowBorder;
    public CellBorderStyle lastRowBorder;
    public CellBorderStyle firstColBorder;
    public CellBorderStyle lastColBorder;
    public CellBorderStyle oddRowBorder;
    public CellBorderStyle evenRowBorder;
    public CellBorderStyle oddColBorder;
    public CellBorderStyle evenColBorder;
}
