package app.doc.layout.view;

import android.graphics.RectF;

import app.layout.table.PageColumn;

/**
 * The changed region of a page: areas invalidated since the last layout pass are united into one
 * rectangle; a refresh lays out again only the columns and nodes that meet it.
 */
public class SelectionHelper {
    /**
     * Starts empty: until invalidate gets a non-empty area, intersects answers false for
     * everything.
     */
    private final RectF region = new RectF();

    public void clear() {
        region.setEmpty();
    }

    public void invalidate(RectF bounds) {
        // Null or empty bounds add nothing, so an empty area never widens the region or makes it
        // non-empty.
        if (bounds == null || bounds.isEmpty()) {
            return;
        }
        // The first area becomes the region as it is; later ones widen it to the smallest
        // rectangle covering all, e.g. (0,0,10,10) then (20,5,30,15) gives (0,0,30,15).
        if (region.isEmpty()) {
            region.set(bounds);
        } else {
            region.union(bounds);
        }
    }

    /** Whether bounds meet the changed region; touching edges count when inclusive. */
    public boolean intersects(RectF bounds, boolean inclusive) {
        // After clear() nothing meets the region, so no column or node is laid out again.
        if (bounds == null || region.isEmpty()) {
            return false;
        }
        if (inclusive) {
            // Compares with <=, so rectangles that only share an edge (region right 100, bounds
            // left 100) still meet.
            return bounds.left <= region.right && region.left <= bounds.right
                    && bounds.top <= region.bottom && region.top <= bounds.bottom;
        }
        // RectF.intersects needs a positive overlap, so a shared edge does not count here.
        return RectF.intersects(region, bounds);
    }

    public boolean intersects(PageColumn column, boolean inclusive) {
        return column != null && intersects(column.getBounds(), inclusive);
    }
}
