package xls.format.style;

import app.office.xls.io.Record;
import app.workbook.Workbook2;

/** A numeric data point (0x0203). */
public class ValueRecord extends SeriesPoint {

    public double value;

    public ValueRecord(Workbook2 workbook) {
        super(workbook);
    }

    public void read(Record record) {
        super.read(record);
        value = record.readDouble();
    }
}
