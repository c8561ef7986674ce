package app.sheet.filter;

import app.sheet.Cell2;
import app.sheet.RowElement;

/**
 * A row of a filtered sheet: the sheet's row with its own visibility and its place in the
 * filtered sheet (hidden rows take no height).
 */
public class FilterRow implements RowElement {
    private final RowElement row;
    private boolean hidden = false;
    private float top;
    private float height;

    public FilterRow(RowElement row) {
        this.row = row;
        // Starts at the sheet row's own place until setBounds moves it.
        this.top = row.getTop();
        this.height = row.getHeight();
    }

    public void setVisible(boolean visible) {
        // Hides the row only in the filtered view.
        hidden = !visible;
    }

    /** Moves the row to [top, bottom) of the filtered sheet. */
    public void setBounds(float top, float bottom) {
        this.top = top;
        this.height = bottom - top;
    }

    @Override
    public int getRowIndex() {
        return row.getRowIndex();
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
        return row.getCell(col);
    }

    @Override
    public boolean isHidden() {
        // A row hidden in the sheet stays hidden whatever the filter says.
        return hidden || row.isHidden();
    }

    @Override
    public boolean hasRanges() {
        return row.hasRanges();
    }

    @Override
    public boolean isCollapsed() {
        return row.isCollapsed();
    }
}
