package app.doc.core.xls.model;

import app.office.xls.io.Record;
import app.sheet.LayoutNode;

/**
 * COLINFO (0x007D): the width of a run of columns in 1/256 of a character, their format and
 * whether they are hidden. A character is taken as 7 pixels plus 5 of padding per column.
 */
public class ColumnRecord {
    public int firstCol;
    public int lastCol;
    public int width;
    public int xfIndex;
    public boolean hidden;

    public void read(Record record) {
        // Stored 0-based and kept 1-based, like the sheet's rows and columns.
        firstCol = record.readUShort() + 1;
        lastCol = record.readUShort() + 1;
        width = record.readUShort();
        xfIndex = record.readUShort();
        hidden = (record.readUShort() & 0x01) != 0;
    }

    public float getPixelWidth() {
        // For example, a width of 2560 (10 characters) gives 10 * 7 + 5 = 75 pixels. A hidden
        // column gives 0.
        return hidden ? 0 : width / 256f * 7f + 5f;
    }

    /** Sets the columns' widths in the layout (a run reaching the last column stops at 256). */
    public void applyTo(LayoutNode columns) {
        // The stored last column can go up to 65536 after the +1, so the loop is capped at 256.
        int last = Math.min(lastCol, 256);
        for (int col = firstCol; col <= last; col++) {
            columns.setWidth(col, getPixelWidth());
        }
    }
}
