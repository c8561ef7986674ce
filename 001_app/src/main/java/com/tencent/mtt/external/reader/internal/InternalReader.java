package com.tencent.mtt.external.reader.internal;

/**
 * Types the host reads with its own reader rather than this component's. The reader host here
 * has none.
 */
public final class InternalReader {

    private InternalReader() {
    }

    public static boolean isHostHandled(String ext) {
        // Always false, so every extension goes to this component's readers.
        return false;
    }
}
