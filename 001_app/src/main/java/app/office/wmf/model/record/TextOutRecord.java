package app.office.wmf.model.record;

import app.office.wmf.io.RecordReader;

import android.graphics.Rect;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A text record (EMR_EXTTEXTOUTA/W): reference point, options, clip rectangle, the text (8-bit or
 * UTF-16LE) and the advance of each character. String and advances lie at offsets from the
 * record's start.
 */
public class TextOutRecord {
    /** ETO_PDY: the advances come as x and y pairs. */
    private static final int ETO_PDY = 0x2000;

    public final int x;
    public final int y;
    public final int options;
    public final Rect rect;
    public final String text;
    public final int[] dx;

    /** headerSize: the bytes of the record read before (type and size). */
    public TextOutRecord(RecordReader reader, int headerSize, boolean ansi) throws IOException {
        reader.readRect(); // bounds
        reader.readInt(); // graphics mode
        reader.readFloat(); // x scale
        reader.readFloat(); // y scale
        x = reader.readInt();
        y = reader.readInt();
        int count = reader.readInt();
        int stringOffset = reader.readInt();
        options = reader.readInt();
        rect = reader.readRect();
        int dxOffset = reader.readInt();
        // 68 bytes have been read since the header: bounds 16, mode 4, scales 8, point 8, count,
        // offset and options 12, rectangle 16, dx offset 4. read is the position from the record's
        // start.
        long read = headerSize + 68;
        int stringBytes = ansi ? count : count * 2;
        int dxCount = (options & ETO_PDY) != 0 ? count * 2 : count;
        String decoded = "";
        int[] advances = null;
        // The string and the advances may come in either order. The reader only moves forward, so
        // the one at the lower offset is read first; a dxOffset of 0 means no advances.
        boolean stringFirst = dxOffset == 0 || stringOffset <= dxOffset;
        for (int pass = 0; pass < 2; pass++) {
            boolean readString = (pass == 0) == stringFirst;
            // An offset lying before what is already read is not reached, and the text stays
            // empty.
            if (readString && count > 0 && stringOffset >= read) {
                reader.skip(stringOffset - read);
                byte[] bytes = reader.readBytes(stringBytes);
                read = stringOffset + stringBytes;
                decoded = new String(bytes, ansi ? Charset.forName("windows-1252") : Charset.forName("UTF-16LE"));
            } else if (!readString && count > 0 && dxOffset != 0 && dxOffset >= read) {
                reader.skip(dxOffset - read);
                int[] values = new int[dxCount];
                for (int i = 0; i < dxCount; i++) {
                    values[i] = reader.readInt();
                }
                read = dxOffset + 4L * dxCount;
                advances = new int[count];
                // With ETO_PDY the values are x,y pairs and step 2 keeps only the x advances. For
                // example, 3 characters give 6 values and use those at 0, 2 and 4.
                int step = dxCount / count;
                for (int i = 0; i < count; i++) {
                    advances[i] = values[i * step];
                }
            }
        }
        text = decoded;
        dx = advances;
    }
}
