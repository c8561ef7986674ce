package app.sheet;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A sheet's column layout: each column's horizontal span in sheet pixels, columns numbered from
 * 1, those without their own width taking the default width.
 */
public class LayoutNode {

    /** A column's horizontal span. */
    public static class Range {
        public int index;
        public float left;
        public float right;
        public float width;
        public boolean hidden = false;

        public Range(int index, float left, float width) {
            this.index = index;
            this.left = left;
            this.width = width;
            this.right = left + width;
        }
    }

    private final ExcelReaderContext context;
    private final SparseArray<Float> widths = new SparseArray<>();
    private final ArrayList<Range> spans = new ArrayList<>();

    public LayoutNode(ExcelReaderContext context) {
        this.context = context;
    }

    private float defaultWidth() {
        // Without a context every column without its own width takes this fixed width.
        return context != null ? context.getColumnWidth() : 80.6f;
    }

    /** Sets a column's own width; a negative width drops it back to the default. */
    public synchronized void setWidth(int col, float width) {
        if (width < 0) {
            widths.remove(col);
        } else {
            widths.put(col, width);
        }
        // Each span's left is the right of the span before it, so any width change puts every
        // cached span out of date; they are laid out again on the next lookup.
        spans.clear();
    }

    public synchronized void clear() {
        widths.clear();
        spans.clear();
    }

    /** The span of column col (from 1), the spans before it laid out as needed. */
    public synchronized Range getSpan(int col) {
        if (col < 1) {
            return null;
        }
        // Spans are cached in column order with no gaps: spans.get(i) is column i + 1. Example:
        // default 80 and column 2 at 40 put column 3 at left 120.
        while (spans.size() < col) {
            int index = spans.size() + 1;
            float left = spans.isEmpty() ? 0 : spans.get(spans.size() - 1).right;
            Float width = widths.get(index);
            Range range = new Range(index, left, width != null ? width : defaultWidth());
            // The hidden flag comes only from setColumns, which also gives the column width 0.
            range.hidden = hiddenColumns.get(index);
            spans.add(range);
        }
        return spans.get(col - 1);
    }

    public Range getRange(int col) {
        return getSpan(col);
    }

    /** The column whose span holds x; null for a negative x. */
    public synchronized Range findSpanAt(float x) {
        if (x < 0) {
            return null;
        }
        int col = 1;
        Range span = getSpan(col);
        // A column covers [left, right): an x on a boundary belongs to the column on its right,
        // and a zero-width column is never found.
        while (span.right <= x) {
            span = getSpan(++col);
        }
        return span;
    }

    public Range getRangeAtX(float x) {
        return findSpanAt(x);
    }

    /** Hands the visitor each column that meets [left, right); true when it took one. */
    public boolean hitTest(float left, float right, HitTestVisitor visitor) {
        // right - left is the window's width; columns go to the visitor in column order.
        for (Range span : getRanges(left, right - left)) {
            if (visitor.onHit(span)) {
                return true;
            }
        }
        return false;
    }

    /** The spans that meet the window from start across width, in column order. */
    public ArrayList<Range> getRanges(float start, float width) {
        // The TreeMap is keyed by column index, so its values come in column order.
        return new ArrayList<>(getSpanMap(start, width).values());
    }

    public synchronized TreeMap<Integer, Range> getSpanMap(float start, float width) {
        float end = start + width;
        TreeMap<Integer, Range> map = new TreeMap<>();
        // A negative start is taken as 0, so the walk begins at column 1.
        Range span = findSpanAt(Math.max(0, start));
        // A column that starts at or after end is left out; columns go on past the last defined
        // width at the default width.
        while (span != null && span.left < end) {
            map.put(span.index, span);
            span = getSpan(span.index + 1);
        }
        return map;
    }

    /** A cell's bounds in sheet pixels across its column: left, right, width. */
    public Bundle getBundle(int row, int col) {
        Range span = getSpan(col);
        Bundle bundle = new Bundle();
        if (span != null) {
            bundle.putInt("row", row);
            bundle.putInt("col", col);
            bundle.putFloat("left", span.left);
            bundle.putFloat("right", span.right);
            bundle.putFloat("width", span.width);
        }
        return bundle;
    }

    private final android.util.SparseBooleanArray hiddenColumns = new android.util.SparseBooleanArray();

    /** Sets the widths of a worksheet's column definitions; a hidden column takes no width. */
    public synchronized void setColumns(ArrayList<app.sheet.ref.ColumnDef> columns) {
        for (app.sheet.ref.ColumnDef def : columns) {
            for (int col = def.min; col <= def.max; col++) {
                if (def.hidden) {
                    // The defined width of a hidden column is dropped so the columns to its right
                    // move left.
                    widths.put(col, 0f);
                    hiddenColumns.put(col, true);
                } else if (def.width >= 0) {
                    widths.put(col, def.width);
                }
            }
        }
        spans.clear();
    }
}
