package app.office.xls.io;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import app.workbook.Workbook2;

/**
 * The records of a BIFF stream in order (a 2-byte id, a 2-byte length, then the data); the next
 * record can be looked at before it is taken.
 */
public class RecordStream {

    private final DataInputStream source;
    private final Workbook2 workbook;
    private Record next;
    /**
     * Records pushed back by addRecord, taken again in order once next is used.
     */
    private final java.util.ArrayDeque<Record> pending = new java.util.ArrayDeque<Record>();
    private boolean ended;

    public RecordStream(InputStream source, Workbook2 workbook) {
        this.source = new DataInputStream(source);
        this.workbook = workbook;
    }

    /** The id of the next record, or -1 at the end of the stream. */
    public int peekId() {
        Record record = peek();
        return record == null ? -1 : record.getSid();
    }

    /** Takes the next record when it has the given id; otherwise it stays and null is returned. */
    public Record findRecord(int sid) {
        Record record = peek();
        if (record == null || record.getSid() != sid) {
            return null;
        }
        // Clearing next takes the record; peek then fetches the following one only when asked.
        next = null;
        return record;
    }

    /**
     * Puts a record of the given id holding the two values (2 bytes each) in front of the stream:
     * it is the next record taken.
     */
    public void addRecord(int sid, int first, int second) {
        byte[] data = {(byte) first, (byte) (first >> 8), (byte) second, (byte) (second >> 8)};
        Record added = new Record(sid, data, workbook);
        // The record already looked at is not lost: it goes to the front of the queue, behind the
        // added one.
        if (next != null) {
            pending.addFirst(next);
        }
        next = added;
    }

    public Workbook2 getWorkbook() {
        return workbook;
    }

    private Record peek() {
        if (next == null && !pending.isEmpty()) {
            next = pending.removeFirst();
        }
        // Once ended is set, the source is never read again, so every later peek gives null.
        if (next == null && !ended) {
            try {
                // Each field is read byte by byte as little-endian; DataInputStream's own
                // readShort would read it big-endian.
                int sid = source.readUnsignedByte() | (source.readUnsignedByte() << 8);
                int length = source.readUnsignedByte() | (source.readUnsignedByte() << 8);
                byte[] data = new byte[length];
                source.readFully(data);
                next = new Record(sid, data, workbook);
            } catch (EOFException e) {
                ended = true;
            } catch (IOException e) {
                ended = true;
            }
        }
        return next;
    }

    /** The id of the next record, or -1 at the end of the stream. */
    public int getType() {
        return peekId();
    }

    /** Takes the next record when it has the given id; otherwise null. */
    public Record getRecord(int sid) {
        return findRecord(sid);
    }

    /**
     * Takes the run of records with the given id that comes next, at most max of them (0: no
     * limit); null when there are fewer than min (those found are taken all the same).
     */
    public java.util.Vector<Record> getRecords(int sid, int min, int max) {
        java.util.Vector<Record> records = new java.util.Vector<Record>();
        Record record;
        // A max of 0 or less means no limit. The loop stops at the first record of another id,
        // which stays in the stream.
        while ((max <= 0 || records.size() < max) && (record = findRecord(sid)) != null) {
            records.add(record);
        }
        // Records taken stay taken even when fewer than min were found.
        return records.size() < min ? null : records;
    }

    /** The workbook's format counts and mapping the cell writers use. */
    public app.office.xls.model.WorkbookInfo getWorkbookInfo() {
        return workbook;
    }
}
