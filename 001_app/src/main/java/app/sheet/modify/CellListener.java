package app.sheet.modify;

/** Told of each cell a row reads or gains: its row and column (from 1). */
public interface CellListener {
    /**
     * row and col count from 1, as the sheet reader's cells do.
     */
    void onCellAdded(int row, int col);
}
