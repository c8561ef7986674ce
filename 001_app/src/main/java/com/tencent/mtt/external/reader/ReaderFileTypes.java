package com.tencent.mtt.external.reader;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Extensions the file component opens: those a format reader of this component reads.
 */
public final class ReaderFileTypes {

    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList("txt", "epub", "ofd", "ppt", "pptx", "docx", "pdf", "chm", "doc", "rtf", "xls", "xlsx", "csv"));

    private ReaderFileTypes() {
    }

    public static boolean isSupported(String ext) {
        // Case does not matter, so "XLSX" matches. The ROOT locale keeps folding the same on every
        // device. Null is unsupported.
        return ext != null && SUPPORTED.contains(ext.toLowerCase(Locale.ROOT));
    }
}
