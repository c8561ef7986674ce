package app.sheet.type;

/**
 * Cell type codes as the sheet readers keep them (0 blank, 1 boolean, 2 number, 3 error, 4 shared
 * string, 5 inline string, 6 date, 7 formula, 8 none), their names, and the text forms of sizes
 * and column letters the style and row readers meet.
 */
public class CellTypes {
    private static final String[] NAMES = {
            "BLANK", "BOOLEAN", "NUMBER", "ERROR", "SHARED_STRING", "INLINE_STRING", "DATE", "FORMULA", "NONE"
    };

    /** The name of a type code; "UNKNOWN" for a code out of range. */
    public static String typeName(int type) {
        // Codes match the NAMES positions, so a new code has to be added to the array at its own
        // index.
        return type >= 0 && type < NAMES.length ? NAMES[type] : "UNKNOWN";
    }

    /** A size written as the style sheet keeps it: "11.0" -> "11", "10.5" stays. */
    public static String fromString(String size) {
        if (size == null) {
            return null;
        }
        // Only an exact ".0" ending is cut: "11.00" and "11.50" are kept as they are.
        return size.endsWith(".0") ? size.substring(0, size.length() - 2) : size;
    }

    public static String parse(String size) {
        return fromString(size);
    }

    /** A size's number; 0 for text that is none. */
    public static float parseSize(String size) {
        try {
            // Null throws NullPointerException and non-numeric text throws NumberFormatException;
            // both are caught here and give 0.
            return Float.parseFloat(size);
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** The type code of an xlsx cell's t attribute (n or absent: a number). */
    public static int toTypeCode(String t) {
        if (t == null || t.isEmpty() || "n".equals(t)) {
            return 2;
        }
        switch (t) {
            case "b": return 1;
            case "e": return 3;
            case "s": return 4;
            case "inlineStr": return 5;
            case "d": return 6;
            case "str": return 7;
            // Any other t value maps to 8, the NONE code.
            default: return 8;
        }
    }

    /** "AB" -> 27 (0-based column of the letters), "3" -> 3; -1 for text with neither. */
    public static int toColumnIndex(String ref) {
        if (ref == null) {
            return -1;
        }
        int col = 0;
        int i = 0;
        while (i < ref.length() && Character.isLetter(ref.charAt(i))) {
            // Base 26 with A=1, so "AB" gives 1*26 + 2 = 28 and the -1 below makes it 27. Lower
            // case counts the same as upper.
            col = col * 26 + (Character.toUpperCase(ref.charAt(i)) - 'A' + 1);
            i++;
        }
        // Only text made entirely of digits gets here. "12A" has no leading letters and is not all
        // digits, so it gives -1.
        if (i == 0 && !ref.isEmpty() && ref.chars().allMatch(Character::isDigit)) {
            // an index written as a number (a cell's s="3") is that index
            return Integer.parseInt(ref);
        }
        // Row digits after the letters are ignored, so "B7" gives 1.
        return i == 0 ? -1 : col - 1;
    }
}
