/*
 * Presents a read-only sheet built from an HTML table document, an XML spreadsheet with Row, Cell
 * and Data elements, or rows of CSV text. A constructor only stores the source and creates the
 * block store, layout, merge index and style map. Nothing is parsed until loadDrawable receives
 * SHEET_DATA: it picks a reader by format, which fills the block store with 1-based rows and
 * columns, then sets the parse state and tells the host. Layout, hit-testing and row queries then
 * go to the layout node and block store, and merged cells to the merge index.
 */
package app.sheet;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import app.sheet.block.SheetCommand;
import app.sheet.cell.FormulaCell;
import app.sheet.modify.CellModifyRequest;
import app.sheet.filter.CellStore;

import app.error.ErrorCode;
import org.apache.poi.ss.util.CellRangeAddress;
import app.error.SheetException;
import app.html.HtmlNode;
import app.log.Log2;

public class HtmlSheetAdapter extends ReadOnlySheetReader {
    private static final String TAG = "HTMLSheetAdapter";
    /**
     * Null unless a caller sets it; getName returns it as is.
     */
    public String name = null;
    /**
     * Chooses the reader in loadDrawable: XML and CSV each have their own, and every other kind is
     * read as HTML.
     */
    FileFormat.Kind format = FileFormat.Kind.UNKNOWN;
    SheetSettings settings;
    /**
     * Held for the whole of each loadDrawable call; flush and refresh take and release it from
     * outside.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Volatile because loadDrawable and invalidate write it while other callers read it through
     * getState; starts at INIT.
     */
    private volatile SheetReader.ParseState state = SheetReader.ParseState.INIT;
    /**
     * -1 until setSheetIndex is called.
     */
    private int sheetIndex = -1;
    /**
     * Only one of htmlDocument and csvRows is set, by whichever constructor was used; the other
     * stays null.
     */
    private HtmlNode htmlDocument = null;
    private List<String[]> csvRows = null;
    private ExcelReaderContext host = null;
    /**
     * Returned by getCaption and not changed anywhere here.
     */
    private String visibility = "visible";
    private TableBlockStore blockStore = null;
    private LayoutNode layout = null;
    /**
     * Keeps rows and columns 1-based, as the readers number them; addMergedRegion converts 0-based
     * ranges into it.
     */
    private MergeRegionIndex mergeRegions = null;
    private CellStyleMap cellStyles = null;
    /**
     * Created on the first INIT_FILTER_COLUMN command and reused after that.
     */
    private CellStore filter;
    private RowLayout listener;
    /**
     * Set by setActiveRow and returned as is by getColumnCount; -1 until set.
     */
    private int activeRow = -1;

    /**
     * Used for HTML and XML sources; the node tree is searched for table elements only when
     * SHEET_DATA arrives.
     */
    public HtmlSheetAdapter(ExcelReaderContext context, FileFormat.Kind format, HtmlNode document) {
        host = context;
        this.format = format;
        htmlDocument = document;
        blockStore = new TableBlockStore(host);
        layout = new LayoutNode(host);
        mergeRegions = new MergeRegionIndex();
        cellStyles = new CellStyleMap(context);
        settings = new SheetSettings(this);
    }

    /**
     * Used for CSV sources; each array is one row of field texts in column order.
     */
    public HtmlSheetAdapter(ExcelReaderContext context, FileFormat.Kind format, List<String[]> document) {
        host = context;
        this.format = format;
        csvRows = document;
        blockStore = new TableBlockStore(host);
        layout =new LayoutNode(host);
        mergeRegions = new MergeRegionIndex();
        cellStyles = new CellStyleMap(context);
        settings = new SheetSettings(this);
    }

