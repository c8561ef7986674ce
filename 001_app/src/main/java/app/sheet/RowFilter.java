package app.sheet;

import java.util.ArrayList;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * A sheet's merged cell ranges, kept from their A1 references ("A1:B2").
 */
public class RowFilter {

    /** A merged range: its first and last row and column, 0-based. */
    public static class MergedRange {
        /**
         * These are plain mutable fields, and contains reads them on every call.
         */
        public int firstRow;
        public int lastRow;
        public int firstCol;
        public int lastCol;

        public MergedRange(int firstRow, int lastRow, int firstCol, int lastCol) {
            this.firstRow = firstRow;
            this.lastRow = lastRow;
            this.firstCol = firstCol;
            this.lastCol = lastCol;
        }

        public boolean contains(int row, int col) {
            // Both ends are inclusive on rows and on columns.
            return row >= firstRow && row <= lastRow && col >= firstCol && col <= lastCol;
        }
    }

    private final ArrayList<MergedRange> ranges = new ArrayList<>();
    private final ArrayList<String> refs = new ArrayList<>();

    public synchronized void setRanges(ArrayList<String> refs) {
        // Setting ranges replaces the whole list; it does not append.
        clearRanges();
        for (String ref : refs) {
            // CellRangeAddress turns an A1 reference into 0-based bounds. For example, "B2:C3"
            // gives rows 1–2 and columns 1–2.
            CellRangeAddress address = CellRangeAddress.valueOf(ref);
            ranges.add(new MergedRange(address.getFirstRow(), address.getLastRow(),
                    address.getFirstColumn(), address.getLastColumn()));
            // References are kept upper-cased, so isMergedRef matches without regard to case.
            this.refs.add(ref.toUpperCase());
        }
    }

    public synchronized void addRange(MergedRange range) {
        // A range added here goes into ranges only, not refs, so isMergedRef never sees it.
        ranges.add(range);
    }

    public synchronized void clearRanges() {
        ranges.clear();
        // Both lists are cleared together so they stay in step.
        refs.clear();
    }

    public void release() {
        clearRanges();
    }

    /** The merged range that holds the cell; null when it is in none. */
    public synchronized MergedRange findMergedRange(int row, int col) {
        // Ranges are checked in insertion order, so where ranges overlap the one added first wins.
        for (MergedRange range : ranges) {
            if (range.contains(row, col)) {
                return range;
            }
        }
        return null;
    }

    /** The merged ranges that start on the row or span across it. */
    public synchronized ArrayList<MergedRange> rangesAcross(int row) {
        ArrayList<MergedRange> found = new ArrayList<>();
        for (MergedRange range : ranges) {
            if (row >= range.firstRow && row <= range.lastRow) {
                found.add(range);
            }
        }
        return found;
    }

    /** True when a merged range starts on the row or spans across it. */
    public synchronized boolean containsRow(int row) {
        for (MergedRange range : ranges) {
            if (row >= range.firstRow && row <= range.lastRow) {
                return true;
            }
        }
        return false;
    }

    /** True when the reference names the first cell of a merged range. */
    public synchronized boolean isMergedRef(String ref) {
        if (ref == null) {
            return false;
        }
        String upper = ref.toUpperCase();
        for (String r : refs) {
            // The prefix includes the colon. "A1" matches "A1:B2" but not "A10:B2", and a full
            // "A1:B2" passed in matches nothing.
            if (r.startsWith(upper + ":")) {
                return true;
            }
        }
        return false;
    }
}
