/*
 * Connects a parsed workbook sheet to the sheet-view interface by loading its rows, column ranges,
 * merges, formulas and drawings, and by answering layout, selection, paint, edit and search
 * queries against the stores it builds. A SHEET_DATA command runs the parser with a sink whose
 * callbacks fill cellStore with column ranges, styleTable with merges, rowStore with rows, and
 * cellMap or mergedRegions with formula masters. After that it builds shapes from the drawings,
 * applies the window settings, selection, zoom and scroll origin, and then notifies listeners. A
 * single ReentrantLock guards the stores: flush() acquires it and refresh() releases it, and
 * callers pair them in try/finally, as painting, edits and revert also do. updateCount is compared
 * with lastUpdateCount to decide whether a notification is due, and edits are accepted only once
 * state is READY.
 */
package app.sheet;

import app.log.Log2;
import app.doc.core.xls.Drawing;
import app.doc.core.xls.SharedStrings;
import app.workbook.WorkbookLoader;
import app.doc.core.xls.XlsSheet;
import app.doc.core.xls.model.ColumnRecord;
import app.sheet.cell.FormulaCell;
import app.sheet.cell.HybridCell;
import app.doc.core.xls.model.SheetDataPart;
import app.doc.core.xls.record.MergeCellsRecord;
import xls.format.style.SeriesPoint;
import app.doc.core.xls.record.WindowRecord;
import app.error.ErrorCode;
import app.error.SheetException;
import app.vtd.FormatException;
import app.sheet.CellStyles.FontStyle;
import app.sheet.CellStyles.IFontStyle;
import app.sheet.block.BlockFilter;
import app.sheet.block.SheetCommand.CommandType;
import app.sheet.Cell2;
import app.sheet.filter.CellStore;
import app.sheet.modify.CellModifyRequest;
import app.sheet.cell.CellRef;
import app.doc.text.rich.RichText;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.transform.sax.TransformerHandler;

import app.doc.core.xls.EscherClientAnchorRecord;
import org.apache.poi.ss.util.CellRangeAddress;
import org.xml.sax.SAXException;

public class CfSheetAdapter extends XlsSheet implements SheetReader {
    private static final String LOG_TAG = "CFSheetAdapter";
    /**
     * Layout listener handed to the row store when painting; StyledRun also pushes each run's font
     * into it.
     */
    private RowLayout listener = null;
    // 数据加载锁
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Parse context that supplies the loader and receives the parse-start, parse-done, refresh and
     * modification callbacks.
     */
    private ExcelReaderContext context = null;
    /**
     * Active cell reference taken from the last selection record in initSettings; it stays null
     * when there is none.
     */
    private String activeCell;
    /**
     * Row store that holds row layout, pending cell changes, the showHidden flag and lastRowNum;
     * it is created with a reference back to this sheet.
     */
    private XlsToXlsxConverter rowStore = null;

    /**
     * Column layout store; onColumnData applies column records to it, and x-based and range
     * lookups read from it.
     */
    private LayoutNode cellStore = null;
    /**
     * Receives merge-cell records and merged rows; it answers merged-range lookups and the
     * hidden-row test.
     */
    private RowFilter styleTable = null;

    /**
     * Style provider, set only when the loader is a WorkbookAdapter, so readers must handle null.
     */
    private StyleSheetProvider styleSource = null;
    SheetSettings viewport;
    /**
     * Shared string table of the same workbook, or null for other loaders; buildText resolves cell
     * values through it.
     */
    private SharedStrings stringTable = null;
    private String visibility = "visible";
    /**
     * Ranges of array formulas, in zero-based CellRangeAddress coordinates; the list is created on
     * the first addMergedRegion call.
     */
    private List<CellRangeAddress> mergedRegions;
    /**
     * Declared volatile so a state change written by one thread, such as CANCEL, is seen by the
     * thread running the parse.
     */
    private volatile ParseState state = ParseState.INIT;

    private int index = -1;

    /**
     * Both display flags start true and are overwritten from the last window record during
     * SHEET_DATA, and each change counts as an update.
     */
    private boolean showGrid = true;
    private boolean showHeaders = true;
    private CellStore filterState;
    /**
     * Master cells of shared formulas keyed by their shared index, which onCell casts from long to
     * int.
     */
    private Hashtable<Integer, app.sheet.formula.Cell2> cellMap = new Hashtable<>();
    /**
     * Drawing shapes built by ShapeFactory during SHEET_DATA; processShapes attaches and lays them
     * out.
     */
    private Vector<SheetShape> shapes = new Vector<>();
    /**
     * Incremented by every change made during loading; notifyUpdate compares it with
     * lastUpdateCount and fires only when they differ.
     */
    private int updateCount = 0;
    int lastUpdateCount = 0;

