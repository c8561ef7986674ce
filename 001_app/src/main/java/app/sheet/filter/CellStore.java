package app.sheet.filter;

import android.os.Bundle;
import android.util.SparseArray;

import app.error.SheetException;
import app.log.Log2;
import app.sheet.ExcelReaderContext;
import app.sheet.RowElement;
import app.sheet.RowLayout;
import app.sheet.RowVisitor;
import app.sheet.SheetReader;

/**
 * A sheet's auto filter: the criteria of its filtered columns. init collects a column's values
 * below the header row and tells the host of them; loadCriteria takes the values the user kept.
 */
public class CellStore implements Cloneable {
    private static final String TAG = "CellStore";
    private SparseArray<FilterColumnCriteria> columns = new SparseArray<>();

    /**
     * Sets up the filter of column col with row as its header row: the column's values are
     * collected and posted to the host (action 336: sheet, col, row, strategy, column contents).
     */
    public void init(ExcelReaderContext context, SheetReader sheet, int row, int col) throws SheetException {
        final FilterColumnCriteria criteria = new FilterColumnCriteria(sheet.getSheetIndex(), row, col);
        final RowLayout renderer = context.getPainter();
        final SheetReader source = sheet;
        // The visitor is set before applyFilter, and every row it visits is passed to
        // collectContent for this criteria.
        sheet.setSource(new RowVisitor() {
            @Override
            public boolean visitRow(RowElement rowElement) {
                criteria.collectContent(renderer, source, rowElement);
                return true;
            }
        });
        int result = criteria.applyFilter(context, sheet);
        Log2.info(TAG, "init column:" + col + " row:" + row + " result:" + result);
        // A nonzero result goes to notifyError, and any earlier criteria for this column stay in
        // place.
        if (result != 0) {
            context.notifyError(result);
            return;
        }
        // Replaces any earlier criteria for this column.
        columns.put(col, criteria);
        context.postCallback(336, criteria.saveState(), criteria.getFilterResult());
    }

    /**
     * The criteria of the bundle's column ("col") with the values it keeps ("strategy",
     * "selcontents"); null when the column has no filter or the values do not restore.
     */
    public FilterColumnCriteria loadCriteria(Bundle state) {
        if (state == null) {
            return null;
        }
        // A bundle without "col" reads as -1, which finds no criteria.
        FilterColumnCriteria criteria = columns.get(state.getInt("col", -1));
        if (criteria == null) {
            return null;
        }
        try {
            return criteria.restoreState(state) ? criteria : null;
        } catch (IllegalArgumentException | NullPointerException e) {
            Log2.error(TAG, "loadCriteria:" + e);
            return null;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone would share the array, so a new one is filled with a clone of each criteria.
        CellStore copy = (CellStore) super.clone();
        copy.columns = new SparseArray<>();
        for (int i = 0; i < columns.size(); i++) {
            copy.columns.put(columns.keyAt(i), (FilterColumnCriteria) columns.valueAt(i).clone());
        }
        return copy;
    }
}
