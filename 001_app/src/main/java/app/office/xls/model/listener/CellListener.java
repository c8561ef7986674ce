package app.office.xls.model.listener;

import app.sheet.cell.HybridCell;

/** Told of each cell read from a sheet's records. */
public interface CellListener {

    /**
     * Called for each cell as the sheet's records are read.
     */
    void onCellRead(HybridCell cell);
}
