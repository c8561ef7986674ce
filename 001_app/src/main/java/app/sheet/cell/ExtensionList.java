package app.sheet.cell;

import java.util.ArrayList;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;

/**
 * The future records (ids 0x0800 to 0x08FF) that follow a workbook's styles and that nothing
 * before them read, kept as they are.
 */
public class ExtensionList {
    public final ArrayList<Record> records = new ArrayList<>();

    /** Takes the run of future records at the head of the stream; false when there is none. */
    public boolean read(RecordStream stream) {
        int sid;
        // Stops at the first id outside 0x0800 to 0x08FF and leaves that record at the stream
        // head.
        while ((sid = stream.peekId()) >= 0x0800 && sid <= 0x08FF) {
            records.add(stream.findRecord(sid));
        }
        return !records.isEmpty();
    }
}
