package app.office.wmf.model.gdi;

import app.office.wmf.model.RecordHeader;

/**
 * A brush of a device-independent bitmap's bits; the bits come without their format, so it fills
 * nothing.
 */
public class PatternBrush extends RecordHeader {
    public final byte[] bits;

    public PatternBrush(byte[] bits) {
        // The array is held as passed, so later changes by the caller show here.
        this.bits = bits;
    }
}
