package app.doc.core.xls.record;

import app.office.xls.io.Record;

/** WINDOW2 (0x023E): whether the grid and the headers show, and the top-left cell shown (0-based). */
public class WindowRecord {
    public boolean showGrid = true;
    public boolean showHeaders = true;
    public int topRow;
    public int leftCol;

    public void read(Record record) {
        int flags = record.readUShort();
        // A clear bit turns the grid or the headers off. The defaults of true hold only until
        // read.
        showGrid = (flags & 0x02) != 0;
        showHeaders = (flags & 0x04) != 0;
        topRow = record.readUShort();
        leftCol = record.readUShort();
    }
}
