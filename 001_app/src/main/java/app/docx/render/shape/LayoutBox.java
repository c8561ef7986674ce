package app.docx.render.shape;

import android.graphics.RectF;

/**
 * A band a paragraph asks its anchor to fill with line slots: the band's rectangle, the gap kept
 * between slots, the wrap mode (how text flows around floating shapes; 0 = none) and whether the
 * band continues a paragraph started in an earlier band.
 */
public class LayoutBox {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float gap;
    public int mode;
    /** True when the band continues a paragraph. */
    public boolean continued;
    /** The y the band's line stands on (its bottom). */
    public float position;
    /** The band's height: position less offset is its top. */
    public float offset;
    /** The y the band ends at. */
    public float end;

    /**
     * Wrap mode 0, none.
     */
    public LayoutBox(RectF rect, float gap, boolean position) {
        this(rect, gap, 0, position);
    }

    public LayoutBox(RectF rect, float gap, int mode, boolean position) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right;
        this.bottom = rect.bottom;
        this.gap = gap;
        this.mode = mode;
        // The boolean parameter named position sets continued, not the position field.
        this.continued = position;
        // A fresh band stands on its bottom, so position - offset = top; e.g. top 10, bottom 40
        // gives position 40, offset 30.
        this.position = rect.bottom;
        this.offset = rect.height();
        this.end = rect.bottom;
    }
}
