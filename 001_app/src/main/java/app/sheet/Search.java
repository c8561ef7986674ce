package app.sheet;

import java.util.List;

import app.sheet.cell.CellRef;

/**
 * A keyword search over the active sheet.
 */
public class Search {

    /** Gets the cells found, in row order (empty when none matched). */
    public interface Callback {
        void onSearchResult(String keyword, List<CellRef> found);
    }
}
