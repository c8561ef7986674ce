package org.apache.poi.external.and.awt;

/**
 * An sRGB colour of the POI fork (the awt Color Android lacks): the named colours and the packed
 * ARGB value the callers read.
 */
public class Color {
    public static final Color white = new Color(255, 255, 255);
    public static final Color black = new Color(0, 0, 0);

    private final int value;

    public Color(int r, int g, int b) {
        value = 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public int getRGB() {
        return value;
    }
}
