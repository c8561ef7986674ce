package com.tencent.mtt.external.reader.utils;

import com.tencent.tbs.ug.component.business.DisplayConfig;

/**
 * File type groups of the reader.
 */
public final class FileTypeUtils {

    private FileTypeUtils() {
    }

    /** Types the host defines itself; the reader host here defines none. */
    public static boolean isHostFileType(String ext) {
        return false;
    }

    /** Whether a reader opened this way shows no title bar of its own (DisplayConfig entry types). */
    public static boolean isTitleBarHidden(int entryType) {
        return entryType != DisplayConfig.ENTRY_DIALOG;
    }
}
