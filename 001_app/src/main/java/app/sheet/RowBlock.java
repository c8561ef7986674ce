package app.sheet;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.Map;
import java.util.TreeMap;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.util.XmlUtil;
import app.vtd.ValueException;
import app.vtd.VtdNav;

/**
 * A run of a sheet's rows, from the first row of its range to the last: the rows' positions, read
 * from the &lt;row&gt; elements of the sheet data through the sheet's navigator (a row's cells are
 * read by the row itself from the row's position), row lookups by id and by vertical position, the
 * merged ranges and the search over the rows' cells.
 */
public class RowBlock {
    private static final String TAG = "RowBlock";

    enum BlockState { INIT, LOADED, RECYCLED }

    public final int index;
    public int rowId = 1;
    public String detail = "";
    public float top = 0f;
    public float bottom = 0f;
    public float bottomPos = 0f;
    public int maxRowIndex = 0;
    volatile BlockState state = BlockState.INIT;

    private final ExcelReaderContext context;
    private final SheetRowProvider2 owner;
    private final RowBlock parent;
    private RowBlock next = null;
    private int lastRowId = -1;
    private VtdNav nav = null;
    private RowFilter mergeCells = null;
    private final TreeMap<Integer, SheetRowProvider> rows = new TreeMap<>();
    private SearchState.SearchCursor searched = null;

    public RowBlock(ExcelReaderContext context, int index, SheetRowProvider2 owner, RowBlock parent) {
        this.context = context;
        this.index = index;
        this.owner = owner;
        this.parent = parent;
    }

    /** The rows first..last (last -1: to the end of the sheet data, and below it). */
    public void initRange(int first, int last) {
        rowId = first;
        lastRowId = last;
    }

    public void appendBlock(RowBlock block) {
        next = block;
    }

    /** The block runs to the end of the sheet data. */
    public void markLast() {
        lastRowId = -1;
    }

    public void setNav(VtdNav nav) {
        this.nav = nav;
    }

    public void setMergeCells(RowFilter mergeCells) {
        applyFilter(mergeCells);
    }

    /** Reads the block's rows through the sheet's navigator. */
    public void load() throws SheetException {
        if (nav == null && owner.sheet instanceof SheetProvider) {
            nav = ((SheetProvider) owner.sheet).getVtdNav();
        }
        parse();
        finish();
    }

    /**
     * Walks the &lt;row&gt; elements of the sheet data in the block's range: each row's top follows
     * the bottom of the row before it (rows the part leaves out get the default height), its
     * height is ht in points (the default height when it has none), hidden when hidden="1".
     */
    public void parse() throws SheetException {
        if (nav == null) {
            throw new SheetException(ErrorCode.PARSE_FAILED, "no sheet navigator");
        }
        float defaultHeight = context.getRowHeight();
        float y = parent != null ? parent.bottom : (rowId - 1) * defaultHeight;
        top = y;
        int expected = rowId;
        synchronized (nav) {
            try {
                nav.leave(0);
                if (!nav.matchesElement(2, "sheetData") || !nav.matchesElement(2, "row")) {
                    bottom = bottomPos = y;
                    return;
                }
                do {
                    context.checkCancelled();
                    String r = XmlUtil.getAttribute(nav, "r");
                    int row = r != null ? Integer.parseInt(r) : expected;
                    if (row < rowId) {
                        expected = row + 1;
                        continue;
                    }
                    if (lastRowId != -1 && row > lastRowId) {
                        break;
                    }
                    for (; expected < row; expected++) {
                        y = putRow(new SheetRowProvider(context, expected, y, y + defaultHeight, defaultHeight,
                                String.valueOf(expected), false, null, -1));
                    }
                    String ht = XmlUtil.getAttribute(nav, "ht");
                    float height = ht != null ? Float.parseFloat(ht) * SheetParser.PIXELS_PER_POINT : defaultHeight;
                    boolean hidden = "1".equals(XmlUtil.getAttribute(nav, "hidden"))
                            || "true".equals(XmlUtil.getAttribute(nav, "hidden"));
                    String style = XmlUtil.getAttribute(nav, "s");
                    float rowHeight = hidden ? 0f : height;
                    y = putRow(new SheetRowProvider(context, row, y, y + rowHeight, rowHeight, String.valueOf(row),
                            hidden, style, nav.getPosition()));
                    expected = row + 1;
                } while (nav.matchesElement(4, "row"));
            } catch (ValueException | NumberFormatException e) {
                throw new SheetException(ErrorCode.PARSE_FAILED, String.valueOf(e));
            }
        }
        bottom = bottomPos = y;
    }

