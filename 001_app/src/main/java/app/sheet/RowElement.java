package app.sheet;

import android.util.SparseArray;

/**
 * One row of a sheet as the readers hand it out: index, vertical extent in sheet pixels, the
 * cells by column, hidden and grouped state.
 */
public class RowElement {
    public int rowIndex;
    protected float top;
    protected float height;
    protected boolean hidden = false;
    protected boolean grouped = false;
    protected boolean end = false;
    protected final SparseArray<Cell2> cells = new SparseArray<>();

    public RowElement(int rowIndex, float top, float height) {
        this.rowIndex = rowIndex;
        this.top = top;
        this.height = height;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public float getTop() {
        return top;
    }

    public float getHeight() {
        return height;
    }

    public float getBottom() {
        return top + height;
    }

    public Cell2 getCell(int col) {
        return cells.get(col);
    }

    public void putCell(int col, Cell2 cell) {
        cells.put(col, cell);
    }

    public SparseArray<Cell2> getCells() {
        return cells;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isGrouped() {
        return grouped;
    }

    /** True for the marker a reader hands out after its last row. */
    public boolean isEnd() {
        return end;
    }

    public static RowElement endMarker(float top) {
        RowElement row = new RowElement(-1, top, 0);
        row.end = true;
        return row;
    }
}
