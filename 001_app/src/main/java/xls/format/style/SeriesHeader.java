package xls.format.style;

import app.office.xls.io.Record;

/**
 * The cell range (0x0200) the series data of a chart cover: first row, row after the last, first
 * column, column after the last.
 */
public class SeriesHeader {

    public int firstRow;
    public int lastRow;
    public int firstColumn;
    public int lastColumn;

    public void read(Record record) {
        // Rows are 32-bit, low word first: 0x0005 then 0x0001 gives 65541. Columns are 16-bit.
        firstRow = record.readUShort() | (record.readUShort() << 16);
        lastRow = record.readUShort() | (record.readUShort() << 16);
        firstColumn = record.readUShort();
        lastColumn = record.readUShort();
    }
}
