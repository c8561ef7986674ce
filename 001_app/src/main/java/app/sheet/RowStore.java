package app.sheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import app.sheet.filter.FilterRow;

/**
 * The rows of a filtered sheet by row number.
 */
public class RowStore {
    /**
     * Keyed by row number, so walks go top to bottom and a row added with a number already held
     * replaces the old one.
     */
    private final TreeMap<Integer, FilterRow> rows = new TreeMap<>();

    public synchronized void add(FilterRow row) {
        rows.put(row.getRowIndex(), row);
    }

    public synchronized void clear() {
        rows.clear();
    }

    public synchronized RowElement get(int rowIndex) {
        return rows.get(rowIndex);
    }

    /** The number of the shown row whose extent holds y; the last row's number when y is below all. */
    public synchronized int findRowIndex(float y) {
        // Returns -1 when the store is empty. Hidden rows never match but still become the last
        // row's number.
        int last = -1;
        for (FilterRow row : rows.values()) {
            if (!row.isHidden() && y >= row.getTop() && y < row.getBottom()) {
                return row.getRowIndex();
            }
            last = row.getRowIndex();
        }
        return last;
    }

    /**
     * Iterates a copy taken under the lock, so the caller can walk it while rows are added or
     * cleared.
     */
    public synchronized Iterator<RowElement> iterator() {
        return new ArrayList<RowElement>(rows.values()).iterator();
    }
}
