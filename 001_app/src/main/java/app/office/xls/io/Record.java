package app.office.xls.io;

import app.workbook.Workbook2;

/**
 * The data of one BIFF record of a workbook stream, read from the start in little-endian order;
 * each read moves on past what it took.
 */
public class Record {

    private final int sid;
    private final byte[] data;
    private final Workbook2 workbook;
    private int position;

    public Record(int sid, byte[] data, Workbook2 workbook) {
        this.sid = sid;
        this.data = data;
        this.workbook = workbook;
    }

    public int readUByte() {
        // There is no bounds check: reading past the data throws ArrayIndexOutOfBoundsException.
        return data[position++] & 0xFF;
    }

    public int readUShort() {
        int low = readUByte();
        // Low byte first: bytes 0x34, 0x12 give 0x1234.
        return low | (readUByte() << 8);
    }

    /** Eight bytes as an IEEE double, low word first. */
    public double readDouble() {
        // Widening to long before the shift keeps a word of 0x8000 or more from turning the int
        // negative and sign-extending into the high half.
        long low = readUShort() | ((long) readUShort() << 16);
        long high = readUShort() | ((long) readUShort() << 16);
        return Double.longBitsToDouble(low | (high << 32));
    }

    /** How many bytes are left to read. */
    public int available() {
        return data.length - position;
    }

    public int getSid() {
        return sid;
    }

    /** The workbook the record belongs to (version, palette, the shared border and fill tables). */
    public Workbook2 getWorkbook() {
        return workbook;
    }
}
