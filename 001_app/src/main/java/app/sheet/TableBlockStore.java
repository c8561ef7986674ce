package app.sheet;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.error.SheetException;

/**
 * The rows of a sheet read whole into memory (HTML, XML, CSV), numbered from 1, one under
 * another at the workbook's default row height.
 */
public class TableBlockStore {

    /** A row held in memory with its cells. */
    static class Row implements RowElement {
        final int index;
        final float top;
        final float height;
        /**
         * Keyed by column, so a later cell in the same column replaces an earlier one.
         */
        final SparseArray<Cell2> cells = new SparseArray<>();

        Row(int index, float top, float height) {
            this.index = index;
            this.top = top;
            this.height = height;
        }

        @Override
        public int getRowIndex() {
            return index;
        }

        @Override
        public float getTop() {
            return top;
        }

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public float getBottom() {
            return top + height;
        }

        @Override
        public Cell2 getCell(int col) {
            return cells.get(col);
        }

        @Override
        public boolean isHidden() {
            return false;
        }

        @Override
        public boolean hasRanges() {
            return false;
        }

        @Override
        public boolean isCollapsed() {
            return false;
        }
    }

    private final ExcelReaderContext host;
    private final TreeMap<Integer, Row> rows = new TreeMap<>();
    /**
     * The highest row number added. It never goes down, since rows are never removed.
     */
    public int lastRowNum = 0;
    /** The last column any row has a cell in. */
    public int lastColumn = 0;
    public float zoom = 1.0f;

    public TableBlockStore(ExcelReaderContext host) {
        this.host = host;
    }

    private float rowHeight() {
        // 18 pixels when there is no context.
        return host != null ? host.getRowHeight() : 18.0f;
    }

    /** Adds row number position (1-based) with its cells, each under its own column. */
    public synchronized void addRow(int position, List<Cell2> cells) {
        // Rows are placed by number, not by the order they were added: row 3 at 18 pixels tops at
        // 36, and missing numbers leave gaps. The height is read on each call, so rows added
        // before a change keep their old place.
        Row row = new Row(position, (position - 1) * rowHeight(), rowHeight());
        for (Cell2 cell : cells) {
            row.cells.put(cell.getCol(), cell);
            lastColumn = Math.max(lastColumn, cell.getCol());
        }
        // A row number already held is replaced.
        rows.put(position, row);
        lastRowNum = Math.max(lastRowNum, position);
    }

    public synchronized RowElement getRow(int position) {
        return rows.get(position);
    }

    /** The row number at the vertical position; 0 above the first row or past the last. */
    public synchronized int getRowAt(float y) {
        // At 18 pixels, y 40 falls in row 3; a number with no row gives 0.
        int position = (int) (y / rowHeight()) + 1;
        return rows.containsKey(position) ? position : 0;
    }

    /** Rows that meet [top, top + height). */
    public ArrayList<RowElement> getVisibleRows(float top, float height) {
        return getRowsInRange(top, top + height, false);
    }

    /** Rows between two positions, top down, or bottom up when reverse. */
    public synchronized ArrayList<RowElement> getRowsInRange(float top, float bottom, boolean reverse) {
        ArrayList<RowElement> result = new ArrayList<>();
        for (Row row : rows.values()) {
            // A row counts when it overlaps the range; rows that only touch an edge do not.
            if (row.getBottom() > top && row.getTop() < bottom) {
                if (reverse) {
                    // Inserting at the front gives bottom-up order.
                    result.add(0, row);
                } else {
                    result.add(row);
                }
            }
        }
        return result;
    }

    /** Hands the visitor the rows between two positions; true when it took one. */
    public boolean handleTouch(float top, float bottom, boolean reverse, RowVisitor visitor) {
        for (RowElement row : getRowsInRange(top, bottom, reverse)) {
            // Unlike in setSource, true here means the visitor took the row, and the walk stops.
            if (visitor.visitRow(row)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the visitor every row in order until it returns false. */
    public synchronized void setSource(RowVisitor visitor) throws SheetException {
        // Walks a copy but holds the lock throughout, so other calls wait until the visitor
        // finishes.
        for (RowElement row : new ArrayList<>(rows.values())) {
            if (!visitor.visitRow(row)) {
                return;
            }
        }
    }

    /** A row's extent and cell count. */
    public synchronized Bundle getRowBundle(int position) {
        Row row = rows.get(position);
        if (row == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // Keys: row, top, height and cells (the count of cells held).
        bundle.putInt("row", position);
        bundle.putFloat("top", row.getTop());
        bundle.putFloat("height", row.getHeight());
        bundle.putInt("cells", row.cells.size());
        return bundle;
    }

    /** Draws the rows through the painter. */
    public void paint(SheetPainter.Job job, RowLayout painter) {
        // Without a painter nothing is drawn; scroll and scale go through unchanged.
        if (painter != null) {
            painter.draw(job.canvas, job.scrollX, job.scrollY, job.scale);
        }
    }
}
