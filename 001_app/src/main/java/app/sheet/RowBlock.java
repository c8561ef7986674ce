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
import com.ximpleware.VTDNav;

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
        float y = parent != null
                ? parent.bottom + (rowId - 1 - Math.max(parent.maxRowIndex, parent.rowId - 1)) * defaultHeight
                : (rowId - 1) * defaultHeight;
        top = y;
        int expected = rowId;
        synchronized (nav) {
            try {
                nav.leave(VTDNav.ROOT);
                if (!nav.matchesElement(VTDNav.FIRST_CHILD, "sheetData") || !nav.matchesElement(VTDNav.FIRST_CHILD, "row")) {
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
                } while (nav.matchesElement(VTDNav.NEXT_SIBLING, "row"));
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

    /** Hands the visitor each row of the block from the given row on, its cells read. */
    public void visitRows(int from, RowVisitor visitor) throws SheetException {
        for (SheetRowProvider row : rows.tailMap(from).values()) {
            row.loadRows(0, Integer.MAX_VALUE);
            if (!visitor.visitRow(row)) {
                return;
            }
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

    private final java.util.ArrayList<app.sheet.modify.RowLoadEvent> edits = new java.util.ArrayList<>();

    /** A cell edit one of the block's rows applied (kept for revert and save). */
    public synchronized void addEdit(app.sheet.modify.RowLoadEvent event) {
        edits.add(event);
    }

    private final java.util.TreeMap<Integer, java.util.TreeSet<Integer>> calculated = new java.util.TreeMap<>();

    /** A formula cell of the block's rows whose value was evaluated: written from the cell on save. */
    public synchronized void addCalculated(int row, int col) {
        java.util.TreeSet<Integer> cols = calculated.get(row);
        if (cols == null) {
            calculated.put(row, cols = new java.util.TreeSet<>());
        }
        cols.add(col);
    }

    /** Undoes the block's last edit: the cell is put back as it was; the collector gets its place. */
    public synchronized void applyModification(ResultCollector collector) {
        if (edits.isEmpty()) {
            return;
        }
        app.sheet.modify.RowLoadEvent event = edits.remove(edits.size() - 1);
        event.row.setCell(event.col, event.previous);
        if (collector != null) {
            collector.onResult(new app.sheet.cell.CellRef(event.row.getRowIndex(), event.col), event.request);
        }
    }

    /** Writes the whole sheet part: its bytes with the block's rows as serialize gives them. */
    public void writeTo(java.io.OutputStream out, app.sheet.modify.WriteContext ctx) throws java.io.IOException {
        if (nav == null) {
            throw new java.io.IOException("sheet not read");
        }
        synchronized (nav) {
            byte[] xml = nav.getBytes();
            int[] region = new int[2];
            byte[] rowsXml = rowsXml(xml, region);
            out.write(xml, 0, region[0]);
            out.write(rowsXml);
            out.write(xml, region[1], xml.length - region[1]);
        }
    }

    /** The block's <row> elements, edited cells written from the cells as they are now. */
    public String serialize(app.sheet.modify.WriteContext ctx) throws java.io.IOException {
        if (nav == null) {
            return null;
        }
        synchronized (nav) {
            return new String(rowsXml(nav.getBytes(), new int[2]), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The rows' bytes from the first <row> of the block to the end of its last one (region gets
     * those offsets; with no row in the part, both are where </sheetData> starts).
     */
    private byte[] rowsXml(byte[] xml, int[] region) throws java.io.IOException {
        java.util.TreeMap<Integer, java.util.TreeSet<Integer>> edited = new java.util.TreeMap<>();
        synchronized (this) {
            for (app.sheet.modify.RowLoadEvent e : edits) {
                java.util.TreeSet<Integer> cols = edited.get(e.row.getRowIndex());
                if (cols == null) {
                    edited.put(e.row.getRowIndex(), cols = new java.util.TreeSet<>());
                }
                cols.add(e.col);
            }
            for (java.util.Map.Entry<Integer, java.util.TreeSet<Integer>> e : calculated.entrySet()) {
                java.util.TreeSet<Integer> cols = edited.get(e.getKey());
                if (cols == null) {
                    edited.put(e.getKey(), cols = new java.util.TreeSet<>());
                }
                cols.addAll(e.getValue());
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int start = -1;
        int pos = -1;
        try {
            for (SheetRowProvider row : rows.values()) {
                java.util.TreeSet<Integer> cols = edited.get(row.rowIndex);
                if (row.startOffset == -1) {
                    if (cols != null) {
                        if (start == -1) {
                            start = pos = nextRowOffset(xml, row.rowIndex);
                        }
                        out.write(("<row r=\"" + row.rowIndex + "\">").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                        for (int col : cols) {
                            writeCell(out, row, col);
                        }
                        out.write("</row>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    }
                    continue;
                }
                nav.moveTo(row.startOffset);
                long fragment = nav.getElementFragment();
                int offset = (int) fragment;
                int length = (int) (fragment >> 32);
                if (start == -1) {
                    start = pos = offset;
                }
                out.write(xml, pos, offset - pos);
                if (cols == null) {
                    out.write(xml, offset, length);
                } else {
                    writeRow(out, xml, row, offset, length, cols);
                }
                pos = offset + length;
            }
        } catch (ValueException e) {
            throw new java.io.IOException(e.getMessage(), e);
        }
        if (start == -1) {
            start = pos = endOfRows(xml);
        }
        region[0] = start;
        region[1] = pos;
        return out.toByteArray();
    }

    /** Where the first row of the part after the given row starts; with none, where </sheetData> starts. */
    private int nextRowOffset(byte[] xml, int rowIndex) throws java.io.IOException, ValueException {
        for (SheetRowProvider next : rows.tailMap(rowIndex, false).values()) {
            if (next.startOffset != -1) {
                nav.moveTo(next.startOffset);
                return (int) nav.getElementFragment();
            }
        }
        return endOfRows(xml);
    }

    /** Where </sheetData> starts: rows the part had none of go there. */
    private static int endOfRows(byte[] xml) throws java.io.IOException {
        String text = new String(xml, java.nio.charset.StandardCharsets.ISO_8859_1);
        int end = text.indexOf("</sheetData>");
        if (end < 0) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("</\\w+:sheetData>").matcher(text);
            if (!m.find()) {
                throw new java.io.IOException("no sheetData to write rows into");
            }
            end = m.start();
        }
        return end;
    }

    /** One <row> of the part with its edited columns written anew, the other cells as they were. */
    private void writeRow(java.io.OutputStream out, byte[] xml, SheetRowProvider row, int offset, int length,
                          java.util.TreeSet<Integer> cols) throws java.io.IOException, ValueException {
        java.util.TreeSet<Integer> left = new java.util.TreeSet<>(cols);
        int pos = offset;
        int expected = 0;
        nav.moveTo(row.startOffset);
        if (nav.matchesElement(VTDNav.FIRST_CHILD, "c")) {
            do {
                long fragment = nav.getElementFragment();
                int cOffset = (int) fragment;
                int cLength = (int) (fragment >> 32);
                String r = XmlUtil.getAttribute(nav, "r");
                app.sheet.cell.CellRef ref = r != null ? app.sheet.cell.CellRef.parse(r) : null;
                int col = ref != null ? ref.col : expected + 1;
                expected = col;
                out.write(xml, pos, cOffset - pos);
                while (!left.isEmpty() && left.first() < col) {
                    writeCell(out, row, left.pollFirst());
                }
                if (left.remove(col)) {
                    writeCell(out, row, col);
                } else {
                    out.write(xml, cOffset, cLength);
                }
                pos = cOffset + cLength;
            } while (nav.matchesElement(VTDNav.NEXT_SIBLING, "c"));
            nav.leave(VTDNav.PARENT);
        }
        int end = offset + length;
        String rest = new String(xml, pos, end - pos, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (rest.endsWith("/>") && pos == offset) {
            // <row .../>: opened so the cells can go in
            int close = end - 2;
            out.write(xml, pos, close - pos);
            out.write('>');
            while (!left.isEmpty()) {
                writeCell(out, row, left.pollFirst());
            }
            out.write("</row>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        int closeTag = pos + rest.lastIndexOf("</");
        out.write(xml, pos, closeTag - pos);
        while (!left.isEmpty()) {
            writeCell(out, row, left.pollFirst());
        }
        out.write(xml, closeTag, end - closeTag);
    }

    /** A cell as it is now, as a <c> element (nothing for a cell no longer there). */
    private static void writeCell(java.io.OutputStream out, SheetRowProvider row, int col) throws java.io.IOException {
        Cell2 cell = row.cells != null ? row.cells.get(col) : null;
        if (cell == null) {
            return;
        }
        StringBuilder c = new StringBuilder("<c r=\"").append(columnName(col)).append(row.rowIndex).append('"');
        if (cell.getXfIndex() > 0) {
            c.append(" s=\"").append(cell.getXfIndex()).append('"');
        }
        String value = cell.getValue();
        app.sheet.formula.Cell2 formula = cell.getFormula();
        int type = cell instanceof CellValue ? ((CellValue) cell).cellType : 2;
        String t = type == 1 ? "b" : type == 3 ? "e" : type == 4 ? "s" : type == 5 ? "inlineStr" : null;
        if (formula != null && formula.getFormula() != null) {
            c.append(type == 4 || type == 5 || type == 7 ? " t=\"str\"" : t != null && type != 2 ? " t=\"" + t + "\"" : "");
            c.append("><f>").append(escape(formula.getFormula())).append("</f>");
            if (value != null && !value.isEmpty() && type != 4) {
                c.append("<v>").append(escape(value)).append("</v>");
            }
            c.append("</c>");
        } else if (value == null || value.isEmpty()) {
            c.append("/>");
        } else if (type == 5) {
            c.append(" t=\"inlineStr\"><is><t xml:space=\"preserve\">").append(escape(value)).append("</t></is></c>");
        } else {
            if (t != null) {
                c.append(" t=\"").append(t).append('"');
            }
            c.append("><v>").append(escape(value)).append("</v></c>");
        }
        out.write(c.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Column 1 -> "A", 27 -> "AA". */
    static String columnName(int col) {
        StringBuilder name = new StringBuilder();
        for (int n = col; n > 0; n = (n - 1) / 26) {
            name.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return name.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
