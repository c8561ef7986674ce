package app.office.wmf.model.gdi;

import app.office.wmf.model.RecordHeader;

/**
 * A brush: style (0 solid, 1 none, 2 hatched, ...), colour (ARGB) and hatch.
 */
public class Brush extends RecordHeader {
    public final int style;
    public final int color;
    public final int hatch;

    public Brush(int style, int color, int hatch) {
        this.style = style;
        this.color = color;
        this.hatch = hatch;
    }

    @Override
    public String toString() {
        // The colour prints in hex without leading zeros, so transparent black shows as 0.
        return "Brush[style=" + style + ", color=" + Integer.toHexString(color) + ", hatch=" + hatch + "]";
    }
}
