package com.tencent.mtt.external.reader.utils;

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
}
