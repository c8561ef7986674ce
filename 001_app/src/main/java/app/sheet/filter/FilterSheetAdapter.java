/*
 * Presents an underlying SheetReader after one column filter has been applied. It is read-only,
 * and most queries are passed straight to the wrapped sheet. It keeps its own list of rows in
 * filteredRows, with currentHeight as the running bottom edge and lastRow as the highest index
 * held. An APPLY_FILTER command loads a criteria from a Bundle and walks the source rows through
 * sheet.setSource. Each row is marked visible or hidden, and the heights of visible rows are
 * stacked; the state then becomes READY and the context is notified. Row lookups past lastRow
 * create default-height rows on demand, and findColumnAt maps a y position to a row index.
 */
package app.sheet.filter;

import app.sheet.BlockListener;
import app.sheet.Cell2;
import app.sheet.CellStyles;
import app.sheet.ExcelReaderContext;
import app.sheet.HitTestVisitor;
import app.sheet.LayoutNode;
import app.sheet.RowElement;
import app.sheet.RowFilter;
import app.sheet.RowLayout;
import app.sheet.RowStore;
import app.sheet.ReadOnlySheetReader;
import app.sheet.RowVisitor;
import app.sheet.SheetColumn;
import app.sheet.SheetReader;
import app.sheet.SheetRowProvider;
import app.sheet.SheetSettings;
import app.sheet.block.SheetCommand;
import app.sheet.modify.CellModifyRequest;
import app.error.SheetException;
import app.sheet.SearchState;
import org.apache.poi.ss.util.CellRangeAddress;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 将过滤条件后的数据直接渲染即可
 */
public class FilterSheetAdapter extends ReadOnlySheetReader {
    SheetReader sheet = null;
    private final static String TAG = "FilterSheetAdapter";
    final float defaultRowHeight = 0;
    /**
     * Y position where the next appended row starts; both fillRows and the APPLY_FILTER visitor
     * advance it.
     */
    float currentHeight = 0;
    /**
     * lastRow is the highest row index in filteredRows and is what getLastRowNum reports;
     * lastColumn is written only by the APPLY_FILTER visitor.
     */
    int lastRow = 0, lastColumn = 0;
    private RowStore filteredRows = new RowStore();
    private CellStore displayConfig;
    protected RowLayout renderer = null;
    private int firstRow;
    ExcelReaderContext rowHeightSource = null;
    /**
     * Read by hasData and isLoaded, which report true only once it is READY.
     */
    protected volatile ParseState state = ParseState.INIT;
    SheetSettings settings;


