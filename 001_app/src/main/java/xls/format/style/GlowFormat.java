package xls.format.style;

import app.office.xls.io.Record;

/**
 * The end of a chart object (0x0855): its kind after a 12-byte future-record header; a record too
 * short for it leaves it 0.
 */
public class GlowFormat {

    public int kind;

    public void read(Record record) {
        // 14 bytes are the 12-byte header plus the 2-byte kind; anything shorter leaves kind 0.
        if (record.available() < 14) {
            return;
        }
        for (int i = 0; i < 12; i++) {
            record.readUByte();
        }
        kind = record.readUShort();
    }
}
