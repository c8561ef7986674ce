package app.sheet;

import android.graphics.Canvas;

/**
 * A drawing object of a sheet (shape, picture, chart) read from the sheet's drawing part: it is
 * attached to its sheet, then processed (laid out over the sheet's cells), and drawn by the sheet's
 * painter in sheet coordinates.
 */
public interface SheetListener {
    /**
     * Called before process, which needs the sheet to lay the object out.
     */
    void attach(SheetReader sheet);

    void process();

    /**
     * Coordinates are the sheet's, not the view's.
     */
    void draw(Canvas canvas);
}
