package app.office.xls.model.data;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.NumberToTextConverter;

import app.office.xls.io.Record;

/**
 * A formula's result as BIFF keeps it: 8 bytes that are a number, or, when the last two are 0xFFFF,
 * a type in the first (0 a string, in the STRING record that follows; 1 a boolean; 2 an error
 * code; 3 an empty string) with the value in the third. A string result's text is in part.text.
 */
public class TextBlock implements Cloneable {

    /** Result types as getType answers them: the BIFF ones, and a number. */
    public static final int STRING = 0;
    public static final int BOOLEAN = 1;
    public static final int ERROR = 2;
    public static final int EMPTY = 3;
    public static final int NUMBER = 4;

    public Part part;

    /** Reads the 8 result bytes. */
    public void read(Record record) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) record.readUByte();
        }
        part = new Part();
        // Bytes 6 and 7 of 0xFF mark a non-number result. A double with those top bits is always a
        // NaN, so no real number is taken for one.
        if ((bytes[6] & 0xFF) == 0xFF && (bytes[7] & 0xFF) == 0xFF) {
            part.type = bytes[0] & 0xFF;
            // The value is in the third byte: a boolean's 0 or 1, or an error code.
            part.code = bytes[2] & 0xFF;
        } else {
            long bits = 0;
            // Builds the bits little-endian, so bytes[7] lands in the top byte.
            for (int i = 7; i >= 0; i--) {
                bits = (bits << 8) | (bytes[i] & 0xFF);
            }
            part.type = NUMBER;
            part.number = Double.longBitsToDouble(bits);
        }
    }

    public int getType() {
        // Before read, the result counts as empty.
        return part == null ? EMPTY : part.type;
    }

    /** The result as a cell's v element holds it: the number's text, 1 or 0, the error's text. */
    public String asString() {
        if (part == null) {
            return "";
        }
        switch (part.type) {
            case NUMBER:
                return NumberToTextConverter.toText(part.number);
            case BOOLEAN:
                return part.code != 0 ? "1" : "0";
            case ERROR:
                // An error code that POI does not know is written as #N/A.
                return FormulaError.isValidCode(part.code) ? FormulaError.forInt(part.code).getString() : "#N/A";
            case STRING:
                // A string result whose text has not been set is written as empty.
                return part.text == null ? "" : part.text;
            default:
                return "";
        }
    }

    @Override
    public TextBlock clone() {
        try {
            TextBlock copy = (TextBlock) super.clone();
            if (part != null) {
                // Part is copied so that the clone's result can change apart from this one's. Its
                // fields are primitives and a String, so Part's shallow clone is enough.
                copy.part = part.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The decoded result. */
    public static class Part implements Cloneable {
        public int type = EMPTY;
        public double number;
        public int code;
        public String text;

        @Override
        public Part clone() {
            try {
                return (Part) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
