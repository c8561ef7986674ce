package app.sheet;

/**
 * A drawing object of a sheet (shape, picture, chart) read from the sheet's drawing part: it is
 * attached to its sheet, then processed (laid out over the sheet's cells).
 */
public interface SheetListener {
    void attach(SheetReader sheet);

    void process();
}
