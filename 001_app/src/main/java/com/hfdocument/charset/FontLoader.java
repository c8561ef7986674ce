package com.hfdocument.charset;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;

import breaking.DocumentContext;

/**
 * Typefaces by family name: a font file the plug-in keeps under its library folder
 * (<libsPath>/fonts/<family>.ttf, .otf or .ttc), else the system's family of that name.
 */
public class FontLoader {
    /**
     * Tried in this order, and the first existing file wins.
     */
    private static final String[] EXTENSIONS = {".ttf", ".otf", ".ttc"};

    public static Typeface loadTypeface(DocumentContext context, String family) {
        if (TextUtils.isEmpty(family)) {
            // A null or empty family gives the default typeface without looking on disk.
            return Typeface.DEFAULT;
        }
        String libsPath = context != null ? context.getLibsPath() : null;
        if (!TextUtils.isEmpty(libsPath)) {
            for (String extension : EXTENSIONS) {
                File file = new File(new File(libsPath, "fonts"), family + extension);
                // Skips folders and missing files and moves on to the next extension.
                if (file.isFile()) {
                    try {
                        return Typeface.createFromFile(file);
                    } catch (RuntimeException e) {
                        // an unreadable font file falls back to the system family
                        break;
                    }
                }
            }
        }
        // Also reached when there is no context or libs path.
        return Typeface.create(family, Typeface.NORMAL);
    }
}
