/*
 * Implements SheetReader on top of BaseSheet for a sheet whose only real loading step is the
 * SHEET_DATA command: loadDrawable then marks it READY and tells the workbook through onParseDone.
 * Row count comes from BaseSheet, while layout, cell and drawing queries return null, false, 0 or
 * NaN, and several helpers pass this sheet to SheetReaderDefaults. The parse state is volatile and
 * may be overwritten at any time by setState or addFilter.
 */
package app.sheet.formula;

import app.sheet.SheetReader;
import app.sheet.ExcelReaderContext;
import app.sheet.RowLayout;
import app.sheet.SheetSettings;
import app.sheet.SheetReaderDefaults;
import app.sheet.RowVisitor;
import app.sheet.ResultCollector;
import app.sheet.BlockListener;
import app.sheet.CellStyles;
import app.sheet.SearchState;
import app.sheet.SheetRowProvider;
import app.sheet.SheetColumn;
import app.sheet.RowElement;
import app.sheet.HitTestVisitor;
import app.sheet.RowFilter;
import app.sheet.modify.CellModifyRequest;
import app.sheet.filter.CellStore;
import app.sheet.LayoutNode;
import app.sheet.block.SheetCommand.CommandType;
import app.common.workbook.BaseSheet;
import app.error.SheetException;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.poi.ss.util.CellRangeAddress;

public class WorkbookSheet extends BaseSheet implements SheetReader
{
    /**
     * Set by no code in this class; getName returns it, or null if never assigned.
     */
    public String sheetName;
    /**
     * Written only by setActiveRow and read only by getColumnCount, so that returns the last row
     * index given to setActiveRow, or 0 before any call.
     */
    private int index;
    SheetSettings settings;
    /**
     * volatile so a state written by loadDrawable, setState or addFilter on one thread is seen by
     * getState on another without locking.
     */
    private volatile ParseState state = ParseState.NOT_IMPLEMENT;
    private RowLayout listener = null;
    public WorkbookSheet(ExcelReaderContext bd, int width, int height) {
        // BaseSheet is built first with the given width and height, then the workbook and settings
        // are stored.
        super(width, height);
        // The null initializer on the workbook field below runs before this body, so it does not
        // undo this assignment.
        workbook = bd;
        settings = new SheetSettings(this);
    }

    ExcelReaderContext workbook = null;
    @Override
    public int getRowCount() {
        // rowCount is inherited from BaseSheet; this class never changes it.
        return rowCount;
    }
    @Override
    public int getColumnCount() {
        return index;
    }

    @Override
    public String getName() {
        return sheetName;
    }

    /**
     * Returns the settings built in the constructor, so it is never null.
     */
    @Override
    public app.sheet.SheetSettings getConfig() {
        return settings;
    }

    @Override
    public ParseState getState() {
        return state;
    }

    @Override
    public CellStore getFilter() {
        return cellStore;
    }

    public void setVisibility(String val) {
        visibility = val;
    }

    private String visibility = "visible";
    @Override
    public String getCaption() {
        return visibility;
    }


    /**
     * Range and row lookups in this class return null, not empty lists, so callers have to
     * null-check first.
     */
    @Override
    public ArrayList<LayoutNode.Range> getRanges(float offsetY, float sheetHeight) throws SheetException {
        return null;
    }

    @Override
    public ArrayList<RowElement> getRowsInRange(float offsetY, float sheetHeight, boolean force)
        throws SheetException {
        return null;
    }

    @Override
    public int findColumnAt(float x) throws SheetException {
        return 0;
    }

    @Override
    public LoadMode getLoadMode() {
        return LoadMode.NORMAL;
    }

    @Override
    public app.sheet.CellStyles getRenderer() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public LayoutNode.Range getRange(int row) {
        return null;
    }

    @Override
    public boolean isFrozen() {
        return SheetReaderDefaults.isFrozen(this);
    }

    @Override
    public String getColumnName(int colIndex) {
        return null;
    }



    @Override
    public float getOffset() {
        // NaN never equals itself, so callers have to test it with Float.isNaN.
        return Float.NaN;
    }

    @Override
    public boolean isRowHidden(int r) {
        return false;
    }

    @Override
    public void setActiveRow(int rowIndex) {
        // getColumnCount reports the stored value.
        this.index = rowIndex;
    }

    @Override
    public RowFilter.MergedRange getCell(int rowIndex, int cellIndex) {
        return null;
    }

