package app.sheet;

import java.util.ArrayList;

/**
 * The merged regions of a sheet read whole (HTML rowSpan/colSpan), by their top, left, bottom and
 * right cell.
 */
public class MergeRegionIndex {
    private final ArrayList<RowFilter.MergedRange> regions = new ArrayList<>();

    public synchronized void addRegion(int top, int left, int bottom, int right) {
        // MergedRange takes rows first, then columns.
        regions.add(new RowFilter.MergedRange(top, bottom, left, right));
    }

    /** The region that holds the cell; null when it is in none. */
    public synchronized RowFilter.MergedRange getRegion(int row, int col) {
        // Regions are scanned in the order they were added; if two overlap, the first added wins.
        for (RowFilter.MergedRange region : regions) {
            if (region.contains(row, col)) {
                return region;
            }
        }
        return null;
    }

    /** Merges hide no row of their own: the region is drawn over the rows it spans. */
    public synchronized boolean isRowHidden(int row) {
        return false;
    }

    public synchronized void clear() {
        regions.clear();
    }
}
