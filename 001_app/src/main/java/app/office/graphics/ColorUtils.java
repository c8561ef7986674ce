package app.office.graphics;

/**
 * Colour values as the document formats write them.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** hex digits of an ARGB colour: RRGGBB when rgbOnly, else AARRGGBB (upper case) */
    public static String formatColor(Integer color, boolean rgbOnly) {
        // Negative values print as unsigned: 0x80FF0000 gives "FF0000" with rgbOnly, else
        // "80FF0000".
        return rgbOnly ? String.format("%06X", color & 0xFFFFFF) : String.format("%08X", color);
    }
}
