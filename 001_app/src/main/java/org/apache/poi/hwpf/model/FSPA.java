package org.apache.poi.hwpf.model;

import org.apache.poi.hwpf.model.types.FSPAAbstractType;

/**
 * File shape address (FSPA): where a floating shape is anchored and how text wraps around it. The
 * library's class, given in the tree with the library's members and the wrap kinds the .doc layout
 * reads (WrapTextTypesetting).
 */
public final class FSPA extends FSPAAbstractType {
    /**
     * Every record is this long; toByteArray always returns exactly this many bytes.
     */
    public static final int FSPA_SIZE = getSize();

    /** How text flows around a shape. */
    public enum WrapTextTypesetting {
        EMBED, FLOAT_ABOVE, FLOAT_BELOW, SQUARE, THROUGH, TIGHTLY, TOPANDBOT
    }

    public FSPA() {
    }

    /**
     * The array must hold FSPA_SIZE bytes from offset.
     */
    public FSPA(byte[] bytes, int offset) {
        fillFields(bytes, offset);
    }

    public byte[] toByteArray() {
        byte[] buf = new byte[FSPA_SIZE];
        serialize(buf, 0);
        return buf;
    }
}
