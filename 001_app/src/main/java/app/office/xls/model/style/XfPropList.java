package app.office.xls.model.style;

import java.util.LinkedHashMap;

import app.office.xls.io.Record;
import app.workbook.style.CharFormat;

/**
 * The formatting properties (XFProps) of a differential format or a style extension: per property
 * type (0 fill pattern, 1 and 2 fill colours, 5 text colour, 6-10 top, bottom, left, right and
 * diagonal borders, 0x0F/0x10 alignment, 0x14 wrap, 0x18 font name, 0x19 weight, 0x1A underline,
 * 0x1C italic, 0x1D strike, 0x24 size in twips, 0x26 format code, 0x29 format id) its data.
 */
public class XfPropList {

    public static final int FILL_PATTERN = 0x00;
    public static final int FILL_FOREGROUND = 0x01;
    public static final int FILL_BACKGROUND = 0x02;
    public static final int TEXT_COLOR = 0x05;
    public static final int BORDER_TOP = 0x06;
    public static final int BORDER_BOTTOM = 0x07;
    public static final int BORDER_LEFT = 0x08;
    public static final int BORDER_RIGHT = 0x09;
    public static final int BORDER_DIAGONAL = 0x0A;
    public static final int HORIZONTAL = 0x0F;
    public static final int VERTICAL = 0x10;
    public static final int WRAP = 0x14;
    public static final int FONT_NAME = 0x18;
    public static final int FONT_WEIGHT = 0x19;
    public static final int UNDERLINE = 0x1A;
    public static final int ITALIC = 0x1C;
    public static final int STRIKE = 0x1D;
    public static final int FONT_SIZE = 0x24;
    public static final int FORMAT_CODE = 0x26;
    public static final int FORMAT_ID = 0x29;

    private final LinkedHashMap<Integer, byte[]> props = new LinkedHashMap<>();

    /** Reads the properties: a reserved word, their count, then each one's type, size (its 4 header bytes included) and data. */
    public static XfPropList read(Record record) {
        XfPropList list = new XfPropList();
        if (record.available() < 4) {
            return list;
        }
        record.readUShort();
        int count = record.readUShort();
        for (int i = 0; i < count && record.available() >= 4; i++) {
            int type = record.readUShort();
            int size = Math.min(Math.max(record.readUShort() - 4, 0), record.available());
            list.props.put(type, readBytes(record, size));
        }
        return list;
    }

    static byte[] readBytes(Record record, int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) record.readUByte();
        }
        return data;
    }

    public boolean has(int type) {
        return props.containsKey(type);
    }

    public boolean hasAny(int... types) {
        for (int type : types) {
            if (has(type)) {
                return true;
            }
        }
        return false;
    }

    /** The property's little-endian number of up to four bytes from offset; 0 when it has none. */
    public int number(int type, int offset, int size) {
        byte[] data = props.get(type);
        int value = 0;
        for (int i = size - 1; data != null && i >= 0; i--) {
            value = (value << 8) | (offset + i < data.length ? data[offset + i] & 0xFF : 0);
        }
        return value;
    }

    /** A colour property (XFPropColor): auto, a palette index, an RGB value or a theme colour with a tint. */
    public CharFormat color(int type) {
        CharFormat color = new CharFormat();
        if (!has(type)) {
            return color;
        }
        int flags = number(type, 0, 1);
        int colorType = flags >> 1;
        int tint = (short) number(type, 2, 2);
        if (colorType == 1) {
            return CharFormat.indexed(number(type, 1, 1));
        }
        color.enabled = colorType != 0;
        if (colorType == 3) {
            color.colorType = 3;
            color.colorValue = number(type, 1, 1);
            color.tint = tint;
        } else if (colorType != 0) {
            color.colorType = 2;
            color.colorValue = 0xFF000000 | (number(type, 4, 1) << 16) | (number(type, 5, 1) << 8) | number(type, 6, 1);
        }
        return color;
    }

    /** The line style of a border property (after its colour). */
    public int borderStyle(int type) {
        return number(type, 8, 2);
    }

    /** A string property: a character count, then UTF-16 characters. */
    public String string(int type) {
        byte[] data = props.get(type);
        if (data == null || data.length < 2) {
            return null;
        }
        int count = Math.min(number(type, 0, 2), (data.length - 2) / 2);
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append((char) number(type, 2 + i * 2, 2));
        }
        return builder.toString();
    }
}
