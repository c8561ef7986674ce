package com.IxraNia;

import org.apache.poi.ss.usermodel.BuiltinFormats;

/**
 * The spreadsheet reader plug-in: its version, its switches and the built-in number formats.
 */
public class SpreadsheetReader {

    public static final String VERSION = "1.0.0";

    /** Filtering runs in the engine itself (no native library to wait for). */
    public static boolean libSupported = true;

    /** Shows style debug toasts; off. */
    public static boolean toastEnabled = false;

    public static String getVersionString() {
        return VERSION;
    }

    /** The format code of a built-in number format id ("14" -> "m/d/yy"); null for other ids. */
    public static String getFormatCode(String formatId) {
        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so those
            // ids give null, as ids outside POI's built-in table do.
            return BuiltinFormats.getBuiltinFormat(Integer.parseInt(formatId));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
