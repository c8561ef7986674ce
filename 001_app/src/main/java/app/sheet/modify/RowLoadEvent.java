package app.sheet.modify;

import app.sheet.Cell2;
import app.sheet.SheetRowProvider;

/**
 * One cell edit as a sheet keeps it for undo: the request, the row it changed, the column and a
 * copy of the cell as it was before (null when the edit created the cell).
 */
public class RowLoadEvent {
    public final CellModifyRequest request;
    public final SheetRowProvider row;
    public final int col;
    public final Cell2 previous;

    /**
     * All fields are final. previous must be copied before the edit touches the cell.
     */
    public RowLoadEvent(CellModifyRequest request, SheetRowProvider row, int col, Cell2 previous) {
        this.request = request;
        this.row = row;
        this.col = col;
        this.previous = previous;
    }
}
