package app.sheet;

/**
 * One row of a sheet as the readers hand it out: its number, vertical extent in sheet pixels,
 * its cells by column, and hidden and grouped state.
 */
public interface RowElement {

    int getRowIndex();

    float getTop();

    float getHeight();

    float getBottom();

    Cell2 getCell(int col);

    boolean isHidden();

    /** A row some merged range crosses (a hidden one is still laid out for it). */
    boolean hasRanges();

    /** A row not read yet (a stand-in of default height) or folded away: none of its cells is drawn. */
    boolean isCollapsed();

    /** Reads the row's cells up to column last (from start); false when the row has nothing to read. */
    default boolean loadRows(int start, int last) throws app.error.SheetException {
        return true;
    }

    /** The columns from left to right (inclusive) that hold a cell; null when none does. */
    default java.util.HashSet<Integer> getColumnsInRange(int left, int right) throws app.error.SheetException {
        java.util.HashSet<Integer> range = new java.util.HashSet<>();
        for (int i = left; i <= right; i++) {
            if (getCell(i) != null) {
                range.add(i);
            }
        }
        // Callers get null rather than an empty set, so they must test for null. A left greater
        // than right also gives null.
        return range.isEmpty() ? null : range;
    }

    default boolean isAboveTop(float y) {
        // A y equal to the top is not above the row.
        return y < getTop();
    }

    default boolean containsY(float y) {
        // The top is inclusive and the bottom exclusive, so a y on the line between two rows
        // belongs to the lower one. A row of zero height contains no y.
        return y >= getTop() && y < getBottom();
    }

    /** The rightmost cell up to endCol whose column the sheet does not hide; null when none. */
    default Cell2 findLastVisibleCell(SheetReader sheet, int endCol) throws app.error.SheetException {
        // The scan runs right to left, so the first match is the rightmost. An endCol below 1
        // gives null.
        for (int col = endCol; col >= 1; col--) {
            Cell2 cell = getCell(col);
            // A column's range is looked up only when the row has a cell there. A column with no
            // range counts as shown.
            LayoutNode.Range range = cell != null ? sheet.getRange(col) : null;
            if (cell != null && (range == null || !range.hidden)) {
                return cell;
            }
        }
        return null;
    }

    /** The row number the sheet shows for the row; -1 when it gives none. */
    default int getRowNumber() {
        // By default this is the row index itself.
        return getRowIndex();
    }
}
