package app.sheet;

/**
 * Receives a sheet's rows in turn; returning false stops the walk.
 */
public interface RowVisitor {

    /**
     * Forwards to the three-value form. A visitor that overrides neither takes every row and never
     * stops.
     */
    default boolean visitRow(RowElement row) {
        return visitRow(row.getRowIndex(), row.getTop(), row.getHeight());
    }

    default boolean visitRow(int rowIndex, float top, float height) {
        return true;
    }
}