    private float putRow(SheetRowProvider row) {
        row.setReader(owner.sheet);
        rows.put(row.rowIndex, row);
        maxRowIndex = Math.max(maxRowIndex, row.rowIndex);
        owner.updateMaxRow(row.rowIndex, row.bottom);
        return row.bottom;
    }

    /** Ends the read: the merged ranges are given to their rows and the block counts as loaded. */
    public void finish() {
        if (mergeCells != null) {
            applyFilter(mergeCells);
        }
        state = BlockState.LOADED;
        detail = "rows " + rowId + ".." + maxRowIndex + " top:" + top + " bottom:" + bottom;
        Log2.debug(TAG, "block " + index + " " + detail);
    }

    /** Drops the rows read; a later load reads them again. */
    public void recycle() {
        rows.clear();
        state = BlockState.INIT;
    }

    /** Gives each row the merged ranges that start in it. */
    public void applyFilter(RowFilter filter) {
        mergeCells = filter;
        if (filter == null) {
            return;
        }
        for (SheetRowProvider row : rows.values()) {
            // the filter counts rows and columns from 0, the rows from 1
            if (row.hasRanges() || !filter.containsRow(row.rowIndex - 1)) {
                continue;
            }
            for (RowFilter.MergedRange range : filter.rangesAcross(row.rowIndex - 1)) {
                row.addRange(new RowFilter.MergedRange(range.firstRow + 1, range.lastRow + 1,
                        range.firstCol + 1, range.lastCol + 1));
            }
        }
    }

    public boolean contains(int row) {
        return row >= rowId && (lastRowId == -1 || row <= lastRowId);
    }

    /** True when the row comes before this block (a search goes to the blocks before it). */
    public boolean isBeforeRow(int row) {
        return row < rowId;
    }

    public boolean containsPos(float y) {
        return y >= top && (y < bottom || lastRowId == -1);
    }

    /** True when the position lies above this block. */
    public boolean isAbovePos(float y) {
        return y < top;
    }

    /** The row at the position; past the last row read, the rows of default height that follow. */
    public int rowIndexAtPos(float y) {
        for (Map.Entry<Integer, SheetRowProvider> e : rows.entrySet()) {
            SheetRowProvider row = e.getValue();
            if (y < row.bottom || y == row.top) {
                return e.getKey();
            }
        }
        if (rows.isEmpty()) {
            return -1;
        }
        return maxRowIndex + 1 + (int) ((y - bottom) / context.getRowHeight());
    }

    public SheetRowProvider getRowAt(int row) {
        return rows.get(row);
    }

    public SheetRowProvider getRow(int row) {
        return rows.get(row);
    }

    /** The row's top and bottom ("top", "bottom") and height; null for a row the block does not hold. */
    public Bundle getRowBundle(int row) {
        SheetRowProvider r = rows.get(row);
        if (r == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("row", row);
        bundle.putFloat("top", r.top);
        bundle.putFloat("bottom", r.bottom);
        bundle.putFloat("height", r.getHeight());
        bundle.putBoolean("hidden", r.isHidden());
        return bundle;
    }

    /** The row's style index (its s attribute); -1 when it has none. */
    public int getStyleId(int row) {
        SheetRowProvider r = rows.get(row);
        if (r == null || r.rowStyle == null) {
            return -1;
        }
        try {
            return Integer.parseInt(r.rowStyle);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Tells the visitor each row of the block from the given row on, with its top and height. */
    public void visitRows(int from, RowVisitor visitor) {
        for (SheetRowProvider row : rows.tailMap(from).values()) {
            visitor.visitRow(row.rowIndex, row.top, row.getHeight());
        }
    }

    /**
     * Adds each cell of the block whose shown text matches the cursor's keyword to the cursor, in
     * row and column order, and moves the cursor on to the next block.
     */
    public void search(SearchState.SearchCursor cursor, RowLayout layout) {
        SheetReader sheet = owner.sheet;
        for (SheetRowProvider row : rows.values()) {
            if (cursor.cancelled) {
                return;
            }
            try {
                row.loadRows(0, Integer.MAX_VALUE);
            } catch (SheetException e) {
                Log2.error(TAG, "search row " + row.rowIndex + ": " + e);
                continue;
            }
            SparseArray<Cell2> cells = row.cells;
            if (cells == null) {
                continue;
            }
            for (int i = 0; i < cells.size(); i++) {
                Cell2 cell = cells.valueAt(i);
                String text = layout.formatCell(sheet, cell, sheet.getCellStyle(cell.getXfIndex()));
                if (cursor.matches(text)) {
                    cursor.add(row.rowIndex, cells.keyAt(i));
                }
            }
        }
        searched = cursor;
        cursor.setPosition(index + 1);
    }

    public boolean isSearchDone(SearchState.SearchCursor cursor) {
        return searched == cursor;
    }
}
