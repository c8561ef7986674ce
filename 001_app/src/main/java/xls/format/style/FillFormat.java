package xls.format.style;

import app.office.xls.io.Record;

/** The font (0x1026) of an axis's labels: a font number of the workbook, 0 for the default. */
public class FillFormat {

    public int index;

    public void read(Record record) {
        // Index 0 is the workbook's default font.
        index = record.readUShort();
    }
}
