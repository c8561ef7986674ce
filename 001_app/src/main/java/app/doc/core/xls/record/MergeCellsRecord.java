package app.doc.core.xls.record;

import java.util.ArrayList;

import app.office.xls.io.Record;
import app.sheet.RowFilter;

/** MERGECELLS (0x00E5): merged ranges, kept 1-based as the sheet's rows and columns are. */
public class MergeCellsRecord {
    public final ArrayList<RowFilter.MergedRange> ranges = new ArrayList<>();

    public void read(Record record) {
        int count = record.readUShort();
        // Each range is four 16-bit values. A count larger than the data stops at what is there.
        for (int i = 0; i < count && record.available() >= 8; i++) {
            int firstRow = record.readUShort() + 1;
            int lastRow = record.readUShort() + 1;
            int firstCol = record.readUShort() + 1;
            int lastCol = record.readUShort() + 1;
            ranges.add(new RowFilter.MergedRange(firstRow, lastRow, firstCol, lastCol));
        }
    }

    public void applyTo(RowFilter filter) {
        for (RowFilter.MergedRange range : ranges) {
            filter.addRange(range);
        }
    }
}
