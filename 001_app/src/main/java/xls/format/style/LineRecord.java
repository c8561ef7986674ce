package xls.format.style;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import app.workbook.Workbook2;

/**
 * A text data point (0x0204): a 2-byte character count and a flags byte whose bit 0 says the
 * characters take two bytes, else one.
 */
public class LineRecord extends SeriesPoint {

    public String text = "";

    public LineRecord(Workbook2 workbook) {
        super(workbook);
    }

    public void read(Record record) {
        super.read(record);
        int count = record.readUShort();
        // When bit 0 is clear, each byte is widened to one char.
        boolean wide = (record.readUByte() & 1) != 0;
        // The count is at most 65535 characters.
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append((char) (wide ? record.readUShort() : record.readUByte()));
        }
        text = builder.toString();
    }

    @Override
    protected String getValueType() {
        // Inline strings are written as is/t instead of v.
        return "inlineStr";
    }

    @Override
    protected String getValueText() {
        return text;
    }

    /** The cell the record is about (0-based row and column). */
    public ValueRef getCellRef() {
        return valueRef;
    }
}
