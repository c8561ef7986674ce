package xls.format.style;

import app.office.xls.io.Record;
import app.workbook.Workbook2;

/** A boolean or error data point (0x0205): the value byte, then whether it is an error code. */
public class AreaRecord extends SeriesPoint {

    public int value;
    public boolean error;

    public AreaRecord(Workbook2 workbook) {
        super(workbook);
    }

    public void read(Record record) {
        super.read(record);
        value = record.readUByte();
        error = record.readUByte() != 0;
    }
}
