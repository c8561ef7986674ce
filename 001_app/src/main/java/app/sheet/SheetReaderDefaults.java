/*
 * Static helpers that take a SheetReader and never read it, each returning a fixed answer. The
 * void helpers do nothing. canHandle, canHandleEdit and isFrozen give false. isBusy, isParsing,
 * hasData and isDirty give true. getActiveCell and getColumns give null.
 */
package app.sheet;

import java.util.Vector;

import org.apache.poi.ss.util.CellRangeAddress;

public final class SheetReaderDefaults {
    public static void setStyleAt(SheetReader sheet, int columnIndex, BlockListener listener) {
    }

    public static void addMergedRegion(SheetReader sheet, CellRangeAddress range) {
    }

    public static void setHighlight(SheetReader sheet, boolean highlight, ResultCollector collector) {
    }

    public static boolean canHandle(SheetReader sheet, Cell2 cell) {
        return false;
    }

    public static boolean canHandleEdit(SheetReader sheet, ResultCollector collector) {
        return false;
    }

    public static void refresh(SheetReader sheet) {
    }

    public static String getActiveCell(SheetReader sheet) {
        return null;
    }

    public static void reset(SheetReader sheet) {
    }

    /**
     * Answers true whatever the sheet's state, since the sheet argument is ignored.
     */
    public static boolean isBusy(SheetReader sheet) {
        return true;
    }

    public static void invalidate(SheetReader sheet) {
    }

    public static void update(SheetReader sheet) {
    }

    public static boolean isParsing(SheetReader sheet) {
        return true;
    }

    public static boolean hasData(SheetReader sheet) {
        return true;
    }

    public static boolean isDirty(SheetReader sheet) {
        return true;
    }

    public static void flush(SheetReader sheet) {
    }

    /**
     * A raw Vector type; the null it returns gives no column list.
     */
    public static Vector getColumns(SheetReader sheet) {
        return null;
    }

    public static boolean isFrozen(SheetReader sheet) {
        return false;
    }
}
