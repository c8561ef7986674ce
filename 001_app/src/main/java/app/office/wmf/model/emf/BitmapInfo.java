package app.office.wmf.model.emf;

import app.office.wmf.io.RecordReader;

import java.io.IOException;

/**
 * A bitmap's format (BITMAPINFO): the header and its colour table, read in full.
 */
public class BitmapInfo {
    public final int width;
    public final int height;
    public final int bitCount;
    public final int compression;

    public BitmapInfo(RecordReader reader) throws IOException {
        int headerSize = reader.readInt();
        width = reader.readInt();
        height = reader.readInt();
        reader.readUnsignedShort(); // planes
        bitCount = reader.readUnsignedShort();
        compression = reader.readInt();
        reader.readInt(); // image size
        reader.readInt(); // x pixels per metre
        reader.readInt(); // y pixels per metre
        int colorsUsed = reader.readInt();
        reader.readInt(); // important colours
        reader.skip(headerSize - 40);
        int colors = colorsUsed != 0 ? colorsUsed : (bitCount <= 8 ? 1 << bitCount : 0);
        if (compression == 3 && colors == 0 && headerSize == 40) {
            colors = 3; // BI_BITFIELDS: three masks after a 40-byte header
        }
        reader.skip(4L * colors);
    }
}
