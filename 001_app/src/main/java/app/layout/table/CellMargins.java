package app.layout.table;

/** A row's default cell margins (w:tblCellMar of its table-property exceptions); nothing reads them yet. */
public class CellMargins {
}
