package app.xls.chart.model;

import java.nio.charset.Charset;

import app.office.xls.io.Record;

/**
 * A short string of a BIFF record: a one-byte character count, then (Unicode form) a flags byte
 * whose bit 0 says the characters take two bytes, else one; the ANSI form of older files holds
 * code-page bytes.
 */
public class XlString {

    public enum StringType {
        ShortXLAnsiString, ShortXLUnicodeString,
        /** A two-byte character count, then as ShortXLUnicodeString. */
        XLUnicodeString
    }

    /**
     * Every ANSI string is decoded as windows-1252.
     */
    private static final Charset ANSI = Charset.forName("windows-1252");

    private final StringType type;
    /**
     * This is empty until read, so getText never returns null.
     */
    private String text = "";

    public XlString(StringType type) {
        this.type = type;
    }

    public void read(Record record) {
        // Only XLUnicodeString has a two-byte count. The count is in characters, not bytes.
        int count = type == StringType.XLUnicodeString ? record.readUShort() : record.readUByte();
        if (type != StringType.ShortXLAnsiString) {
            boolean wide = (record.readUByte() & 1) != 0;
            StringBuilder builder = new StringBuilder(count);
            for (int i = 0; i < count; i++) {
                // A wide character is one UTF-16 unit. A narrow one is a code 0 to 255 taken as
                // that char.
                builder.append((char) (wide ? record.readUShort() : record.readUByte()));
            }
            text = builder.toString();
        } else {
            byte[] bytes = new byte[count];
            for (int i = 0; i < count; i++) {
                bytes[i] = (byte) record.readUByte();
            }
            text = new String(bytes, ANSI);
        }
    }

    public String getText() {
        return text;
    }
}
