package app.office.xls.model.records;

import app.office.xls.io.Record;
import app.office.xls.model.formula.CellRange;
import app.sheet.cell.CellRef;

/**
 * The formula shared by a block of cells (SHRFMLA, 0x04BC), after its first cell's FORMULA: the
 * block, a reserved byte, how many cells use it, then the expression relative to each cell.
 */
public class SharedFormulaRecord {

    public static final int SID = 0x4BC;

    public CellRange range = new CellRange();
    public FormulaTokens formula = new FormulaTokens();
    public int useCount;

    /** cell: the master cell the formula's text is rendered for. */
    public SharedFormulaRecord(CellRef cell) {
        // Converts the 1-based CellRef to the 0-based base the tokens are rendered for. Without a
        // cell, the base stays 0, 0.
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
        // The reserved byte. The use count after it is a single byte, so it is at most 255.
        record.readUByte();
        useCount = record.readUByte();
        formula.read(record);
    }
}
