package xls.format.style;

import app.office.xls.io.Record;

/** The number format (0x104E) of an axis's labels: an index into the workbook's formats. */
public class TextFormat {

    public int numberFormatIndex;

    public void read(Record record) {
        numberFormatIndex = record.readUShort();
    }
}
