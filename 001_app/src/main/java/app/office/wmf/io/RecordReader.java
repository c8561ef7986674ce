package app.office.wmf.io;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian fields of metafile records. position counts the bytes read since the
 * reader was made or since the last mark (a record's start).
 */
public class RecordReader {
    private final InputStream in;
    private long position;

    public RecordReader(InputStream stream) {
        in = stream;
    }

    /**
     * E.g. mark(0) at a record's start makes position count the bytes read into that record.
     */
    public void mark(int at) {
        position = at;
    }

    public long position() {
        return position;
    }

    private int next() throws IOException {
        int b = in.read();
        // End of stream throws, so a short record fails instead of yielding -1 as data.
        if (b < 0) {
            throw new EOFException();
        }
        position++;
        return b;
    }

    public int readByte() throws IOException {
        return next();
    }

    public byte[] readBytes(int count) throws IOException {
        byte[] bytes = new byte[count];
        int at = 0;
        while (at < count) {
            // Loops because read may return fewer bytes than asked. A negative count fails already
            // when the array is made.
            int n = in.read(bytes, at, count - at);
            if (n < 0) {
                throw new EOFException();
            }
            at += n;
        }
        // Added only once all bytes arrived; on EOF position stays as it was before the call.
        position += count;
        return bytes;
    }

    public int readUnsignedShort() throws IOException {
        int lo = next();
        // Low byte first: bytes 0x34 0x12 give 0x1234.
        return (next() << 8) | lo;
    }

    public short readSignedShort() throws IOException {
        // E.g. 0xFFFF becomes -1.
        return (short) readUnsignedShort();
    }

    /** A 16-bit word, signed as coordinates are. */
    public int readWord() throws IOException {
        return readSignedShort();
    }

    public int readInt() throws IOException {
        int lo = readUnsignedShort();
        // Low word first. A high word of 0x8000 or more makes the result negative, so sizes go
        // through readUnsignedInt.
        return (readUnsignedShort() << 16) | lo;
    }

    public long readUnsignedInt() throws IOException {
        return readInt() & 0xFFFFFFFFL;
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    /** A COLORREF (0x00BBGGRR) as an opaque ARGB colour. */
    public int readColor() throws IOException {
        int r = next();
        int g = next();
        int b = next();
        // The fourth byte is the COLORREF's unused high byte; e.g. bytes 11 22 33 00 give
        // 0xFF112233.
        next();
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** A RECTL: left, top, right, bottom. */
    public Rect readRect() throws IOException {
        int left = readInt();
        int top = readInt();
        int right = readInt();
        int bottom = readInt();
        return new Rect(left, top, right, bottom);
    }

    /** An XFORM (eM11, eM12, eM21, eM22, eDx, eDy) as a matrix. */
    public Matrix readXForm() throws IOException {
        float m11 = readFloat();
        float m12 = readFloat();
        float m21 = readFloat();
        float m22 = readFloat();
        float dx = readFloat();
        float dy = readFloat();
        Matrix matrix = new Matrix();
        // Android's row-major order, so a point maps as x' = eM11*x + eM21*y + eDx and y' = eM12*x
        // + eM22*y + eDy.
        matrix.setValues(new float[] {m11, m21, dx, m12, m22, dy, 0f, 0f, 1f});
        return matrix;
    }

    public void skip(long count) throws IOException {
        // Byte by byte, so position stays exact and a short stream throws EOF; a count of 0 or
        // below reads nothing.
        for (long i = 0; i < count; i++) {
            next();
        }
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            // nothing more is read
        }
    }
}
