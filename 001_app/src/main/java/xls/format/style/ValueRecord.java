package xls.format.style;

import org.apache.poi.ss.util.NumberToTextConverter;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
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

    @Override
    protected String getValueText() {
        return NumberToTextConverter.toText(value);
    }

    /** The cell the record is about (0-based row and column). */
    public ValueRef getCellRef() {
        return valueRef;
    }
}
