package app.office.biff.io;

/** Little-endian values of a BIFF buffer. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static short getShort(byte[] data, int pos) {
        // The high byte is not masked: its sign bits are shifted in, but the cast to short drops
        // everything above 16 bits. For example, 34 12 gives 0x1234.
        return (short) ((data[pos] & 0xFF) | (data[pos + 1] << 8));
    }

    public static int getUShort(byte[] data, int pos) {
        return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
    }

    public static int getInt(byte[] data, int pos) {
        // Bytes 01 00 00 80 give 0x80000001, a negative int; the high bit of the upper half
        // becomes the sign.
        return getUShort(data, pos) | (getUShort(data, pos + 2) << 16);
    }
}
