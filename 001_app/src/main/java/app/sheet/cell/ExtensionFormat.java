package app.sheet.cell;

import java.util.Vector;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;

/**
 * The gradient and picture fill of a chart part: up to two records 0x1066 with the continue
 * records (0x003C) that carry the rest of their data.
 */
public class ExtensionFormat extends ChartComponent {

    public Vector<Record> records = new Vector<Record>();

    @Override
    public boolean readRecords(RecordStream stream) {
        int m = 0;
        // The peek happens before the counter, so a third 0x1066 stays unread. Each 0x1066 takes
        // every continue record that follows it.
        while (0x1066 == stream.peekId() && m++ < 2) {
            records.add(stream.findRecord(0x1066));
            while (0x003C == stream.peekId()) {
                records.add(stream.findRecord(0x003C));
            }
        }
        // Returns true when at least one record was taken.
        return !records.isEmpty();
    }
}
