package com.Zalratec;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the color and stroke width last chosen for each annotation setting key.
 */
public class BitmapFiles {
    /**
     * Static maps: choices last for the process and are shared by every shape of the same key; a
     * key never saved reads back as null.
     */
    private static final Map<Integer, Integer> colors = new HashMap<>();
    private static final Map<Integer, Float> strokeWidths = new HashMap<>();

    public static void saveColor(int key, int color) {
        colors.put(key, color);
    }

    public static void saveStrokeWidth(int key, float width) {
        strokeWidths.put(key, width);
    }

    public static Integer getColor(int key) {
        return colors.get(key);
    }

    public static Float getStrokeWidth(int key) {
        return strokeWidths.get(key);
    }
}
