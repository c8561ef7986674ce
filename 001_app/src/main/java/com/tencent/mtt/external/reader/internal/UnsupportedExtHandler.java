package com.tencent.mtt.external.reader.internal;

import com.tencent.mtt.external.reader.log.Logger;

/**
 * Records extensions the component was asked about and cannot open.
 */
public final class UnsupportedExtHandler {

    private UnsupportedExtHandler() {
    }

    public static void onUnsupportedExt(String ext) {
        // Marked for the monitor log. A null extension is written as "null".
        Logger.warn("UnsupportedExt", "unsupported file type: " + ext, true);
    }
}