    @Override
    public SheetRowProvider getRowAt(int rowIndex) throws SheetException {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    /**
     * Returns this package's Cell2, not the app.sheet.Cell2 used by buildText and canHandle.
     */
    public Cell2 getRowView(int rowIndex) {
        return null;
    }

    @Override
    public Bundle getRowBundle(int rowIndex) throws SheetException  { return null; }

    @Override
    public String getCellText(int rowIndex, int cellIndex) throws SheetException {
        return null;
    }

    @Override
    public Bundle getCellBundle(int rowIndex, int cellIndex) {
        return null;
    }

    private CellStore cellStore;
    /**
     * SheetCommand.execute calls this when getState is FAILED after loadDrawable; here it does
     * nothing, so the state stays FAILED.
     */
    @Override
    public void setDrawable(CommandType type) {

    }

    @Override
    public void setListener(RowLayout e) {
        // Replaces any earlier layout; null is accepted.
        listener = e;
    }

    @Override
    public void loadDrawable(CommandType type, Bundle data) throws SheetException {
        // Only SHEET_DATA changes anything; any other command type leaves state as it was, so
        // SheetCommand sees FAILED only if setState or addFilter set it earlier.
        try {
            if (type == CommandType.SHEET_DATA) {
                // READY is set before onParseDone, so the workbook already sees the sheet as
                // parsed when it is notified.
                state = ParseState.READY;
                workbook.onParseDone(this);
            }
        } catch (Exception e) {
            // An Exception from onParseDone is only printed, leaving the state at READY and the
            // caller uninformed.
            e.printStackTrace();
        }

    }

    @Override
    public void setSource(RowVisitor rowSource) {

    }

    @Override
    public void setStyleAt(int rowIndex, BlockListener e) {
        SheetReaderDefaults.setStyleAt(this, rowIndex, e);
    }

    @Override
    public int getLastRowNum() {
        return 0;
    }

    @Override
    public String getActiveCell() {
        return SheetReaderDefaults.getActiveCell(this);
    }

    @Override
    public void flush() {
        SheetReaderDefaults.flush(this);
    }

    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public CellStyles.Style getCellStyle(int rowIndex) {
        return null;
    }

    @Override
    public ArrayList<RowElement> getVisibleRows(float offsetY, float sheetHeight)
        throws SheetException {
        return null;
    }

    @Override
    public void setSearchCursor(SearchState.SearchCursor cursor) {

    }

    @Override
    public boolean isBusy() {
        return SheetReaderDefaults.isBusy(this);
    }

    @Override
    public SpannableStringBuilder buildText(app.sheet.Cell2 item, CellStyles.Style style) {
        return null;
    }

    /**
     * Overwrites state exactly as setState does.
     */
    @Override
    public void addFilter(ParseState state) {
        this.state = state;
    }

    @Override
    public void invalidate() {
        SheetReaderDefaults.invalidate(this);
    }

    @Override
    public TreeMap<Integer, LayoutNode.Range> getSpanMap(float offsetY, float sheetHeight)
        throws SheetException {
        return null;
    }

    @Override
    public boolean isParsing() {
        return SheetReaderDefaults.isParsing(this);
    }

    @Override
    public Vector<SheetColumn> getColumns() {
        return SheetReaderDefaults.getColumns(this);
    }

    @Override
    public boolean canHandleEdit(ResultCollector res) {
        return SheetReaderDefaults.canHandleEdit(this, res);
    }

    @Override
    public boolean canHandle(app.sheet.Cell2 cell) {
        return SheetReaderDefaults.canHandle(this, cell);
    }

    @Override
    public boolean hasData() {
        return SheetReaderDefaults.hasData(this);
    }

    @Override
    public boolean isDirty() {
        return SheetReaderDefaults.isDirty(this);
    }

    @Override
    public void update() {
        SheetReaderDefaults.update(this);
    }

    @Override
    public void reset() {
        SheetReaderDefaults.reset(this);
    }

    @Override
    public void addMergedRegion(CellRangeAddress range) {
        SheetReaderDefaults.addMergedRegion(this, range);
    }

    @Override
    public void refresh() {
        SheetReaderDefaults.refresh(this);
    }

    @Override
    public void close() {

    }

    @Override
    public boolean hitTest(float x, float y, HitTestVisitor area) throws SheetException {
        return false;
    }

    @Override
    public boolean handleTouch(float x, float y, boolean longclick, RowVisitor source) throws SheetException {
        return false;
    }

    /**
     * Edits are refused; flushEdits and applyModification also return false.
     */
    @Override
    public boolean canModify(CellModifyRequest evt) {
        return false;
    }

    @Override
    public void setHighlight(boolean playFocus, ResultCollector result) {
        SheetReaderDefaults.setHighlight(this, playFocus, result);
    }

    @Override
    public void release() {

    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public LayoutNode.Range getRangeAtX(float posX) throws SheetException {
        return null;
    }

    @Override
    public void setState(ParseState state) {
        this.state = state;
    }

    @Override
    public app.sheet.cell.FormulaCell getFormulaCell(int col) {
        return null;
    }

    @Override
    public boolean flushEdits(Bundle params) {
        return false;
    }

    @Override
    public void revert(boolean revertAll, ResultCollector collector) {
    }

    @Override
    public boolean applyModification(CellModifyRequest request) {
        return false;
    }
}
