package app.office.xls.model.data;

import org.apache.poi.ss.util.CellAddress;

import app.office.xls.io.Record;

/**
 * The head every BIFF cell record starts with: the cell's row and column (0-based) and the index
 * of its cell format (XF).
 */
public class ValueRef implements Cloneable {

    /**
     * Row and column are 0-based as read from the record, while CellRange and CellRef count from
     * 1.
     */
    public int row;
    public int column;
    public int styleIndex;

    public ValueRef() {
    }

    public ValueRef(int row, int column, int styleIndex) {
        this.row = row;
        this.column = column;
        this.styleIndex = styleIndex;
    }

    /** Reads row, column and format index, two bytes each. */
    public void read(Record record) {
        row = record.readUShort();
        column = record.readUShort();
        styleIndex = record.readUShort();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** The cell as an A1 reference. */
    public CellAddress getAddress() {
        return new CellAddress(row, column);
    }

    @Override
    public ValueRef clone() {
        try {
            return (ValueRef) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
