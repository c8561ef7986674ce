/*
 * Holds a table's column grid as ordered spans with left and right offsets, built by loadWidths
 * from nodes that carry a w attribute in twips, or copied from another grid. Queries give a width
 * by index, sums over a range of columns, the total width cached in cachedWidth and, through a
 * binary search over the spans, the column at a horizontal offset.
 */
package app.layout.table;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.doc.section.DocxUnitUtils;
import app.format.ooxml.XmlNode;

public class TableGrid {
    final float defaultWidth = 50.0f;
    ArrayList<ColumnSpan> columns = new ArrayList();
    float cachedWidth = 0.0f;

    public void loadWidths(List<XmlNode> list) {
        if (list != null && !list.isEmpty()) {
            // a column without a usable width reuses the previous one
            float columnWidth = 50.0f;
            float width = 0.0f;
            int index = 0;
            // Columns are appended to any already present, and offsets restart at 0.
            for (XmlNode xmlNode : list) {
                String attr = xmlNode.getAttribute("w");
                if (!TextUtils.isEmpty(attr)) {
                    try {
                        columnWidth = DocxUnitUtils.parseStringTwipsToPx(attr);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                // Spans are laid end to end: widths 100, missing and 60 give spans 0–100, 100–200
                // and 200–260 with indexes 0, 1 and 2.
                float right = width + columnWidth;
                columns.add(new ColumnSpan(index, width, right));
                width = right;
                index++;
            }
        }
    }


    public int getColumnCount() {
        return columns.size();
    }

    public float getTotalWidth() {
        // The sum is cached once it is positive, and addColumn, clear and loadWidths leave the
        // cached value as it is; a zero total is summed again on each call.
        if (Float.compare(cachedWidth, 0.0f) > 0) {
            return cachedWidth;
        }
        Iterator it = columns.iterator();
        while (it.hasNext()) {
            cachedWidth += ((ColumnSpan) it.next()).getWidth();
        }
        return cachedWidth;
    }

    public boolean hasColumns() {
        return !columns.isEmpty();
    }

    public float getColumnWidth(int i) {
        try {
            // An index outside the list yields 0 after the stack trace is printed.
            return columns.get(i).width;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * The binary search needs the spans in ascending order, as loadWidths builds them; it returns
     * the span's stored index, or -1 when the grid is empty or no span matches.
     */
    public int indexAt(float f) {
        if (columns.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = columns.size() - 1;
        while (low <= high) {
            int i = ((high - low) / 2) + low;
            ColumnSpan span = columns.get(i);
            if (span.contains(f)) {
                return span.index;
            }
            if (span.isBefore(f)) {
                high = i - 1;
            } else {
                low = i + 1;
            }
        }
        return -1;
    }

    public void addColumn(ColumnSpan span) {
        columns.add(span);
    }

    public void clear() {
        columns.clear();
    }

    public void copyFrom(TableGrid tableGrid) {
        if (tableGrid != null) {
            // The span objects are shared with the source grid, not copied, and the source's
            // cached total is taken over.
            cachedWidth = tableGrid.cachedWidth;
            clear();
            columns.addAll(tableGrid.columns);
        }
    }

    public ColumnSpan getColumn(int i) {
        try {
            return columns.get(i);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public float sumWidth(int start, int count) {
        // Both ends are clamped to the column count: with 4 columns, sumWidth(2, 5) adds columns 2
        // and 3, and a start past the end gives 0.
        int i = Math.min(start, columns.size());
        int end = Math.min(start + count, columns.size());
        float sum = 0.0f;
        for (; i < end; i++) {
            sum += columns.get(i).width;
        }
        return sum;
    }

    /**
     * Same search as indexAt, but covers decides the match and isAfter the direction; it returns
     * -1 when the grid is empty or nothing matches.
     */
    public int indexAtOrBefore(float f) {
        if (columns.isEmpty()) {
            return -1;
        }
        int low = 0;
        int high = columns.size() - 1;

        while (low <= high) {
            int i = ((high - low) / 2) + low;
            ColumnSpan span = columns.get(i);
            if (span.covers(f)) {
                return span.index;
            }
            if (span.isAfter(f)) {
                low = i + 1;
            } else {
                high = i - 1;
            }
        }

        return -1;
    }
}
