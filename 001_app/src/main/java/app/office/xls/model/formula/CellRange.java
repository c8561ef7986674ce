package app.office.xls.model.formula;

import org.apache.poi.ss.util.CellReference;

import app.office.xls.io.Record;
import app.sheet.cell.CellRef;

/** A block of cells, rows and columns 1-based as CellRef counts them (both ends included). */
public class CellRange {

    public int firstRow;
    public int lastRow;
    public int firstColumn;
    public int lastColumn;

    /** Reads a BIFF RefU: first and last row (2 bytes each), first and last column (1 byte each). */
    public void read(Record record) {
        // BIFF stores 0-based rows and columns. Adding 1 gives CellRef's 1-based counting, so four
        // zero fields read as A1.
        firstRow = record.readUShort() + 1;
        lastRow = record.readUShort() + 1;
        firstColumn = record.readUByte() + 1;
        lastColumn = record.readUByte() + 1;
    }

    /**
     * A null cell is never contained.
     */
    public boolean contains(CellRef cell) {
        return cell != null && cell.row >= firstRow && cell.row <= lastRow
                && cell.col >= firstColumn && cell.col <= lastColumn;
    }

    /** As A1:B2 (relative) or $A$1:$B$2; a single cell as A1. */
    public String format(boolean relative) {
        // CellReference counts from 0, hence the minus one. When relative is false, both the row
        // and the column are marked absolute.
        String first = new CellReference(firstRow - 1, firstColumn - 1, !relative, !relative).formatAsString();
        if (firstRow == lastRow && firstColumn == lastColumn) {
            return first;
        }
        return first + ":" + new CellReference(lastRow - 1, lastColumn - 1, !relative, !relative).formatAsString();
    }

    @Override
    public String toString() {
        return format(true);
    }
}
