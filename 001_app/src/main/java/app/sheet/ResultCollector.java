package app.sheet;

import app.sheet.cell.CellRef;
import app.sheet.modify.CellModifyRequest;

/**
 * Receives each cell an edit walk reaches (a revert, a highlight) with the edit kept for it.
 */
public interface ResultCollector {
    /**
     * For an undo, cell is where the undone edit was and request is that edit.
     */
    void onResult(CellRef cell, CellModifyRequest request);
}
