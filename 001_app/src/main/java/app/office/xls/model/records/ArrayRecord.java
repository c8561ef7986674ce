package app.office.xls.model.records;

import app.office.xls.io.Record;
import app.office.xls.model.formula.CellRange;
import app.sheet.cell.CellRef;

/**
 * An array formula (ARRAY, 0x0221), after its first cell's FORMULA: the cells it fills, the option
 * flags (bit 0 always calculate), 4 unused bytes, then the expression.
 */
public class ArrayRecord {

    public static final int SID = 0x221;

    public CellRange range = new CellRange();
    public FormulaTokens formula = new FormulaTokens();
    public boolean alwaysCalc;

    /** cell: the formula's first cell. */
    public ArrayRecord(CellRef cell) {
        // BIFF counts from 0 and CellRef from 1. Without a cell, the base stays at row 0, column
        // 0.
        if (cell != null) {
            formula.baseRow = cell.row - 1;
            formula.baseColumn = cell.col - 1;
        }
    }

    public int getType() {
        return SID;
    }

    public void read(Record record) {
        range.read(record);
        alwaysCalc = (record.readUShort() & 0x01) != 0;
        // These two reads skip the 4 unused bytes, so the expression's size word comes next.
        record.readUShort();
        record.readUShort();
        formula.read(record);
    }
}
