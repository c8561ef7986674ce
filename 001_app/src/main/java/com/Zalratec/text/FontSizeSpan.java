package com.Zalratec.text;

import android.text.style.AbsoluteSizeSpan;

/**
 * Marks text with the pixel size it was typed in.
 */
public class FontSizeSpan extends AbsoluteSizeSpan {
    public FontSizeSpan(int size) {
        // The size is in pixels, which is how AbsoluteSizeSpan(int) reads it.
        super(size);
    }
}
