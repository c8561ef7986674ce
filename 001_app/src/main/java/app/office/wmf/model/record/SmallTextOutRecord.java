package app.office.wmf.model.record;

import app.office.wmf.io.RecordReader;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A short text record (EMR_SMALLTEXTOUT): reference point, options and the text, 8-bit with
 * ETO_SMALL_CHARS, else UTF-16LE; a bounds rectangle comes first unless ETO_NO_RECT.
 */
public class SmallTextOutRecord {
    private static final int ETO_NO_RECT = 0x100;
    private static final int ETO_SMALL_CHARS = 0x200;

    public final int x;
    public final int y;
    public final int options;
    public final String text;

    public SmallTextOutRecord(RecordReader reader) throws IOException {
        x = reader.readInt();
        y = reader.readInt();
        int count = reader.readInt();
        options = reader.readInt();
        reader.readInt(); // graphics mode
        reader.readFloat(); // x scale
        reader.readFloat(); // y scale
        // The bounds rectangle is present only without ETO_NO_RECT; it is read and dropped to
        // reach the text.
        if ((options & ETO_NO_RECT) == 0) {
            reader.readRect();
        }
        boolean small = (options & ETO_SMALL_CHARS) != 0;
        // count is in characters: one byte each with ETO_SMALL_CHARS, else two, so 5 characters
        // take 5 or 10 bytes.
        byte[] bytes = reader.readBytes(small ? count : count * 2);
        text = new String(bytes, small ? Charset.forName("windows-1252") : Charset.forName("UTF-16LE"));
    }
}
