package app.sheet.block;

import android.graphics.RectF;

import app.sheet.SheetReader;
import app.sheet.cell.CellRef;

/**
 * A touch on a cell (or one made by the reader, SIMULATE): the sheet, the cell, its bounds in
 * sheet pixels, its style and text, and whether the host is to hear of it.
 */
public class CellEvent {

    /**
     * Each kind carries a fixed integer code, 1 to 4, which getCode returns.
     */
    public enum Kind {
        SINGLE_TAP(1), DOUBLE_CLICK(2), LONG_PRESSED(3), SIMULATE(4);

        private final int code;

        Kind(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public final SheetReader sheet;
    private final Kind kind;
    /**
     * Stays null until the cell is known; until then getRow and getCol both return -1.
     */
    public CellRef cellRef = null;
    public RectF bounds = new RectF();
    /**
     * Stays -1 while no style has been set.
     */
    public int styleId = -1;
    public String selectContent = null;
    public boolean menuEvent = false;
    /**
     * True by default, so the host hears of every event unless this is cleared.
     */
    public boolean notifyHost = true;

    public CellEvent(SheetReader sheet, Kind kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isKind(Kind kind) {
        return this.kind == kind;
    }

    public int getRow() {
        return cellRef != null ? cellRef.row : -1;
    }

    public int getCol() {
        return cellRef != null ? cellRef.col : -1;
    }
}
