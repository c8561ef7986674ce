package app.doc.core.xls.record;

import app.office.xls.io.Record;
import app.sheet.cell.CellRef;

/** SELECTION (0x001D): the selected ranges of a pane and its active cell, as A1 references. */
public class SelectionRecord {
    private String activeCell;
    private final StringBuilder sqref = new StringBuilder();

    /**
     * A second read appends its ranges to those already kept, while the active cell is replaced.
     */
    public void read(Record record) {
        // The pane number is skipped.
        record.readUByte();
        int row = record.readUShort();
        int col = record.readUShort();
        activeCell = new CellRef(row + 1, col + 1).toString();
        // The index of the active range is skipped.
        record.readUShort();
        int count = record.readUShort();
        // Each range is six bytes: two 16-bit rows, then two 8-bit columns.
        for (int i = 0; i < count && record.available() >= 6; i++) {
            int firstRow = record.readUShort();
            int lastRow = record.readUShort();
            int firstCol = record.readUByte();
            int lastCol = record.readUByte();
            if (sqref.length() > 0) {
                sqref.append(' ');
            }
            String first = new CellRef(firstRow + 1, firstCol + 1).toString();
            String last = new CellRef(lastRow + 1, lastCol + 1).toString();
            // A one-cell range is written as "C4", not "C4:C4".
            sqref.append(first.equals(last) ? first : first + ":" + last);
        }
    }

    /** The ranges, space separated ("A1:B3 D5"). */
    public String getSqref() {
        return sqref.toString();
    }

    public String getActiveCell() {
        return activeCell;
    }
}
