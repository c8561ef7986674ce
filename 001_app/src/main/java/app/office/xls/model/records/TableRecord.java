package app.office.xls.model.records;

import app.office.xls.io.Record;
import app.office.xls.model.formula.CellRange;

/**
 * A data table (TABLE, 0x0236), after its first cell's FORMULA: the cells it fills, the option
 * flags, then the row and column of its row input cell and of its column input cell (0-based).
 */
public class TableRecord {

    public static final int SID = 0x236;

    public CellRange range = new CellRange();
    public int flags;
    public int rowInputRow;
    public int rowInputColumn;
    public int columnInputRow;
    public int columnInputColumn;

    public int getType() {
        return SID;
    }

    public void read(Record record) {
        range.read(record);
        // The read order is fixed by the layout: flags, then the row input cell, then the column
        // input cell, each row before column.
        flags = record.readUShort();
        rowInputRow = record.readUShort();
        rowInputColumn = record.readUShort();
        columnInputRow = record.readUShort();
        columnInputColumn = record.readUShort();
    }
}
