package app.doc.core.xls.record;

import app.office.xls.io.Record;

/** SCL (0x00A0): the sheet's zoom as a fraction. */
public class ZoomRecord {
    private int numerator = 1;
    private int denominator = 1;

    public void read(Record record) {
        numerator = record.readUShort();
        denominator = record.readUShort();
    }

    /** The zoom factor (1 = 100%); NaN for a fraction with no denominator. */
    public float getZoom() {
        // For example, 3/4 gives 0.75, which is 75%. Before read, the fraction is 1/1.
        return denominator == 0 ? Float.NaN : (float) numerator / denominator;
    }
}
