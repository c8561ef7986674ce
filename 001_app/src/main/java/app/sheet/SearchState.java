package app.sheet;

import java.util.ArrayList;

import app.sheet.cell.CellRef;

/**
 * A sheet's search: the keyword, the cells found in row order and the one shown.
 */
public class SearchState {

    /** One pass over a sheet's cells for a keyword; found cells are added in the order met. */
    public static class SearchCursor {
        public final String keyword;
        /**
         * Filled in the order cells are met, which is row order; next walks it by index.
         */
        public final ArrayList<CellRef> found = new ArrayList<>();
        public boolean cancelled = false;
        /**
         * -1 means the pass has not started any block yet.
         */
        private int position = -1;
        private volatile boolean completed = false;

        public SearchCursor(String keyword) {
            this.keyword = keyword;
        }

        /** Compares ignoring case; a cell with no text never matches. */
        public boolean matches(String text) {
            // A null or empty keyword matches nothing, so an empty search finds no cells. Case
            // folding uses the default locale.
            return text != null && keyword != null && !keyword.isEmpty()
                    && text.toLowerCase().contains(keyword.toLowerCase());
        }

        /** The block the search goes on from; -1 before the first. */
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void complete() {
            completed = true;
        }

        public boolean isComplete() {
            return completed;
        }

        public void add(int row, int col) {
            found.add(new CellRef(row, col));
        }
    }

    private SearchCursor cursor = null;
    /**
     * Index of the last cell handed out; -1 so the first next() gives the first cell.
     */
    private int current = -1;

    public SearchCursor start(String keyword) {
        cursor = new SearchCursor(keyword);
        // A new search starts again from its first found cell.
        current = -1;
        return cursor;
    }

    public SearchCursor getCursor() {
        return cursor;
    }

    /** The next found cell, going round to the first after the last; null when nothing was found. */
    public CellRef next() {
        if (cursor == null || cursor.found.isEmpty()) {
            return null;
        }
        // With 3 cells found and current at 2, this goes round to 0.
        current = (current + 1) % cursor.found.size();
        return cursor.found.get(current);
    }

    /**
     * Drops the cursor; next() returns null until start is called again.
     */
    public void reset() {
        cursor = null;
        current = -1;
    }
}
