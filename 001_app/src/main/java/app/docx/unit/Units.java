package app.docx.unit;

/**
 * DrawingML lengths and sizes as the shape converter reads them: EMU (914400 an inch, 9525 a pixel
 * at 96 dpi) and hundredths of a point.
 */
public final class Units {
    /**
     * e.g. 914400 EMU, an inch, is 96 pixels.
     */
    public static final double EMU_PER_PIXEL = 9525.0;

    private Units() {
    }

    /** a length in EMU in pixels */
    public static float toPixels(double emu) {
        return (float) (emu / EMU_PER_PIXEL);
    }

    /** a length attribute in EMU in pixels; def when it is missing or not a number */
    public static float parseLength(String emu, float def) {
        // A missing value gives def, where parsePoints gives 0.
        if (emu == null) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed before parsing.
            return toPixels(Double.parseDouble(emu.trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** a font size (sz, hundredths of a point) in points; 0 when it is not a number */
    public static float parseSize(String sz) {
        // Same as parsePoints: sz 2400 gives 24 points.
        return parsePoints(sz);
    }

    /** a spacing or size in hundredths of a point (spcPts val, sz) in points; 0 when not a number */
    public static float parsePoints(String hundredths) {
        if (hundredths == null) {
            return 0f;
        }
        try {
            // e.g. spcPts 1200 gives 12 points; fractions are kept.
            return Float.parseFloat(hundredths.trim()) / 100f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
