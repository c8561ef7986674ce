package com.tencent.mtt.external.reader.utils;

import com.tencent.mtt.external.reader.ReaderFileTypes;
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

    /** Plain text, shown by the overlay's TextReaderView. */
    public static boolean isTextFile(String ext) {
        // Case-insensitive; null is not text.
        return "txt".equalsIgnoreCase(ext);
    }

    /** Slides, paged by taps on the sides of the overlay's TapZoneReaderView. */
    public static boolean isTapZoneFile(String ext) {
        return "ppt".equalsIgnoreCase(ext) || "pptx".equalsIgnoreCase(ext);
    }

    /**
     * Any other extension the component reads (ReaderFileTypes): the overlay's plain ReaderView.
     * ReaderViewFactory asks the groups above first.
     */
    public static boolean isOtherFile(String ext) {
        return ReaderFileTypes.isSupported(ext);
    }

    /** Whether a reader opened this way shows no title bar of its own (DisplayConfig entry types). */
    public static boolean isTitleBarHidden(int entryType) {
        // Every entry type except the dialog one hides the title bar.
        return entryType != DisplayConfig.ENTRY_DIALOG;
    }
}