    /**
     * Walks every tr of every table in document order and numbers rows from 1 across all tables,
     * so a second table's first row follows the first table's last. Header cells are placed before
     * data cells within a row, and both share one column counter. Returns true once at least one
     * tr was read, and false when there are no tables or no rows.
     */
    private boolean parseHtmlTable() {
        ArrayList<HtmlNode> tables = htmlDocument.findAll("table");
        if (tables == null) {
            return false;
        }
        int position = 0;
        for (HtmlNode table : tables) {
            Log2.debug(TAG, "table ...");
            ArrayList<HtmlNode> trs = table.findAll("tr");
            if (trs == null)
                continue;
            for (HtmlNode tr : trs) {
                if (tr == null)
                    continue;
                // Pre-incremented, so the first row read is row 1.
                int lastRow = ++position;
                ArrayList<Cell2> row = new ArrayList<>();
                // Columns also start at 1, because index is raised before each cell is placed.
                int index = 0;
                ArrayList<HtmlNode> ths = tr.findAll("th");
                for (HtmlNode th : ths) {
                    if (th == null)
                        continue;
                    // skip columns already covered by a merged region
                    while (true) {
                        ++index;
                        try {
                            if (mergeRegions.getRegion(position, index) != null)
                                continue;
                            CellValue value = new CellValue();
                            value.row = lastRow;
                            value.col = index;
                            value.cellType = 5;
                            value.value = th.text();
                            value.xfIndex = cellStyles.styleFor(th);
                            row.add(value);
                            String colSpan = th.attr("colSpan");
                            String rowSpan = th.attr("rowSpan");
                            // A span turns the cell into a merged region. Example: at index 2 in
                            // row 3, colSpan 3 and rowSpan 2 give left 4 and bottom 4. Rows 3–4
                            // and columns 2–4 are merged, and index jumps to 4, so the next cell
                            // lands in column 5. A span of 0 or less, or a span given on one side
                            // only, leaves the other side at the cell itself.
                            if (!TextUtils.isEmpty(colSpan) || !TextUtils.isEmpty(rowSpan)) {
                                int left = index;
                                int bottom = lastRow;
                                if(!TextUtils.isEmpty(colSpan) ){
                                    // A non-numeric span throws here; the catch logs it and ends
                                    // this header cell, which has already been added to the row.
                                    int iSpan = Integer.valueOf(colSpan);
                                    if(iSpan>0) {
                                        Log2.debug(TAG, "iSpan:" + iSpan);
                                        left = iSpan + index - 1;
                                    }
                                }
                                if(!TextUtils.isEmpty(rowSpan) ){
                                    int iSpan = Integer.valueOf(rowSpan);
                                    if(iSpan>0) {
                                        Log2.debug(TAG, "iSpan:" + iSpan);
                                        bottom = iSpan + lastRow - 1;
                                    }
                                }
                                // Arguments are first row, first column, last row, last column,
                                // the same order addMergedRegion uses.
                                mergeRegions.addRegion(lastRow, index, bottom, left);
                                index = left;
                            }
                            Log2.debug(TAG, "th ..." + th.text());
                            // Leaves the loop once one cell is placed; only a column found inside
                            // a merged region makes it loop again.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                // Data cells continue the numbering after the header cells. Unlike header cells,
                // they do not skip merged columns and only honour colSpan; rowSpan is not read for
                // them.
                ths = tr.findAll("td");
                for (HtmlNode td : ths) {
                    if (td == null)
                        continue;
                    ++index;
                    try {
                        CellValue value = new CellValue();
                        value.row = lastRow;
                        value.col = index;
                        value.cellType = 5;
                        value.value = td.text();
                        value.xfIndex = cellStyles.styleFor(td);
                        row.add(value);
                        String colSpan = td.attr("colSpan");
                        if (!TextUtils.isEmpty(colSpan)) {
                            int iSpan = Integer.valueOf(colSpan);
                            if (iSpan > 0) {
                                Log2.debug(TAG, "iSpan:" + iSpan);
                                // Example: colSpan 2 at index 5 merges columns 5–6 of this row and
                                // sets index to 6.
                                int left = iSpan + index - 1;
                                mergeRegions.addRegion(lastRow, index, lastRow, left);
                                index = left;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log2.debug(TAG, "td ..." + td.text());
                }
                // Every row is stored, even one with no cells.
                blockStore.addRow(position, row);
            }
        }
        if (position > 0)
            return true;
        return false;
    }

    /**
     * Each Row under a table element becomes a sheet row and each of its Cell elements a column,
     * both numbered from 1 across all tables. A cell's value is the text of its first Data child,
     * and every cell gets the style chosen for a null node. Returns true whenever a table list is
     * found, even if no Row was read.
     */
    private boolean parseXmlRows() {
        ArrayList<HtmlNode> list = htmlDocument.findAll("table");
        if (list == null) {
            return false;
        }
        int position = 0;
        for (HtmlNode table : list) {
            Log2.debug(TAG, "table ...");
            ArrayList<HtmlNode> trs = table.findAll("Row");
            if (trs == null)
                continue;
            for (HtmlNode tr : trs) {
                if (tr == null)
                    continue;
                int lastRow = ++position;
                ArrayList<Cell2> row = new ArrayList<>();
                int index = 0;
                ArrayList<HtmlNode> ths = tr.findAll("Cell");
                for (HtmlNode th : ths) {
                    if (th == null)
                        continue;
                    ++index;
                    CellValue value = new CellValue();
                    value.row = lastRow;
                    value.col = index;
                    value.cellType = 5;
                    ArrayList<HtmlNode> items = th.findAll("Data");
                    // Only the first Data child is used; a Cell without one keeps CellValue's
                    // default value.
                    for (HtmlNode item : items) {
                        value.value = item.text();
                        break;
                    }
                    value.xfIndex = cellStyles.styleFor((HtmlNode) null);
                    row.add(value);
                    Log2.debug(TAG, "th ..." + th.text());
                }
                blockStore.addRow(position, row);
            }
        }
        return true;
    }

    /**
     * Turns each array into a row numbered from 1 and each field into a column numbered from 1,
     * all with the style chosen for a null node. Returns false when there is no row list or it is
     * empty.
     */
    private boolean loadCsvRows() {
        if (csvRows == null) {
            return false;
        }
        int position = 0;
        for (final String[] tr : csvRows) {
            int lastRow = ++position;
            ArrayList<Cell2> row = new ArrayList<>();
            int index = 0;
            for (String td : tr) {
                ++index;
                CellValue value = new CellValue();
                value.row = lastRow;
                value.col = index;
                value.cellType = 5;
                value.value = td;
                value.xfIndex = cellStyles.styleFor((HtmlNode) null);
                row.add(value);
            }
            blockStore.addRow(position, row);
        }
        if (position > 0)
            return true;
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setListener(RowLayout listener) {
        this.listener = listener;
    }

    @Override
    public void setState(SheetReader.ParseState state) {
        this.state = state;
    }

    @Override
    public LayoutNode.Range getRange(int column) {
        LayoutNode node = this.layout;
        if (node != null) {
            return node.getRange(column);
        }
        return null;
    }

    @Override
    public LayoutNode.Range getRangeAtX(float pointX) throws SheetException {
        return layout.getRangeAtX(pointX);
    }

    @Override
    public ArrayList<LayoutNode.Range> getRanges(float pointX, float pointY) throws SheetException {
        return layout.getRanges(pointX, pointY);
    }

    @Override
    public TreeMap<Integer, LayoutNode.Range> getSpanMap(float pointX, float pointY) throws SheetException {
        return layout.getSpanMap(pointX, pointY);
    }

    @Override
    public ArrayList<RowElement> getVisibleRows(float top, float bottom) throws SheetException {
        return blockStore.getVisibleRows(top, bottom);
    }

    @Override
    public ArrayList<RowElement> getRowsInRange(float top, float bottom, boolean acrossBlock) throws SheetException {
        return blockStore.getRowsInRange(top, bottom, acrossBlock);
    }

    @Override
    public boolean handleTouch(float x, float y, boolean acrossBlock, RowVisitor listener) throws SheetException {
        return blockStore.handleTouch(x, y,  acrossBlock, listener);
    }

    public int getRowAt(float pointY) throws SheetException {
        return blockStore.getRowAt(pointY);
    }

    /**
     * Rows and columns are 1-based; returns the merge index's region for that cell.
     */
    @Override
    public RowFilter.MergedRange getCell(int i, int j) {
        MergeRegionIndex mergeLayout = mergeRegions;
        if (mergeLayout != null) {
            return mergeLayout.getRegion(i, j);
        }
        return null;
    }

    @Override
    public CellStyles.Style getCellStyle(int style) {
        CellStyles s = cellStyles;
        if (s == null) {
            return null;
        }
        return s.getStyle(style);
    }

    @Override
    public void setActiveRow(int index) {
        activeRow = index;
    }

    @Override
    public int getColumnCount() {
        return activeRow;
    }

    @Override
    public boolean isRowHidden(int rowIndex) {
        MergeRegionIndex mergedStore = mergeRegions;
        if (mergedStore != null) {
            return mergedStore.isRowHidden(rowIndex);
        }
        return false;
    }

    @Override
    public SheetSettings getConfig() {
        return settings;
    }

    /**
     * Runs one command under the lock. SHEET_DATA parses the whole source at once, sets READY or
     * FAILED from the reader's result and tells the host. CLEANUP_EXPIRED_BLOCK only checks for
     * cancellation. Its SheetException, like any exception here, is caught and sets the state to
     * FAILED without telling the host. CLEANUP_SHEET does nothing.
     */
    @Override
    public void loadDrawable(SheetCommand.CommandType event, Bundle arg) throws SheetException {
        try {
            lock.lock();
            if (event == SheetCommand.CommandType.CLEANUP_SHEET) {

            } else if (event == SheetCommand.CommandType.SHEET_DATA) {
                boolean b;
                if (format == FileFormat.Kind.XML)
                    b = parseXmlRows();
                else if (format == FileFormat.Kind.CSV)
                    b = loadCsvRows();
                else b = parseHtmlTable();
                state = b ? ParseState.READY : ParseState.FAILED;
                host.onParseDone(this);
            } else if (event == SheetCommand.CommandType.CLEANUP_EXPIRED_BLOCK) {
                checkCancelled();
            } else if (event == SheetCommand.CommandType.INIT_FILTER_COLUMN) {
                if (filter == null) {
                    filter = new CellStore();
                }
                // Re-initialised on every INIT_FILTER_COLUMN with the current focus row and
                // column.
                filter.init(host, this, settings.getFocusRow(), settings.getFocusCol());
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = ParseState.FAILED;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears only the merged regions; the block store's rows and the styles are kept.
     */
    @Override
    public void release() {
        MergeRegionIndex mergedStore = mergeRegions;
        if (mergedStore != null) {
            mergedStore.clear();
        }
    }


    @Override
    public void clear(){

    }

    @Override
    public String getColumnName(int index) {
        return null;
    }

    @Override
    public RowElement getRowAt(int index) throws SheetException {
        TableBlockStore store = blockStore;
        if (store != null) {
            return store.getRow(index);
        }
        return null;
    }

    @Override
    public Bundle getCellBundle(int row, int column) {
        return layout.getBundle(row, column);
    }

    @Override
    public Bundle getRowBundle(int index) throws SheetException {
        TableBlockStore store = blockStore;
        if (store != null) {
            return store.getRowBundle(index);
        }
        return null;
    }

    @Override
    public CellStyles getRenderer() {
        return cellStyles;
    }

    @Override
    public ParseState getState() {
        return state;
    }

    @Override
    public CellStore getFilter() {
        return filter;
    }

    @Override
    public float getZoom() {
        TableBlockStore store = blockStore;
        if (store == null) {
            return 0;
        }
        return store.zoom;
    }


    /**
     * Returns false until parsing is READY. The first call after that selects cell (1,1), builds
     * the selection rectangle from column 1's horizontal range and row 1's top and bottom, and
     * marks the settings frozen, so later calls return true at once. If a step throws, the
     * exception is logged and true is still returned. Frozen stays unset in that case, so the next
     * call tries again.
     */
    @Override
    public boolean hasData() {
        try {
            ParseState state = getState();
            if (state != ParseState.READY) {
                return false;
            }
            if (settings.isFrozen()) {
                return true;
            }
            settings.setFocusRowCol(0, 0);
            RowElement row = getRowAt(1);
            LayoutNode.Range range = getRange(1);
            settings.setSelectCell(1, 1);
            if (row != null && range != null) {
                RectF hit = new RectF(range.left, row.getTop(), range.right, row.getBottom());
                settings.setSelectRect(hit);
            }
            settings.setFrozen(true);
        } catch (SheetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Whatever the event, reports PARSE_FAILED to the host and asks it to revert its state.
     */
    @Override
    public void setDrawable(SheetCommand.CommandType event) {
        host.onParseError(this, ErrorCode.PARSE_FAILED);
        host.notifyRevertState();
    }

    /**
     * Releases the lock taken by flush, so the two must be paired on one thread; ReentrantLock
     * throws IllegalMonitorStateException if the calling thread does not hold it.
     */
    @Override
    public void refresh() {
        lock.unlock();
    }

    /**
     * Takes the lock that loadDrawable also uses, so any command blocks until refresh releases it.
     */
    @Override
    public void flush() {
        lock.lock();
    }

    @Override
    public int getLastRowNum() {
        TableBlockStore store = blockStore;
        if (store == null)
            return 0;
        return store.lastRowNum;
    }

    @Override
    public float getOffset() {
        return Float.NaN;
    }

    @Override
    public void close() {

    }

    /**
     * Throws CANCELLED once invalidate has set the state to CANCEL; any other state passes.
     */
    public void checkCancelled() throws SheetException {
        ParseState state = getState();
        if (state == ParseState.CANCEL) {
            throw new SheetException(ErrorCode.CANCELLED, "");
        }
    }

    @Override
    public boolean hitTest(float px, float py, HitTestVisitor target) throws SheetException {
        return layout.hitTest(px, py, target);
    }

    @Override
    public void setSource(RowVisitor source) throws SheetException {
        blockStore.setSource(source);
    }

    public void paint(SheetPainter.Job job) {
        TableBlockStore store = blockStore;
        if (store != null) {
            store.paint(job, listener);
        }
    }

    @Override
    public SpannableStringBuilder buildText(Cell2 cell, CellStyles.Style style) {
        return null;
    }

    @Override
    public String getCellText(int row, int column) throws SheetException {
        return null;
    }

    @Override
    public String getCaption() {
        return visibility;
    }

    @Override
    public LoadMode getLoadMode() {
        return SheetReader.LoadMode.NORMAL;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public String getActiveCell() {
        return "A1";
    }

    @Override
    public FormulaCell getFormulaCell(int index) {
        return null;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public boolean applyModification(CellModifyRequest requests) {
        return false;
    }

    @Override
    public int getSheetIndex() {
        return sheetIndex;
    }

    @Override
    public void setSheetIndex(int index) {
        sheetIndex = index;
    }

    /** Looks for the keyword in every cell, row by row; each cell found is added to the cursor. */
    @Override
    public void setSearchCursor(SearchState.SearchCursor cursor) {
        try {
            blockStore.setSource(new RowVisitor() {
                @Override
                public boolean visitRow(RowElement row) {
                    // Checks columns 1 through the store's lastColumn, matching the 1-based
                    // numbering used when rows were built; absent cells are skipped.
                    for (int col = 1; col <= blockStore.lastColumn; col++) {
                        Cell2 cell = row.getCell(col);
                        if (cell != null && cursor.matches(cell.getValue())) {
                            cursor.add(row.getRowIndex(), col);
                        }
                    }
                    return true;
                }
            });
        } catch (SheetException e) {
            e.printStackTrace();
        }
        // Reached even when setSource throws, so the cursor is completed in every case.
        cursor.complete();
    }

    @Override
    public int findColumnAt(float x) throws SheetException {
        LayoutNode.Range range = getRangeAtX(x);
        // Returns -1 when no column range lies under x.
        return range != null ? range.index : -1;
    }

    @Override
    public boolean isFrozen() {
        return SheetReaderDefaults.isFrozen(this);
    }

    @Override
    public Vector<SheetColumn> getColumns() {
        return SheetReaderDefaults.getColumns(this);
    }

    @Override
    public void invalidate() {
        // Only marks the state; the next checkCancelled call then throws.
        state = ParseState.CANCEL;
    }

    @Override
    public void addMergedRegion(CellRangeAddress range) {
        // CellRangeAddress is 0-based and the merge index is 1-based, so each bound gets 1 added.
        // For example, A1:B2, given as rows 0–1 and columns 0–1, is stored as rows 1–2 and columns
        // 1–2.
        mergeRegions.addRegion(range.getFirstRow() + 1, range.getFirstColumn() + 1, range.getLastRow() + 1, range.getLastColumn() + 1);
    }
}
