package app.office.biff.io;

/** The bytes of a BIFF workbook stream and how many of them are used. */
public class RecordBuffer {

    private final byte[] data;
    /**
     * size may be less than data.length; bytes from size onward are not part of the stream.
     */
    private final int size;

    public RecordBuffer(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
