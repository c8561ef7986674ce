package app.office.xls.model.records;

import app.office.xls.io.Record;

/**
 * XFCRC (0x087C): how many cell formats the XFEXT records that follow were written for, and the
 * checksum of those formats.
 */
public class XfCrcRecord {

    public int xfCount;

    public long crc;

    /** The 12-byte future-record header and 2 reserved bytes come first. */
    public void read(Record record) {
        // Seven words skip 14 bytes: the 12-byte header and the 2 reserved bytes.
        for (int i = 0; i < 7; i++) {
            record.readUShort();
        }
        xfCount = record.readUShort();
        // Built as a long so that a set high bit stays unsigned.
        crc = record.readUShort() | ((long) record.readUShort() << 16);
    }
}
