package app.sheet;

import android.os.Bundle;

import app.error.SheetException;
import app.sheet.modify.CellModifyRequest;

/**
 * A sheet's rows as its reader asks for them: a row's place, a row, the search over the rows and
 * a cell edit.
 */
public interface RowProvider {
    /**
     * Both row lookups may throw SheetException when the row cannot be read.
     */
    Bundle getRowBundle(int index) throws SheetException;

    SheetRowProvider getRow(int rowIndex) throws SheetException;

    void searchRows(SearchState.SearchCursor cursor, RowLayout layout);

    boolean handleModification(CellModifyRequest modifyRequest);
}
