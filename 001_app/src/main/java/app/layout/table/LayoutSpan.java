/*
 * A text line whose horizontal extent is fixed at construction, used here to mark a reserved band
 * such as a frame's width; the full width, end minus start, is both the remaining and the maximum
 * width.
 */
package app.layout.table;

import app.editor.layout.TextLineLayout;
import app.text.layout.TextLine;

public class LayoutSpan extends TextLine {
    private TextLineLayout geometry;

    public LayoutSpan(float start, float end, float top) {
        this.top = top;
        leftEdge = start;
        rightEdge = end;
        remaining = rightEdge - leftEdge;
        shift = 0.0f;
        lastRemaining = remaining;
    }

    public float getOffsetTop(boolean fromTop) {
        return fromTop ? extraWidth + shift : extraWidth;
    }

    public TextLineLayout getGeometry() {
        // The geometry wrapper is created on first request and reused afterwards.
        if (geometry == null) {
            geometry = new TextLineLayout(this);
        }
        return geometry;
    }

    public float getRemainingWidth() {
        return remaining;
    }

    public float getMaxWidth() {
        return lastRemaining;
    }
}
