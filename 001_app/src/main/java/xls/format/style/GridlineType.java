package xls.format.style;

import app.office.xls.io.Record;

/** Which line of an axis (0x1021) the next line format is for: 0 the axis, 1 major, 2 minor gridlines, 3 walls. */
public class GridlineType {

    public int value;

    public void read(Record record) {
        // It applies to the line format that follows it.
        value = record.readUShort();
    }
}
