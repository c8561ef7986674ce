package app.office.xls.model.records;

import java.util.LinkedHashMap;

import app.office.xls.io.Record;
import app.workbook.Workbook2;
import app.workbook.style.CharFormat;

/**
 * The extension of a cell format (XFEXT record): the full colours (RGB or theme with a tint) the
 * format's fill, border sides and text take instead of their palette colours, for the XF at
 * xfIndex.
 */
public class XfExtRecord {
    public static final int FILL_FOREGROUND = 0x04;
    public static final int FILL_BACKGROUND = 0x05;
    public static final int BORDER_TOP = 0x07;
    public static final int BORDER_BOTTOM = 0x08;
    public static final int BORDER_LEFT = 0x09;
    public static final int BORDER_RIGHT = 0x0A;
    public static final int TEXT_COLOR = 0x0D;

    public int xfIndex;
    public Properties properties;

    /** The colours of an extension by property type, and the workbook whose tables they go into. */
    public static class Properties {
        public Workbook2 workbook;
        public final LinkedHashMap<Integer, CharFormat> colors = new LinkedHashMap<>();

        /** The colour of a property type; null when the extension does not set it. */
        public CharFormat color(int type) {
            return colors.get(type);
        }
    }

    /**
     * Reads the 12-byte future-record header, a reserved word, the XF index, a reserved word, the
     * property count, then each property's type, size (its 4 header bytes included) and data; the
     * colour ones (a type word, a tint, a value and 8 unused bytes) are kept.
     */
    public void read(Record record) {
        properties = new Properties();
        properties.workbook = record.getWorkbook();
        // Skips the 12-byte future-record header and the reserved word before the XF index.
        skip(record, 14);
        xfIndex = record.readUShort();
        record.readUShort();
        int count = record.readUShort();
        // Stops at the count, or when no 4-byte property header is left.
        for (int i = 0; i < count && record.available() >= 4; i++) {
            int type = record.readUShort();
            // The size counts the type and size words, so 4 is taken off, and the result is kept
            // between 0 and what is left. For example, a size of 20 gives 16 data bytes.
            int size = Math.min(Math.max(record.readUShort() - 4, 0), record.available());
            // Border types run from 0x07 through 0x0B, one past BORDER_RIGHT.
            boolean color = type == FILL_FOREGROUND || type == FILL_BACKGROUND || type == TEXT_COLOR
                    || (type >= BORDER_TOP && type <= 0x0B);
            if (color && size >= 8) {
                int colorType = record.readUShort();
                // The tint is a signed 16-bit value.
                int tint = (short) record.readUShort();
                int low = record.readUShort();
                int value = low | (record.readUShort() << 16);
                // Bytes past the 8 colour bytes are skipped, so the next property starts at its
                // type word.
                skip(record, size - 8);
                properties.colors.put(type, toFormat(colorType, tint, value));
            } else {
                skip(record, size);
            }
        }
    }

    private static CharFormat toFormat(int colorType, int tint, int value) {
        // Type 1 is a palette index, 3 a theme colour with tint, and 0 no colour. Any other type
        // is taken as RGB.
        if (colorType == 1) {
            return CharFormat.indexed(value);
        }
        CharFormat format = new CharFormat();
        format.enabled = colorType != 0;
        if (colorType == 3) {
            format.colorType = 3;
            format.colorValue = value;
            format.tint = tint;
        } else if (colorType != 0) {
            // the value's bytes are red, green, blue, alpha
            format.colorType = 2;
            // Red moves to bits 16 to 23 and alpha is forced opaque. For example, red FF, green
            // 80, blue 00 gives 0xFFFF8000.
            format.colorValue = 0xFF000000 | ((value & 0xFF) << 16) | (value & 0xFF00) | ((value >> 16) & 0xFF);
        }
        return format;
    }

    private static void skip(Record record, int count) {
        // Stops at the record's end rather than reading past it.
        for (int i = 0; i < count && record.available() > 0; i++) {
            record.readUByte();
        }
    }
}
