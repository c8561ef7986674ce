package app.sheet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

import app.error.SheetException;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Read access to one sheet: names, layout, cell text, rows by pixel range, and touch and edit
 * hooks.
 */
public interface SheetReader {

    enum LoadMode { NORMAL, HUGE }

    /**
     * Load progress of a sheet; FAILED, CANCEL and NOT_IMPLEMENT are end states besides READY.
     */
    enum ParseState {
        INIT, PARSING, READY, FAILED, CANCEL, NOT_IMPLEMENT
    }

    public String getName();

    public String getCaption();

    public LoadMode getLoadMode();

    public boolean isFrozen();

    public Vector<?> getColumns();

    public float getOffset();

    public ParseState getState();

    public void setState(ParseState state);

    public boolean isParsing();

    public boolean hasData();

    public boolean isDirty();

    public void flush();

    public void close();

    public int getRowCount();

    public int getColumnCount();

    public String getColumnName(int col);

    public String getCellText(int row, int col) throws SheetException;

    public RowElement getRowAt(int row) throws SheetException;

    public void setActiveRow(int row);

    public RowFilter.MergedRange getCell(int row, int col);

    public void setStyleAt(int row, BlockListener style);

    public boolean isRowHidden(int row);

    public SpannableStringBuilder buildText(Cell2 cell, CellStyles.Style style);

    public void loadDrawable(app.sheet.block.SheetCommand.CommandType type, Bundle params) throws SheetException;

    public app.sheet.cell.FormulaCell getFormulaCell(int col);

    public boolean isBusy();

    public void clear();

    public void release();

    public void invalidate();

    public void reset();

    public void update();

    public String getActiveCell();

    public void refresh();

    public boolean isLoaded();

    public app.sheet.filter.CellStore getFilter();

    public void setSource(RowVisitor visitor) throws SheetException;

    public void addFilter(ParseState filter);

    public float getZoom();

    /**
     * Rows whose vertical extent meets the window from scrollY down by viewHeight, in sheet
     * coordinates.
     */
    public ArrayList<RowElement> getVisibleRows(float scrollY, float viewHeight) throws SheetException;

    /**
     * Rows between two vertical positions; the flag selects the reverse order.
     */
    public ArrayList<RowElement> getRowsInRange(float startY, float endY, boolean reverse) throws SheetException;

    public int findColumnAt(float x) throws SheetException;

    /**
     * Column ranges in the horizontal window, keyed by column index in ascending order.
     */
    public TreeMap<Integer, LayoutNode.Range> getSpanMap(float scrollX, float viewWidth) throws SheetException;

    public LayoutNode.Range getRangeAtX(float x) throws SheetException;

    @Deprecated
    public ArrayList<LayoutNode.Range> getRanges(float scrollX, float viewWidth) throws SheetException;

    public boolean hitTest(float x, float y, HitTestVisitor visitor) throws SheetException;

    /**
     * Returns whether the touch was used; the visitor receives the rows reached.
     */
    public boolean handleTouch(float x, float dx, boolean longPress, RowVisitor visitor) throws SheetException;

    public boolean canModify(app.sheet.modify.CellModifyRequest request);

    public boolean canHandle(Cell2 cell);

    public boolean canHandleEdit(ResultCollector collector);

    public void setHighlight(boolean highlight, ResultCollector collector);

    public void setListener(RowLayout listener);

    public void setDrawable(app.sheet.block.SheetCommand.CommandType type);

    public void setSearchCursor(SearchState.SearchCursor cursor);

    public void addMergedRegion(CellRangeAddress range);

    public CellStyles.Style getCellStyle(int row);

    public CellStyles getRenderer();

    public Bundle getCellBundle(int row, int col);

    public Bundle getRowBundle(int row) throws SheetException;

    public LayoutNode.Range getRange(int col);

    public int getLastRowNum();

    public Bitmap getThumbnail();

    public SheetSettings getConfig();

    /** The sheet's position in the workbook, set by the workbook when the loader hands it over. */
    public int getSheetIndex();

    public void setSheetIndex(int index);

    /** Applies a cell edit; true when the sheet changed. */
    public boolean applyModification(app.sheet.modify.CellModifyRequest request);

    /** Writes the sheet's pending edits into its data; true when there were any. */
    public boolean flushEdits(Bundle params) throws SheetException;

    /** Undoes the last edit (all edits when revertAll); the collector gets each cell restored. */
    public void revert(boolean revertAll, ResultCollector collector);

    /** The format a row carries of its own (a worksheet row's style); null where a sheet keeps none. */
    default app.sheet.formula.Cell2 getRowView(int row) {
        return null;
    }

    default boolean isHeadersVisible() {
        return true;
    }

    /** The navigator over the sheet's XML its rows read their cells through; null for a sheet not read from XML. */
    default app.vtd.VtdNav getNav() {
        return null;
    }

    /** Told of each cell the sheet's rows read; null when nothing listens. */
    default app.sheet.modify.CellListener getListener() {
        return null;
    }

    /** A cell edit a row applied, kept so it can be reverted and saved. */
    default void notifyRowLoad(app.sheet.modify.RowLoadEvent event) {
    }

    /** A shared formula read under its "si" index. */
    default void putFormula(int sharedIndex, app.sheet.formula.Cell2 formula) {
    }
}
