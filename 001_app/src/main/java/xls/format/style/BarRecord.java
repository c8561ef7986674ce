package xls.format.style;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import app.workbook.Workbook2;

/** An empty data point (0x0201): its cell and format only. */
public class BarRecord extends SeriesPoint {

    public BarRecord(Workbook2 workbook) {
        super(workbook);
    }

    public void read(Record record) {
        // Nothing follows the common header, so the cell is written with no t and no v.
        super.read(record);
    }

    /** The cell the record is about (0-based row and column). */
    public ValueRef getCellRef() {
        return valueRef;
    }
}
