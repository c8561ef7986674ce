package app.office.util;

/**
 * Length units of drawing layouts.
 */
public class Units {
    private Units() {
    }

    /** A length in millimetres (layout constraint values) in pixels at 96 dpi. */
    public static double toPixels(float millimetres) {
        // 25.4 mm to the inch; e.g. 10 mm gives 10 * 96 / 25.4 ≈ 37.8 px.
        return millimetres * 96.0 / 25.4;
    }
}
