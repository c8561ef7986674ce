package app.office.xls.model.records;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import app.workbook.Workbook2;
import xls.format.style.SeriesPoint;

/** A cell holding a shared string (LABELSST, 0x00FD): its cell and format, then the string's index. */
public class SharedStringRecord extends SeriesPoint {

    public static final int SID = 0xFD;

    /** The index into the workbook's shared strings. */
    public int sstIndex = -1;

    public SharedStringRecord(Workbook2 workbook) {
        super(workbook);
    }

    @Override
    public void read(Record record) {
        super.read(record);
        // Four bytes, low word first. An index with the top bit set reads as negative and then
        // gives no text.
        sstIndex = record.readUShort() | (record.readUShort() << 16);
    }

    @Override
    protected String getValueType() {
        return "s";
    }

    @Override
    protected String getValueText() {
        return sstIndex < 0 ? null : String.valueOf(sstIndex);
    }

    /** The cell the record is about (0-based row and column). */
    public ValueRef getCellRef() {
        return valueRef;
    }
}
