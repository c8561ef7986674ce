package app.sheet.result;

import android.graphics.RectF;

import app.sheet.ExcelReaderContext;

/**
 * A filter set up on a column, as the host shows it: the area of the filter button (the header
 * cell of the filtered column, in sheet pixels).
 */
public class FilterResult {
    private final RectF bounds = new RectF();

    public FilterResult(ExcelReaderContext context) {
    }

    public void setBounds(RectF rect) {
        // Copies rect's values, so later changes to rect leave the bounds as they are.
        bounds.set(rect);
    }

    public RectF getBounds() {
        // The held RectF itself; changing it changes the bounds.
        return bounds;
    }
}