    public FilterSheetAdapter(ExcelReaderContext adapter, SheetReader sheet) {
        this.rowHeightSource = adapter;
        this.sheet = sheet;
        this.renderer = adapter.getPainter();
        // If the settings clone throws, displayConfig is not reached and settings stays null. If
        // only the filter clone throws, displayConfig falls back to an empty CellStore.
        try {
            this.settings = (SheetSettings) this.sheet.getConfig().clone();
            displayConfig = (CellStore) sheet.getFilter().clone();
        } catch (Exception e) {
           this.displayConfig = new CellStore();
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<LayoutNode.Range> getRanges(float start, float end) throws SheetException {
        return sheet.getRanges(start, end);
    }

    @Override
    public CellStyles.Style getCellStyle(int cellType) {
        return sheet.getCellStyle(cellType);
    }

    @Override
    public String getColumnName(int cellRef) {
        return sheet.getColumnName(cellRef);
    }

    @Override
    public boolean isRowHidden(int index) {
        return sheet.isRowHidden(index);
    }

    @Override
    public int getColumnCount() {
        return sheet.getColumnCount();
    }

    @Override
    public void refresh() {
        sheet.refresh();
    }

    @Override
    public int getLastRowNum() {
        return lastRow;
    }


    @Override
    public String getName() {
        return sheet.getName();
    }

    @Override
    public Bitmap getThumbnail() {
        return sheet.getThumbnail();
    }


    @Override
    public SheetSettings getConfig() {
        return settings;
    }


    @Override
    public void release() {
        sheet.release();
    }


    @Override
    public void invalidate() {
        sheet.invalidate();
    }


    @Override
    public ParseState getState() {
        return state;
    }


    @Override
    public CellStore getFilter() {
        return displayConfig;
    }


    @Override
    public void flush() {
        sheet.flush();
    }

    @Override
    public String getCaption() {
        return sheet.getCaption();
    }


    @Override
    public Vector<?> getColumns() {
        return sheet.getColumns();
    }

    @Override
    public LoadMode getLoadMode() {
        return sheet.getLoadMode();
    }

    @Override
    public void setState(ParseState state) {
        this.state = state;
    }


    @Override
    public LayoutNode.Range getRangeAtX(float x) throws SheetException {
        return sheet.getRangeAtX(x);
    }

    @Override
    public Bundle getCellBundle(int row, int column) {
        return sheet.getCellBundle(row, column);
    }

    /**
     * 按默认行高补充 firstRow 到 lastRow 之间的行
     */
    public void fillRows(int firstRow, int lastRow) {
        // firstRow is recorded only while it is not yet positive. Each new row starts at the
        // current running height and has the context's row height. Example: currentHeight 200,
        // height 20 and fillRows(10, 11) give row 10 at 200..220 and row 11 at 220..240, with
        // lastRow 11 and currentHeight 240.
        if (this.firstRow <= 0) {
            this.firstRow = firstRow;
        }
        for (int i = firstRow; i <= lastRow; i++) {
            float top = currentHeight;
            currentHeight += rowHeightSource.getRowHeight();
            SheetRowProvider rowElement = new SheetRowProvider(rowHeightSource, i, top, currentHeight, rowHeightSource.getRowHeight(), null, false, null, -1);
            FilterRow fRow = new FilterRow(rowElement);
            rowElement.markDone();
            filteredRows.add(fRow);
            this.lastRow = i;
        }
    }

    @Override
    public int getRowCount() {
        return sheet.getRowCount();
    }

    @Override
    public LayoutNode.Range getRange(int cellRef) {
        return sheet.getRange(cellRef);
    }

    @Override
    public app.sheet.cell.FormulaCell getFormulaCell(int row) {
        return sheet.getFormulaCell(row);
    }

    @Override
    public void setListener(RowLayout renderer) {
        this.renderer = renderer;
    }


    @Override
    public String getCellText(int cellType, int alignment) throws SheetException {
        return sheet.getCellText(cellType, alignment);
    }


    @Override
    public float getZoom() {
        return sheet.getZoom();
    }

    @Override
    public void loadDrawable(SheetCommand.CommandType type, Bundle stateObject) throws SheetException {

        // INIT_FILTER_COLUMN and CLEANUP_SHEET do nothing here.
        if (type == SheetCommand.CommandType.INIT_FILTER_COLUMN) {

        } else if (type == SheetCommand.CommandType.APPLY_FILTER) {

            FilterColumnCriteria criteria = this.displayConfig.loadCriteria(stateObject);
            // A bundle that yields no criteria is reported through onParseError; rows and state
            // are left unchanged.
            if (criteria == null) {
                ExcelReaderContext handler = rowHeightSource;
                handler.onParseError(this, null);
                return;
            }
            // The list is emptied first, so the rows added by the visitor take positions from zero
            // in source order.
            filteredRows.clear();
            this.sheet.setSource(new RowVisitor() {
                float top = 0;
                float bottom = 0;

                @Override
                public boolean visitRow(RowElement rowElement) {
                    FilterRow fRow = new FilterRow(rowElement);
                    fRow.setVisible(criteria.matchesCriteria(renderer, sheet, rowElement));
                    // Hidden rows get zero-height bounds at the current bottom. Example: visible
                    // 20, hidden, visible 20 give 0..20, 20..20 and 20..40, so later rows close
                    // the gap.
                    top = bottom;
                    if (!fRow.isHidden()) {
                        bottom += fRow.getHeight();//隐藏行不占高度
                    }
                    fRow.setBounds(top, bottom);
                    // Kept current on every row so that a later fillRows continues below the last
                    // visited row.
                    currentHeight = bottom;
                    FilterSheetAdapter.this.lastRow = rowElement.getRowIndex();
                    lastColumn = rowElement.getRowIndex();
                    filteredRows.add(fRow);
                    return true;
                }
            });
            // State is set before onParseDone, so a listener that calls hasData or isLoaded from
            // the callback sees true.
            setState(ParseState.READY);
            rowHeightSource.onParseDone(this);
        }else if(type == SheetCommand.CommandType.CLEANUP_SHEET){

        }

    }


    @Override
    public CellStyles getRenderer() {
        return sheet.getRenderer();
    }

    @Override
    public Bundle getRowBundle(int row) throws SheetException {
        return sheet.getRowBundle(row);
    }

    @Override
    public float getOffset() {
        return sheet.getOffset();
    }


    @Override
    public boolean hitTest(float top, float bottom, HitTestVisitor visitor) throws SheetException {
        return sheet.hitTest(top, bottom, visitor);
    }

    @Override
    public ArrayList<RowElement> getRowsInRange(float startY, float endY, boolean offset) throws SheetException {
        ArrayList<RowElement> list = new ArrayList<>();
        // A negative startY gives index -1, and getRowAt(-1) returns null, so the list is empty.
        // Hidden rows are skipped when offset is true, or when they have no ranges. The loop ends
        // after the first row whose bottom reaches endY, and that row is included.
        int position = findColumnAt(startY);
        while (true) {
            RowElement row = getRowAt(position++);
            if (row == null) {
                break;
            }
            if (row.isHidden() && (offset || !row.hasRanges())) {
                continue;
            }
            list.add(row);
            if (Float.compare(row.getBottom(), endY) >= 0) {
                break;
            }
        }
        return list;
    }

    @Override
    public boolean handleTouch(float startY, float endY, boolean offset, RowVisitor visitor) throws SheetException {
        // Walks rows the same way getRowsInRange does but hands each one to the visitor instead of
        // collecting it; the result is true whenever no exception is thrown.
        int position = findColumnAt(startY);
        while (true) {
            RowElement row = getRowAt(position++);
            if (row == null) {
                break;
            }
            if (row.isHidden() && (offset || !row.hasRanges())) {
                continue;
            }
            // position has already been incremented, so the visitor gets position - 1, the index
            // of this row.
            visitor.visitRow(position - 1, row.getTop(), row.getHeight());
            if (Float.compare(row.getBottom(), endY) >= 0) {
                break;
            }
        }
        return true;
    }


    @Override
    public int findColumnAt(float top) {
        // Above the top gives -1. At or past currentHeight, the index is extrapolated at the
        // default row height. Example: lastRow 49, currentHeight 1000, height 20 and top 1030 give
        // 49 + (30 / 20 + 1) = 51.5, cast to 51. Otherwise filteredRows maps the position to a
        // row.
        if (Float.compare(top, 0) < 0) {
            return -1;
        } else if (top >= this.currentHeight) {
            int overflow = (int) (lastRow + ((top - currentHeight) / rowHeightSource.getRowHeight() + 1));
            return overflow;
        }
        return filteredRows.findRowIndex(top);
    }

    @Override
    public TreeMap<Integer, LayoutNode.Range> getSpanMap(float startY, float endY) throws SheetException {
        return sheet.getSpanMap(startY, endY);
    }

    @Override
    public RowFilter.MergedRange getCell(int row, int col) {
        return sheet.getCell(row, col);
    }

    @Override
    public SpannableStringBuilder buildText(Cell2 cell2, CellStyles.Style style) {
        return sheet.buildText(cell2, style);
    }

    @Override
    public RowElement getRowAt(int position) throws SheetException {
        // Asking past lastRow first grows the list with default-height rows up to the requested
        // position, so the lookup below has an entry and later requests reuse it.
        if (position < 0) return null;
        else if (position > lastRow) {
            fillRows(lastRow + 1, position); //只能往下加载
        }

        return filteredRows.get(position);
    }
    @Override
    public void setSource(RowVisitor visitor) throws SheetException {
        // Visits the held rows in order, stopping at the first collapsed row or as soon as the
        // visitor returns false.
        Iterator<RowElement> iterator = filteredRows.iterator();
        while (iterator.hasNext()) {
            RowElement row = iterator.next();
            if(row.isCollapsed() || !visitor.visitRow(row)){
                break;
            }
        }
    }

    @Override
    public void setDrawable(SheetCommand.CommandType type) {
    }

    public void onBlockEvent(BlockListener.Event event) {
    }

    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean applyModification(CellModifyRequest request) {
        return false;
    }

    @Override
    public ArrayList<RowElement> getVisibleRows(float startY, float endY) throws SheetException {
        // The second argument is added to startY as a height. Example: getVisibleRows(100, 300)
        // returns the rows covering 100..400.
        return getRowsInRange(startY, startY + endY, false);
    }

    @Override
    public void clear() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setActiveRow(int row) {
    }


    @Override
    public int getSheetIndex() {
        return sheet.getSheetIndex();
    }

    @Override
    public void setSheetIndex(int index) {
        sheet.setSheetIndex(index);
    }

    @Override
    public boolean isFrozen() {
        return sheet.isFrozen();
    }

    @Override
    public boolean hasData() {
        return state == ParseState.READY;
    }

    @Override
    public String getActiveCell() {
        return sheet.getActiveCell();
    }

    @Override
    public boolean isLoaded() {
        return state == ParseState.READY;
    }

    @Override
    public void setSearchCursor(SearchState.SearchCursor cursor) {
        sheet.setSearchCursor(cursor);
    }

    @Override
    public void addMergedRegion(CellRangeAddress range) {
        sheet.addMergedRegion(range);
    }
}