    /**
     * Every store is created before any parse callback can reach it, because rowStore receives
     * this sheet itself; the style source and shared strings are taken only from a WorkbookAdapter
     * loader.
     */
    public CfSheetAdapter(ExcelReaderContext context, int rs, int cs) {
        super(context, rs, cs);
        this.context = context;
        rowStore = new XlsToXlsxConverter(context, this);
        cellStore = new LayoutNode(context);
        styleTable = new RowFilter();
        viewport = new SheetSettings(this);
        if (context.getLoader() instanceof WorkbookAdapter) {
            WorkbookAdapter wa = (WorkbookAdapter) this.context.getLoader();
            styleSource = wa.getStyleProvider();
            stringTable = wa.workbook.sharedStrings;
        }
    }

    /**
     * A scroll origin that is already set is kept. Otherwise the last window record's zero-based
     * topRow and leftCol are looked up as one-based row and column. For example, topRow 4 and
     * leftCol 2 give row 5 and column 3, and the origin becomes (left of column 3, top of row 5).
     * If either lookup is null or throws, the origin falls back to (0,0), and the method always
     * returns true.
     */
    private boolean initLeftTopPos() {
        if (viewport.getLeftTopPoint() != null) {
            Log2.debug(LOG_TAG, "initLeftTopPos ...already set!");
            return true;
        }

        if (windowRecords != null && !windowRecords.isEmpty()) {
            WindowRecord lastInfo = windowRecords.lastElement();
            try {
                SheetRowProvider rowInfo = getRowAt(lastInfo.topRow + 1);
                LayoutNode.Range colInfo = getRange(lastInfo.leftCol + 1);
                if (rowInfo != null && colInfo != null) {
                    Log2.debug(LOG_TAG, "initLeftTopPos ...colInfo.mLeft:" + colInfo.left + " rowInfo.mTop:" + rowInfo.top);
                    viewport.setUserLeftTopPoint((int) colInfo.left, (int) rowInfo.top);
                    return true;
                }
            } catch (SheetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log2.debug(LOG_TAG, "initLeftTopPos ...set to 0,0!");
        viewport.setUserLeftTopPoint(0, 0);
        return true;
    }

    private boolean initZoom() {
        // NaN stands for "no zoom" both here and in getUserScale, so a scale the user already set
        // is never replaced by the file's zoom.
        Float zoom = zoomRecord != null ? zoomRecord.getZoom() : Float.NaN;
        if (Float.isNaN(viewport.getUserScale())
                && !Float.isNaN(zoom)) {
            viewport.setUserScale(zoom);
        }
        return true;
    }

    /**
     * Zoom and scroll origin come first, then the selection. A non-empty sqref from the last
     * selection wins over its active cell, and with neither, applyActiveCell(null) selects row 1,
     * column 1. Selection errors are only printed, so setFrozen(true) still runs.
     */
    private void initSettings() {
        Log2.debug(LOG_TAG, "initSettings....");
        initZoom();
        initLeftTopPos();
        try {
            String activeRange = null;
            if (selections != null && !selections.isEmpty()) {
                activeRange = selections.lastElement().getSqref();
                activeCell = selections.lastElement().getActiveCell();
            }
            if (!TextUtils.isEmpty(activeRange)) {
                applyActiveRange(activeRange);
            } else {
                applyActiveCell(activeCell);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        viewport.setFrozen(true);
    }

    private void notifyUpdate(boolean parseEnded) {
        // 说明没有发生更新
        if (updateCount == lastUpdateCount) {
            return;
        }
        Log2.debug(LOG_TAG, "notifyUpdate execute...");
        // The counter is synced before any callback runs, so a second call with no new updates
        // returns early. This includes the final call, which then leaves state and onParseDone
        // untouched.
        lastUpdateCount = updateCount;
        // While parsing goes on a notification reports a parse start so the view reloads; the one
        // after parsing moves the sheet to READY and reports parse done.
        if (!parseEnded) {
            context.onParseStart(this);
        } else {
            state = ParseState.READY;
            context.onParseDone(this);
        }
    }

    @Override
    public String getActiveCell() {
        return activeCell;
    }

    @Override
    public int getLastRowNum() {
        // Returns -1 when there is no row store.
        return rowStore != null ? rowStore.lastRowNum : -1;
    }

    @Override
    public String getName() {
        return sheetName;
    }

    @Override
    public CellStyles getRenderer() {
        return styleSource;
    }

    @Override
    public SheetSettings getConfig() {
        return viewport;
    }

    @Override
    public void release() {
        // Only the merge and row filter is released here; the row and column stores are left
        // untouched.
        RowFilter tmp = styleTable;
        if (tmp != null) {
            tmp.release();
        }
    }

    @Override
    public void update() {
        rowStore.update();
    }

    @Override
    public ParseState getState() {
        return state;
    }

    @Override
    public void setState(ParseState state) {
        this.state = state;
    }

    @Override
    public boolean isParsing() {
        return showHeaders;
    }

    @Override
    public CellStore getFilter() {
        return filterState;
    }

    @Override
    public boolean hasData() {
        return viewport.isFrozen();
    }


    @Override
    public boolean isDirty() {
        return showGrid;
    }

    @Override
    public void flush() {
        // Acquires the data lock and keeps it held; each caller must call refresh() in a finally
        // block. Because ReentrantLock is reentrant, the holding thread can acquire it again, and
        // it then needs a matching number of releases.
        lock.lock();

    }

    @Override
    public String getCaption() {
        return visibility;
    }

    @Override
    public Vector<SheetColumn> getColumns() {
        return new Vector<SheetColumn>(shapes);
    }

    @Override
    public LoadMode getLoadMode() {
        return LoadMode.NORMAL;
    }

    @Override
    public boolean isFrozen() {
        // Reports pending edits: either a modification request held by the viewport that is marked
        // modified, or unsaved changes in the row store.
        return (viewport.getModification() != null && viewport.getModification().modified)
                || rowStore.isModified();
    }

    public void checkCancelled() throws SheetException {
        // Loading code calls this to stop work once the state becomes CANCEL; the empty message
        // carries no detail.
        if (state == ParseState.CANCEL) {
            throw new SheetException(ErrorCode.CANCELLED, "");
        }
    }

    protected boolean processShapes() throws SheetException,
            FormatException,
            IOException, IllegalThreadStateException {
        // Each shape is attached to this sheet before layout. This runs on every SHEET_DATA and
        // DRAWING command, so shapes are re-attached each time. The result is true whenever the
        // list is non-empty.
        if (!shapes.isEmpty()) {
            for (SheetShape shape : shapes) {
                shape.attach(this);
                shape.layout();
            }
        }

        return !shapes.isEmpty();
    }

    @Override
    public ArrayList<LayoutNode.Range> getRanges(float first, float last) throws SheetException {
        return cellStore.getRanges(first, last);
    }

    @Override
    public ArrayList<RowElement> getVisibleRows(float first, float last) throws SheetException {
        return rowStore.getRows(first, last);
    }

    @Override
    public String getColumnName(int column) {
        if (stringTable != null) {
            return stringTable.getString(column);
        }

        return null;
    }

    @Override
    public boolean isRowHidden(int n) {
        // Returns false when there is no filter, so every row counts as visible.
        if (styleTable != null) {
            return styleTable.containsRow(n);
        }

        return false;
    }

    @Override
    public int getColumnCount() {
        return index;
    }

    @Override
    public float getZoom() {
        // Returns NaN when there is no zoom record, the same value initZoom treats as "no zoom".
        if (zoomRecord != null) {
            return zoomRecord.getZoom();
        }

        return Float.NaN;
    }

    @Override
    public void refresh() {
        // Releases the lock taken by flush(); ReentrantLock throws IllegalMonitorStateException if
        // the calling thread does not hold it.
        lock.unlock();

    }

    /** The master cell of the shared formula with the index. */
    public app.sheet.formula.Cell2 getSharedFormulaCell(int row) {
        // Returns null when no master was stored under that index during parsing.
        return cellMap == null ? null : cellMap.get(Integer.valueOf(row));
    }

    @Override
    public void setListener(RowLayout listener) {
        this.listener = listener;
    }

    @Override
    public LayoutNode.Range getRangeAtX(float x)
            throws SheetException {
        return cellStore.getRangeAtX(x);
    }

    @Override
    public CellStyles.Style getCellStyle(int column) {
        // Returns null when no style provider was available at construction.
        if (styleSource == null) {
            return null;
        }
        return styleSource.getStyle(column);
    }

    @Override
    public void setActiveRow(int n) {
        index = n;

    }

    @Override
    public LayoutNode.Range getRange(int row) {
        if (cellStore != null) {
            return cellStore.getRange(row);
        }
        return null;
    }

    @Override
    public String getCellText(int row, int col) throws SheetException {
        return sheetData == null ? null : sheetData.getText(row, col);
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Handles one load command. Every exception, including cancellation and exceptions thrown by
     * the listener callbacks, is printed and turns the state into FAILED instead of propagating,
     * so callers must check getState afterwards.
     */
    @Override
    public void loadDrawable(CommandType command, Bundle args)
            throws SheetException {
        try {
            if (command == CommandType.CLEANUP_SHEET) {
                // Commits any pending cell modification without a result collector.
                canHandleEdit((ResultCollector) null);
            } else if (command == CommandType.SHEET_DATA) {
                long start = System.currentTimeMillis();
                // Only a WorkbookLoader can parse the sheet; with any other loader, SHEET_DATA
                // still builds shapes, applies settings and notifies listeners.
                if ((context.getLoader() instanceof WorkbookLoader)) {
                    WorkbookLoader iwl = (WorkbookLoader) context.getLoader();
                    parse(new ParseSink(){
                        @Override
                        public void onCell(HybridCell cell) {
                            SeriesPoint v = cell.value;
                            if (v instanceof FormulaCell) {
                                app.sheet.formula.Cell2 cv = ((FormulaCell) v).getFormula();
                                // A shared formula master is kept only when it has a non-negative
                                // shared index and a reference. Array formulas instead register
                                // their reference as a region. For example, "B2:C3" becomes
                                // zero-based rows 1..2 and columns 1..2, so canHandle matches
                                // one-based cell (2,3).
                                if (cv.getSharedIndexLong() >= 0L
                                        && cv.getFormulaKind() == app.sheet.formula.Cell2.FormulaKind.SHARED
                                        && cv.hasReference()) {
                                    cellMap.put((int) cv.getSharedIndexLong(), cv);
                                } else if (cv.getFormulaKind() == app.sheet.formula.Cell2.FormulaKind.ARRAY
                                        && cv.hasReference()) {
                                    addMergedRegion(CellRangeAddress.valueOf(cv.getReference()));
                                }
                            }
                        }

                        @Override
                        public void onColumnData(ColumnRecord column) {
                            try {
                                // The column record is applied under the data lock so a concurrent
                                // paint never sees a half-built column store, and the counter bump
                                // makes the final notification fire.
                                flush();
                                column.applyTo(cellStore);
                                updateCount++;
                            } finally {
                                refresh();
                            }
                            Log2.debug(LOG_TAG, "ISink onColumnData ...");

                        }

                        @Override
                        public void onMergeCells(MergeCellsRecord merge) {
                            try {
                                // Merge records go into the same filter that later marks merged
                                // rows and answers getCell.
                                flush();
                                merge.applyTo(styleTable);
                                updateCount++;
                            } finally {
                                refresh();
                            }
                            Log2.debug(LOG_TAG, "ISink onMergeCells ...");

                        }

                        @Override
                        public void onRowDataUpdate() {
                            if (sheetData != null) {
                                // The rows are rebuilt from all sheet data parsed so far into a
                                // new collector, and merges are applied to it before it replaces
                                // the row store's rows under the lock. The slow fill therefore
                                // runs without holding the lock.
                                RowCollector simpleFilter = new RowCollector(context, rowStore);
                                sheetData.fillRows(context, simpleFilter);
                                simpleFilter.applyMerges(styleTable);
                                try {
                                    flush();
                                    rowStore.setRows(simpleFilter);
                                    // Unlike the other callbacks, this one notifies listeners at
                                    // once that rows come in while parsing goes on.
                                    notifyUpdate(false);
                                    Log2.debug(LOG_TAG, "ISink onRowDataUpdate ...");
                                } finally {
                                    refresh();
                                }
                            }
                        }

                        @Override
                        public void onParseUpdate(int p) {
                            // Progress only bumps the counter; it takes effect at the next
                            // notifyUpdate.
                            updateCount++;
                            Log2.debug(LOG_TAG, "ISink onParseUpdate ...");

                        }
                    }, iwl);
                    Log2.debug(LOG_TAG, "SHEET_DATA Parse cost:" + (System.currentTimeMillis() - start));
                    // After parsing ends, the row set is built once more from the complete sheet
                    // data and swapped in the same way, counting as one update.
                    if (sheetData != null) {
                        RowCollector simpleFilter = new RowCollector(context, rowStore);
                        sheetData.fillRows(context, simpleFilter);
                        simpleFilter.applyMerges(styleTable);
                        try {
                            flush();
                            rowStore.setRows(simpleFilter);
                            updateCount++;
                        } finally {
                            refresh();
                        }
                    }
                    Log2.debug(LOG_TAG, "SHEET_DATA Parse 2 cost:" + (System.currentTimeMillis() - start));

                    try {
                        // Shapes are created for every drawing anchor, checking for interruption
                        // before each one, and then once for the sheet-level drawing. The whole
                        // loop runs under the data lock.
                        flush();
                        Iterator<Drawing> iterator = drawings.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                Drawing anchor = iterator.next();
                                context.checkInterrupted();
                                ShapeFactory.createShapes(context, shapes, anchor);
                                continue;
                            }
                            ShapeFactory.createShapes(context, shapes, sheetDrawing);
                            break;
                        }
                    } finally {
                        refresh();
                    }
                    // Grid and header visibility follow the last window record, and each flag that
                    // actually changes adds one update.
                    if (windowRecords != null && !windowRecords.isEmpty()) {
                        WindowRecord lastInfo = windowRecords.lastElement();
                        if (showGrid != lastInfo.showGrid) {
                            showGrid = lastInfo.showGrid;
                            updateCount++;
                        }
                        if (showHeaders != lastInfo.showHeaders) {
                            showHeaders = lastInfo.showHeaders;
                            updateCount++;
                        }
                    }
                }
                Log2.debug(LOG_TAG, "SHEET_DATA Parse & convert cost:" + (System.currentTimeMillis() - start));

                if (processShapes()) {
                    updateCount++;
                }
                // initSettings looks up rows and column ranges for the selection and scroll
                // origin, so it runs only after they are loaded; notifyUpdate(true) then marks the
                // sheet READY.
                initSettings();
                notifyUpdate(true);
            } else if (command == CommandType.CLEANUP_EXPIRED_BLOCK) {
                // A cancelled sheet throws here, and the catch below turns that into FAILED.
                checkCancelled();
            } else if (command == CommandType.INIT_FILTER_COLUMN) {
                // The filter store is created once and re-initialised at the current focus cell on
                // every INIT_FILTER_COLUMN command.
                if (filterState == null) {
                    filterState = new CellStore();
                }
                filterState.init(context, this, viewport.getFocusRow(), viewport.getFocusCol());
            } else if (command == CommandType.DRAWING) {
                // Re-lays out existing shapes and reports parse done without touching the update
                // counter.
                processShapes();
                context.onParseDone(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = ParseState.FAILED;
        }
    }

    /**
     * Writes the sheetData element, first merging the row store's current change set into the
     * rows. When the sheet has no parsed data, an empty row container receives the changes, so
     * edits still reach the output.
     */
    public void writeSax(TransformerHandler serializer)
            throws org.xml.sax.SAXException {
        Log2.info(LOG_TAG, "serializeSheetData");
        serializer.startElement("", "", "sheetData", null);
        if (sheetData != null) {
            if (rowStore.changes.current().hasChanges()) {
                rowStore.changes.current().applyTo(sheetData.getRowData());
            }
            sheetData.write(serializer);
        } else {
            SheetDataPart.RowData sd = new SheetDataPart.RowData(null);
            if (rowStore.changes.current().hasChanges()) {
                rowStore.changes.current().applyTo(sd);
            }
            sd.write(serializer);
        }
        serializer.endElement("", "", "sheetData");
    }


    @Override
    public Bundle getCellBundle(int row, int col) {
        return cellStore.getBundle(row, col);
    }

    /**
     * Returns null when there is no row store.
     */
    @Override
    public Bundle getRowBundle(int row) throws SheetException {
        return rowStore != null ? rowStore.getRowBundle(row) : null;
    }

    @Override
    public float getOffset() {
        // Returns NaN when there is no row store.
        return rowStore != null ? rowStore.offset
                : Float.NaN;
    }

    // 指定选中的区域 A1:B3， 或 A1
    private boolean applyActiveRange(String sqref) {
        // Only the first space-separated range is used; an sqref made only of spaces splits into
        // an empty array, and that case returns early.
        try {
            String[] ranges = sqref.split(" ");
            if (ranges.length <= 0) {
                return true;
            }

            String range = ranges[0];
            CellRangeAddress cellRange = CellRangeAddress.valueOf(range);
            // 1 based index
            int left = cellRange.isFullRowRange() ? -1 : cellRange.getFirstColumn() + 1;
            int right = cellRange.isFullRowRange() ? -1 : cellRange.getLastColumn() + 1;
            int top = cellRange.isFullColumnRange() ? -1 : cellRange.getFirstRow() + 1;
            int bottom = cellRange.isFullColumnRange() ? -1 : cellRange.getLastRow() + 1;
            // Unset edges default to 0 and +infinity, so the selection rectangle covers the whole
            // open side.
            float l = 0;
            float t = 0;
            float r = Float.POSITIVE_INFINITY;
            float b = Float.POSITIVE_INFINITY;

            if (-1 != top) {
                SheetRowProvider rowTop = getRowAt(top);
                // If the top or bottom row is missing, or hidden while hidden rows are not shown,
                // it returns false before anything is set on the viewport.
                if (rowTop == null || (rowTop.isHidden() && !rowStore.showHidden)) {
                    return false;
                }
                t = rowTop.getTop();
            }
            if (-1 != bottom) {
                SheetRowProvider rowBottom = getRowAt(bottom);
                if (rowBottom == null
                        || (rowBottom.isHidden() && !rowStore.showHidden)) {
                    return false;
                }
                b = rowBottom.getBottom();
            }

            if (-1 != left) {
                LayoutNode.Range colLeft = getRange(left);
                l = colLeft.left;
            }
            if (-1 != right) {
                LayoutNode.Range colRight = getRange(right);
                r = colRight.right;
            }
            // Worked case "B2:C3": left 2, right 3, top 2, bottom 3, and the rectangle runs from
            // column 2's left to column 3's right and from row 2's top to row 3's bottom. A single
            // cell such as "B2", or a range that is a known merged ref, clears hasSelectRange, and
            // only a one-by-one selection sets the focus cell, here (2,2).
            viewport.setSelectRange(cellRange);
            if (1 == cellRange.getNumberOfCells()
                    || (styleTable != null && styleTable.isMergedRef(range))) {
                viewport.setHasSelectRange(false);
            }

            viewport.setSelectRect(new RectF(l, t, r, b));
            if (left == right && top == bottom) {
                viewport.setFocusRowCol(top, left);
            }
        } catch (SheetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean applyActiveCell(String cellRef) {
        try {
            // Without a reference the selection defaults to row 1, column 1.
            int row = 1;
            int col = 1;
            if (!TextUtils.isEmpty(cellRef)) {
                CellRef cell = CellRef.parse(cellRef);
                row = cell.row;
                col = cell.col;
            }
            SheetRowProvider rowInfo = getRowAt(row);
            // A missing row, or one hidden while hidden rows are not shown, aborts with false and
            // changes nothing.
            if (rowInfo == null
                    || (rowInfo.isHidden() && !rowStore.showHidden)) {
                return false;
            }

            LayoutNode.Range colInfo = getRange(col);
            viewport.setSelectCell(row, col);
            viewport.setSelectRect(new RectF(colInfo.left,
                    rowInfo.getTop(), colInfo.right, rowInfo.getBottom()));
            viewport.setFocusRowCol(row, col);
        } catch (SheetException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void setDrawable(CommandType command) {
        // The command is ignored; the view is always refreshed.
        context.refreshView();
    }

    @Override
    public boolean hitTest(float min, float max, HitTestVisitor visitor)
            throws SheetException {
        return cellStore.hitTest(min, max, visitor);
    }

    @Override
    public ArrayList<RowElement> getRowsInRange(float y, float h, boolean aa) {
        return rowStore.getRowsAt(y, h, aa);
    }

    @Override
    public boolean handleTouch(float x, float y, boolean aa, RowVisitor rowSpecHandler)
            throws SheetException {
        return rowStore.handleTouch(x, y, aa, rowSpecHandler);
    }

    @Override
    public int findColumnAt(float x) throws SheetException {
        return rowStore.indexAt(x);
    }

    @Override
    public TreeMap<Integer, LayoutNode.Range> getSpanMap(float min, float max)
            throws SheetException {
        return cellStore.getSpanMap(min, max);
    }

    @Override
    public RowFilter.MergedRange getCell(int row, int col) {
        // Returns the merged range covering the cell, or null when there is no filter or no merge
        // there.
        return styleTable != null ? styleTable.findMergedRange(row, col) : null;
    }

    @Override
    public boolean canHandleEdit(ResultCollector collector) {
        // Acts only on a request marked modified. The request and filter are cleared from the
        // viewport before the change is applied, so a later call finds nothing pending. The
        // collector then gets the request's row and column, and the result is false when nothing
        // was pending.
        CellModifyRequest request = viewport.getModification();
        if (request != null && request.modified) {
            context.onProcessModificationDone(request.getUpdateType());
            viewport.setModification((CellModifyRequest) null);
            viewport.setFilter((BlockFilter) null);
            boolean result = applyModification(request);
            if (collector != null) {
                collector.onResult(new CellRef(request.row,
                        request.col), request);
            }
            return result;
        }

        return false;
    }

    @Override
    public boolean applyModification(CellModifyRequest request) {
        // The search state is reset and the request is pointed at the row store before it runs,
        // all under the data lock.
        try {
            lock.lock();
            viewport.getSearchState().reset();
            request.setProcessor(rowStore);
            return request.processModification();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setHighlight(boolean status, ResultCollector collector) {
        try {
            lock.lock();
            // A pending request is cleared and reported whatever the status, so the collector must
            // not be null when one is pending. With status false that is all; otherwise the row
            // store finishes the edit.
            CellModifyRequest request = viewport.getModification();
            if (request != null) {
                viewport.setModification((CellModifyRequest) null);
                collector.onResult(new CellRef(request.row,
                        request.col), request);
                if (!status) {
                    return;
                }
            }
            rowStore.finishEdit(status, collector);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public SheetRowProvider getRowAt(int row) throws SheetException {
        return rowStore != null ? rowStore.getRow(row) : null;
    }
    /**
     * A character range [start, end) of the cell text and the font to apply to it.
     */
    class StyledRun {
        FontStyle style;
        int start;
        int end;

        public StyledRun(FontStyle style, int start, int end) {
            this.style = style;
            this.start = start;
            this.end = end;
        }

        /**
         * A null font adds no spans. Otherwise the font is also applied to the layout listener,
         * and each span is set exclusive-exclusive so text inserted at the edges does not inherit
         * it. A range outside the text is printed and skipped.
         */
        public void applySpans(SpannableStringBuilder builder) {
            if (style == null) {
                return;
            }
            try {
                listener.applyFont(style);
                listener.setEnabled(true);
                TextAppearanceSpan ap = style.getAppearanceSpan();
                if (ap != null) {
                    builder.setSpan(ap, start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                UnderlineSpan us = style.getUnderlineSpan();
                if (us != null) {
                    builder.setSpan(us, start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                StrikethroughSpan ss = style.getStrikethroughSpan();
                if (ss != null) {
                    builder.setSpan(ss, start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public SpannableStringBuilder buildText(Cell2 cell, CellStyles.Style style) {
        // Any style that is not a CellFormat is passed as null, which makes the other overload use
        // the default font.
        return buildText(cell, style instanceof CellStyles.CellFormat ? (CellStyles.CellFormat) style : null);
    }

    public SpannableStringBuilder buildText(Cell2 cell,
                                            final CellStyles.CellFormat style) {
        SpannableStringBuilder ssb = null;
        // The cell value is read as an index into the shared string table; a non-numeric value
        // makes Integer.valueOf throw. The result is null when there is no table, the value is
        // empty, or no rich text exists at that index.
        if (stringTable != null
                && cell.getValue() != null
                && !cell.getValue().isEmpty()) {
            int idx = Integer.valueOf(cell.getValue());
            RichText rst = stringTable.getRichText(idx);
            if (rst == null) {
                return ssb;
            }
            ssb = new SpannableStringBuilder(rst.getText());
            short bcStart = 0;
            short bcWid = 0;
            FontStyle gs = style != null ? style.getFont()
                    : styleSource.getDefaultFont();
            // base font that each run's font is resolved against
            FontStyle tmp = gs;
            IFontStyle gt = style != null ? style.getTextStyle(style, cell.getXfIndex()) : styleSource.getTextStyle(style, cell.getXfIndex());


            Vector<StyledRun> lst = new Vector<StyledRun>();
            // Each run start closes the previous segment with the font then current, and the next
            // font is resolved from the run's font index minus one against the base font. Example
            // with text length 10 and runs at 0 and 4: the run at 0 adds no segment; the run at 4
            // adds [0,4) with the first run's font; after the loop, [4,10) gets the second run's
            // font.
            for (int i = 0; i < rst.getRunCount(); i++) {
                RichText.Run r = rst.getRun(i);
                bcWid = r.getStart();
                if (bcWid > bcStart) {
                    lst.add(new StyledRun(gs, bcStart, bcWid));
                }
                gs = styleSource.getFont(r.getFontIndex() - 1, tmp);
                bcStart = bcWid;
            }
            int tw = ssb.length();
            // With no runs, bcWid stays 0, so the whole text becomes one segment in the base font.
            if (tw > bcWid) {
                lst.add(new StyledRun(gs, bcWid, tw));
            }
            for (StyledRun sp : lst) {
                sp.applySpans(ssb);
            }
            // The text style span is applied last and covers the whole string.
            if (gt != null) {
                ssb.setSpan(gt.createSpan(cell.getXfIndex()), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public void paint(SheetPainter.Job callback) {
        try {
            // Painting takes the same lock as loading, so rows are never swapped while being
            // drawn.
            lock.lock();
            if (rowStore != null) {
                rowStore.render(callback, listener);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setSource(RowVisitor visitor) throws SheetException {
        rowStore.visitRows(visitor);
    }

    public void setVisibility(String status) {
        // Becomes the value returned by getCaption; it starts as "visible".
        visibility = status;

    }

    @Override
    public void close() {

    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public void clear() {
    }

    public void computeAnchor(EscherClientAnchorRecord anchor) {
        if (anchor == null) {
            return;
        }
        try {
            // The anchor's zero-based columns and rows are looked up one-based. dx offsets are in
            // 1/1024 of the column width and dy offsets in 1/256 of the row height. Example:
            // column 1 with left 0 and width 64 and dx1 512 gives l = 32; column 2 with left 128,
            // width 64 and dx2 256 gives r = 144, so right becomes 112.
            LayoutNode.Range startCol = getRange(anchor.getCol1() + 1);
            LayoutNode.Range endCol = getRange(anchor.getCol2() + 1);
            SheetRowProvider startRow = getRowAt(anchor.getRow1() + 1);
            SheetRowProvider endRow = getRowAt(anchor.getRow2() + 1);
            // translate 1024x256 to 0~l
            float l = startCol.left + startCol.width
                    * anchor.getDx1() / 1024F;
            float r = endCol.left + endCol.width
                    * anchor.getDx2() / 1024F;
            float t = startRow.top + startRow.height
                    * anchor.getDy1() / 256F;
            float b = endRow.top + endRow.height
                    * anchor.getDy2() / 256F;
            // Only the size is stored, with the origin at 0,0; isCalPosition is set only when
            // every lookup succeeded, because any exception skips this.
            anchor.left = 0;
            anchor.top = 0;
            anchor.right = r - l;
            anchor.bottom = b - t;
            anchor.isCalPosition = true;
        } catch (SheetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addMergedRegion(CellRangeAddress cr) {
        // The list is created on first use, and duplicate ranges are kept.
        if (mergedRegions == null) {
            mergedRegions = new ArrayList<>();
        }

        mergedRegions.add(cr);
    }

    @Override
    public void reset() {
        SheetReaderDefaults.reset(this);
    }

    @Override
    public boolean canHandle(Cell2 cell) {
        if (mergedRegions == null) {
            return false;
        }
        // Cell coordinates are one-based, and CellRangeAddress uses zero-based ones, hence the
        // minus one. The regions are scanned in order until one contains the cell.
        int row = cell.getRow() - 1, col = cell.getCol() - 1;

        for (CellRangeAddress cr : mergedRegions) {
            if (cr.isInRange(row, col)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isBusy() {
        return SheetReaderDefaults.isBusy(this);
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void setStyleAt(int row, BlockListener listener) {
        SheetReaderDefaults.setStyleAt(this, row, listener);
    }

    @Override
    public int getSheetIndex() {
        // Uses the superclass index; this class's own index field, set by setActiveRow, shadows it
        // and is a separate value.
        return super.index;
    }

    @Override
    public void setSheetIndex(int index) {
        super.index = index;
    }

    /** Edits are made once the sheet is read. */
    @Override
    public boolean canModify(CellModifyRequest request) {
        // READY is set by notifyUpdate(true) at the end of SHEET_DATA or through setState.
        return state == ParseState.READY;
    }

    @Override
    public boolean flushEdits(Bundle params) throws SheetException {
        // Returns false when there is no sheet data or no change. Otherwise the current change set
        // is written into the parsed row data.
        if (sheetData == null || !rowStore.isModified()) {
            return false;
        }
        rowStore.changes.current().applyTo(sheetData.getRowData());
        return true;
    }

    @Override
    public void revert(boolean revertAll, ResultCollector collector) {
        try {
            // The undo runs under the data lock so it cannot overlap loading or painting.
            lock.lock();
            rowStore.revert(revertAll, collector);
        } finally {
            lock.unlock();
        }
    }

    /** Looks for the keyword in every cell's text, row by row; each cell found goes to the cursor. */
    @Override
    public void setSearchCursor(final SearchState.SearchCursor cursor) {
        try {
            rowStore.visitRows(new RowVisitor() {
                @Override
                public boolean visitRow(RowElement row) {
                    // Each row is read as a SheetRowProvider, and only the column indexes it lists
                    // are checked. Returning false stops the walk once the cursor is cancelled,
                    // and complete() is still called after a SheetException.
                    SheetRowProvider element = (SheetRowProvider) row;
                    for (int col : element.cellIndexes) {
                        Cell2 cell = row.getCell(col);
                        if (cell != null && cursor.matches(cell.getText())) {
                            cursor.add(row.getRowIndex(), col);
                        }
                    }
                    return !cursor.cancelled;
                }
            });
        } catch (SheetException e) {
            e.printStackTrace();
        }
        cursor.complete();
    }

    @Override
    public FormulaCell getFormulaCell(int col) {
        return null;
    }

    @Override
    public void addFilter(ParseState filter) {
    }
}
