package app.layout.table;

/**
 * One column of a table grid: its index and its left and right edges. contains takes the left
 * edge and leaves the right one to the next column; covers does the opposite, so a point on a
 * boundary belongs to the column before it.
 */
public class ColumnSpan {
    public final int index;
    public final float left;
    public final float right;
    public final float width;

    public ColumnSpan(int index, float left, float right) {
        this.index = index;
        this.left = left;
        this.right = right;
        // width is worked out once; left and right are final, so it cannot drift from them.
        this.width = right - left;
    }

    public float getWidth() {
        return width;
    }

    public boolean contains(float x) {
        // Half-open [left, right): x equal to right falls in the next column.
        return x >= left && x < right;
    }

    public boolean covers(float x) {
        return x > left && x <= right;
    }

    /** Whether x lies before (left of) this column. */
    public boolean isBefore(float x) {
        // isBefore and isAfter use strict tests, so both edges count as inside the column.
        return x < left;
    }

    /** Whether x lies after (right of) this column. */
    public boolean isAfter(float x) {
        return x > right;
    }
}
