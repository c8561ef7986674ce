package app.docx.sheet;

/** Drawing lengths in EMU and pixels (9525 EMU a pixel at 96 dpi). */
public final class EmuUnits {
    public static final double EMU_PER_PIXEL = 9525.0;

    private EmuUnits() {
    }

    public static float emuToPixels(double emu) {
        // e.g. 914400 EMU, an inch, gives 96 pixels.
        return (float) (emu / EMU_PER_PIXEL);
    }

    /** an EMU value as text in pixels; 0 when it is missing or not a number */
    public static float emuToPixels(String emu) {
        if (emu == null) {
            return 0f;
        }
        try {
            // Surrounding spaces are trimmed before parsing.
            return emuToPixels(Double.parseDouble(emu.trim()));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The inverse of emuToPixels: 2 pixels give 19050 EMU.
     */
    public static double toEmu(double pixels) {
        return pixels * EMU_PER_PIXEL;
    }
}
