package app.office.xls.model.records;

import app.office.xls.io.Record;
import app.office.xls.model.data.TextBlock;
import app.office.xls.model.data.ValueRef;
import app.sheet.cell.CellRef;

/**
 * A formula cell (FORMULA, 0x0006): its cell and format, the cached result (8 bytes), the option
 * flags (bit 0 always calculate, bit 3 part of a shared formula), 4 unused bytes, then the
 * expression.
 */
public class FormulaRecord implements Cloneable {

    public static final int SID = 0x06;

    public ValueRef cell = new ValueRef();
    public TextBlock result = new TextBlock();
    public FormulaTokens formula = new FormulaTokens();
    public boolean alwaysCalc;
    public boolean shared;

    public void read(Record record) {
        cell.read(record);
        result.read(record);
        int flags = record.readUShort();
        alwaysCalc = (flags & 0x01) != 0;
        shared = (flags & 0x08) != 0;
        // These two reads skip the 4 unused bytes, so the expression's size word comes next.
        record.readUShort();
        record.readUShort();
        formula.read(record);
    }

    /** The cell, 1-based as CellRef counts. */
    public CellRef getCellRef() {
        // ValueRef is 0-based and CellRef 1-based, so row 0, column 0 becomes 1, 1.
        return new CellRef(cell.row + 1, cell.column + 1);
    }

    @Override
    public FormulaRecord clone() {
        try {
            // cell and result are copied so the copy can change them alone. formula stays one
            // object shared by both.
            FormulaRecord copy = (FormulaRecord) super.clone();
            copy.cell = cell.clone();
            copy.result = result.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
