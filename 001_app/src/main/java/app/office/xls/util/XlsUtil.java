package app.office.xls.util;

/**
 * Bit fields of BIFF record words and the colour strings SpreadsheetML and DrawingML write.
 */
public final class XlsUtil {

    private XlsUtil() {
    }

    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 1) != 0;
    }

    /** The bits from first to last, both included, shifted down to bit 0. */
    public static int getBits(int value, int first, int last) {
        int width = last - first + 1;
        return (value >>> first) & (width >= 32 ? -1 : (1 << width) - 1);
    }

    /** "RRGGBB" of an RGB value, as DrawingML's srgbClr takes it. */
    public static String toRgbHex(int rgb) {
        return String.format("%06X", rgb & 0xFFFFFF);
    }

    /** "FFRRGGBB", the opaque ARGB SpreadsheetML's rgb attributes take. */
    public static String toSaxRgb(int rgb) {
        return "FF" + toRgbHex(rgb);
    }

    public static String toDomRgb(int rgb) {
        return toSaxRgb(rgb);
    }

    /** The opaque ARGB value of a colour (its alpha set to FF). */
    public static int toArgb(int color) {
        return 0xFF000000 | color;
    }

    /** "#RRGGBB" of an RGB value, as android.graphics.Color.parseColor takes it. */
    public static String toHexColor(int rgb) {
        return "#" + toRgbHex(rgb);
    }
}
