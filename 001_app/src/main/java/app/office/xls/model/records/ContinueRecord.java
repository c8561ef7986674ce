package app.office.xls.model.records;

import app.office.xls.io.Record;

/** The rest of the record before it that did not fit (CONTINUE, 0x003C): its bytes as they are. */
public class ContinueRecord {

    public static final int SID = 0x3C;

    public byte[] data = new byte[0];

    public void read(Record record) {
        // Copies whatever is left of the record; an empty record leaves an empty array.
        data = new byte[record.available()];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) record.readUByte();
        }
    }
}
