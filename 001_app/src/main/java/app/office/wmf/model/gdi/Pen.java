package app.office.wmf.model.gdi;

import app.office.wmf.model.RecordHeader;

/**
 * A pen: style (low four bits: 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 none,
 * 6 inside frame), width in device pixels and colour (ARGB).
 */
public class Pen extends RecordHeader {
    /**
     * Mask with 0xF to get the line kind; the higher bits are kept as read.
     */
    public final int style;
    public final float width;
    public final int color;

    public Pen(int style, float width, int color) {
        this.style = style;
        this.width = width;
        this.color = color;
    }
}
