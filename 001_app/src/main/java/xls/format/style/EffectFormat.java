package xls.format.style;

import app.office.xls.io.Record;

/**
 * The start of a chart object (0x0854): kind, context and two instance numbers after a 12-byte
 * future-record header; a record too short for them leaves them 0.
 */
public class EffectFormat {

    public int kind;
    public int context;
    public int instance1;
    public int instance2;

    public void read(Record record) {
        // 20 bytes are the 12-byte header plus four 2-byte fields; a shorter record leaves all
        // four 0.
        if (record.available() < 20) {
            return;
        }
        // The header bytes are skipped unread.
        for (int i = 0; i < 12; i++) {
            record.readUByte();
        }
        kind = record.readUShort();
        context = record.readUShort();
        instance1 = record.readUShort();
        instance2 = record.readUShort();
    }
}
