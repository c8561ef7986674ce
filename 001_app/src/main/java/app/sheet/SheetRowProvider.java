/*
 * Models one worksheet row whose cells are parsed lazily from the sheet XML through a shared
 * VtdNav cursor. Parsing starts at the row element's offset and resumes from the saved position on
 * later calls. Parsed cells go into a column-keyed map, and a sorted list keeps only the columns
 * holding text or a formula. The binary-search neighbour lookup, the spill bounds in getCell and
 * the range queries all depend on that list staying sorted. Edits arrive through apply, which
 * parses up to the target column, then appends, inserts or updates a cell, repairs the neighbours'
 * left and right bounds and notifies the reader.
 */
package app.sheet;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

import app.error.SheetException;
import app.log.Log2;
import app.format.ooxml.XmlNode;
import app.sheet.modify.CellListener;
import app.sheet.modify.CellModifyRequest;
import app.sheet.modify.CellStyleInfo;
import app.sheet.modify.RowLoadEvent;
import app.sheet.formula.Cell2;
import app.sheet.cell.CellRef;
import app.office.sheet.model.cell.InlineString;
import app.office.sheet.model.cell.ValueCell;
import app.sheet.type.CellTypes;
import app.vtd.ValueException;
import app.vtd.VtdNav;
import com.ximpleware.VTDNav;

/**
 * Row state shared between parsing and editing: cells holds every parsed or created cell by
 * column, including styled cells with no content, while cellIndexes lists only content columns in
 * ascending order.
 */
public class SheetRowProvider implements RowElement, CellStyleInfo {
    /**
     * Vertical extent of the row; containsY treats it as the half-open span from top up to, but
     * not including, bottom.
     */
    public float top = 0;
    public float bottom = 0;
    /**
     * startOffset is the navigator position of the row element, with -1 meaning none. parsedOffset
     * stays -1 until the first parse pass and then holds where the next pass resumes. currentRow
     * holds the column of the last cell read and is used to number cells that lack an r attribute.
     */
    int rowIndex = 0, startOffset = -1, parsedOffset = -1, currentRow = -1;
    float height = 0;
    /**
     * Text of the row number; getRowNumber parses it.
     */
    String indexText = null;
    boolean hidden = false;
    /**
     * Copied onto every cell returned by getCell.
     */
    String rowStyle = null;
    boolean collapsed = false;
    /**
     * Created on first insert, so null means no cell was ever stored; apply uses that to choose
     * the append path.
     */
    SparseArray<app.sheet.Cell2> cells = null;
    /**
     * Must stay sorted ascending: loadRows sorts it after each pass, and every insertion uses the
     * neighbours from findNeighbors to keep the order.
     */
    ArrayList<Integer> cellIndexes = new ArrayList<>();
    /**
     * Merged ranges in this row; getCell keeps a cell's spill bounds from reaching into them.
     */
    ArrayList<RowFilter.MergedRange> rangeList = new ArrayList<>();
    /**
     * Once true, loadRows returns at once without touching the navigator.
     */
    boolean parseDone = false;
    private SheetReader reader = null;
    ExcelReaderContext context = null;
    private final int typeCode = 1;
    private final int flagCode = 0;

    public SheetRowProvider(ExcelReaderContext context, int rowIndex, float top, float bottom, float height, String indexText,
                            boolean hidden, String rowStyle, int offset) {
        this.rowIndex = rowIndex;
        this.top = top;
        this.bottom = bottom;
        this.height = height;
        this.indexText = indexText;
        this.hidden = hidden;
        this.startOffset = offset;
        this.rowStyle = rowStyle;
        this.context = context;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    @Override
    public boolean hasRanges() {
        return !rangeList.isEmpty();
    }

    @Override
    public float getTop() {
        return top;
    }

    @Override
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Lets a caller mark the row as fully parsed so later loadRows calls skip reading.
     */
    public void markDone() {
        parseDone = true;
    }

    @Override
    public float getBottom() {
        return bottom;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    private ValueCell readValueCell(VtdNav sheetNav) throws ValueException {
        // Steps into the v child, takes its text and steps back to the c element, so the following
        // formula lookup starts from the same element.
        if (sheetNav.matchesElement(VTDNav.FIRST_CHILD, "v")) {
            ValueCell cell = new ValueCell();
            cell.text = readText(sheetNav);
            sheetNav.leave(VTDNav.PARENT);
            return cell;
        }
        return null;
    }

    /**
     * Used when the row has no cells map yet, so position 0 in cellIndexes is the only sorted
     * place; the event carries no previous cell copy.
     */
    private boolean appendNewCell(CellModifyRequest req) {
        app.sheet.Cell2 newCell = createCell(req);
        insertCell(newCell, 0);
        RowLoadEvent event = new RowLoadEvent(req, this, newCell.getIndex(), null);
        reader.notifyRowLoad(event);
        return true;
    }

    /**
     * Walks the map in ascending column order, including styled cells with no content, and checks
     * for cancellation before each cell.
     */
    public void forEachCell(ExcelReaderContext c, RowListener listener) throws SheetException {
        if (null != cells && cells.size() > 0) {
            for (int j = 0; j < cells.size(); j++) {
                c.checkCancelled();
                listener.accept(cells.valueAt(j));
            }
        }
    }

    /**
     * Parses the cells of this row from the sheet XML, stopping early once the given last column has been reached.
     */
    @Override
    public boolean loadRows(int start, int last) throws SheetException {
        // Returns false when no reader, navigator or start offset is available; otherwise true,
        // even when a ValueException ended the pass early.
        if (reader == null) return false;
        if (parseDone) return true;
        VtdNav sheetNav = reader.getNav();
        if (sheetNav == null) {
            return false;
        }
        // Reader for the currently selected sheet, which receives array formula references as
        // merged regions; when it is null those references are skipped.
        SheetReader filter = context.getSheetAt(context.getCurrentSheet());
        boolean hasMore = false;
        // The navigator cursor is shared with other rows of the sheet, so the move and every read
        // below happen under its lock.
        synchronized (sheetNav) {
            CellRef ref;
            String value;
            if (-1 == startOffset) {
                return false;
            }
            try {
                // First pass: jump to the row element and handle its first c child here, since the
                // loop below only walks following siblings.
                if (parsedOffset == -1) {
                    sheetNav.moveTo(startOffset);
                    if (sheetNav.matchesElement(VTDNav.FIRST_CHILD, "c")) {
                        value = readAttribute(sheetNav, "r");
                        // A first cell without r is taken as column 1 of this row.
                        if (TextUtils.isEmpty(value)) {
                            ref = new CellRef();
                            ref.row = rowIndex;
                            ref.col = 1;
                            currentRow = 1;
                        } else ref = CellRef.parse(value);
                        if (ref != null && ref.row > 0) {
                            String node = null;
                            currentRow = ref.col;
                            String style = readAttribute(sheetNav, "s");
                            String text = readAttribute(sheetNav, "t");
                            int type = CellTypes.toTypeCode(text);

                            // Type code 5 reads its text from an is child; any other code reads
                            // the v child.
                            if (type == 5) {
                                final InlineString string = readInlineString(sheetNav);
                                if (null != string) {
                                    node = string.getText();
                                }
                            } else {
                                final XmlNode vcell = readValueCell(sheetNav);
                                if (vcell != null) {
                                    node = vcell.getText();
                                }
                            }
                            Cell2 formula = readFormulaCell(sheetNav, ref);
                            if (null != formula) {
                                formula.setTypeAndValue(type, node);
                                // For an array formula the reference covers the result area, so it
                                // is registered as a merged region on the sheet reader.
                                if (null != filter && formula.getFormulaKind() == Cell2.FormulaKind.ARRAY) {
                                    /* Acquire dynamic array refs of each cell when first pass */
                                    if (formula.hasReference()) {
                                        filter.addMergedRegion(CellRangeAddress.valueOf(formula.getReference()));
                                    }
                                }
                            }
                            addParsedCell(ref.col, node, type, formula, style);
                        }
                    }
                } else {
                    // Later pass: return to the last c element read, so the loop resumes with its
                    // next sibling.
                    sheetNav.moveTo(parsedOffset);
                }
                while (sheetNav.matchesElement(VTDNav.NEXT_SIBLING, "c")) {
                    String node = null;
                    context.checkCancelled();
                    value = readAttribute(sheetNav, "r");
                    /* Handle case when missing(skipped cell(s))  */
                    if (value != null && !value.isEmpty()) {
                        ref = CellRef.parse(value);
                        if (ref != null) currentRow = ref.col;
                    } else if (currentRow >= 0) {
                        ref = new CellRef();
                        ref.row = rowIndex;
                        ref.col = ++currentRow;
                    } else ref = null;
                    if (ref != null && ref.row > 0) {
                        String style = readAttribute(sheetNav, "s");
                        String text = readAttribute(sheetNav, "t");
                        int type = CellTypes.toTypeCode(text);
                        if (type == 5) {
                            final InlineString string = readInlineString(sheetNav);
                            if (null != string) node = string.getText();
                        } else {
                            XmlNode vcell = readValueCell(sheetNav);
                            if (vcell != null) node = vcell.getText();
                            else if (TextUtils.isEmpty(text)) {
                                type = 8;
                            }
                        }
                        Cell2 formula = readFormulaCell(sheetNav, ref);
                        if (null != formula) {
                            formula.setTypeAndValue(type, node);
                            if (null != filter && formula.getFormulaKind() == Cell2.FormulaKind.ARRAY) {
                                if (formula.hasReference()) {
                                    filter.addMergedRegion(CellRangeAddress.valueOf(formula.getReference()));
                                }
                            }
                        }
                        addParsedCell(ref.col, node, type, formula, style);
                        // Stops after a cell holding a value at or past last, or after any cell
                        // more than 32 columns beyond it. With last 5, a valued cell in column 5
                        // or an empty one in column 40 ends the pass. Integer.MAX_VALUE disables
                        // the early stop.
                        if (last != Integer.MAX_VALUE && (node != null && ref.col >= last || ref.col - last > 32)) {
                            hasMore = true;
                            break;
                        }
                    }
                }
                // Only a pass that reached the end of the row marks it done; an early stop leaves
                // it open, so a later call with a larger last continues.
                if (!hasMore) {
                    parseDone = true;
                }
                // Saved even after a full pass; it is the position of the last c element read.
                parsedOffset = sheetNav.getPosition();
                // Cells from this pass were appended in document order; sorting restores the order
                // the binary search in findNeighbors needs.
                Collections.sort(cellIndexes);
            } catch (ValueException ex) {
                ex.printStackTrace();
            }
        }
        // Runs outside the navigator lock, after the pass, so formulas are evaluated against the
        // cells stored so far.
        evaluatePending();
        Log2.debug("SheetRowPrvd", "doParse Done!");
        return true;
    }

    /**
     * Places the new cell right after its previous content neighbour or right before the next one,
     * so cellIndexes stays sorted; with neither, it goes to position 0.
     */
    private boolean insertNewCell(CellModifyRequest req) {
        app.sheet.Cell2 newCell = createCell(req);
        final NeighborRows neighbors = findNeighbors(req.col);
        if (neighbors.prevIndex != -1) {
            insertCell(newCell, cellIndexes.indexOf(neighbors.prevIndex) + 1);
        } else if (neighbors.nextIndex != -1) {
            insertCell(newCell, cellIndexes.indexOf(neighbors.nextIndex));
        } else insertCell(newCell, 0);
        // When the new column has content, neighbors lose their spill into it: the previous one
        // now stops at col - 1 and the next one starts at col + 1.
        if (cellIndexes.contains(newCell.getIndex())) updateNeighbors(req.col, neighbors, 1);
        // Carries no previous cell copy, since the column held no cell before.
        RowLoadEvent event = new RowLoadEvent(req, this, newCell.getIndex(), null);
        reader.notifyRowLoad(event);
        return true;
    }

    public void setReader(SheetReader reader) {
        this.reader = reader;
    }

    public void addRange(RowFilter.MergedRange mr) {
        rangeList.add(mr);
    }

    /**
     * An existing map entry for that column is kept. The column joins cellIndexes at the given
     * position only when the cell has text or a formula, so the caller must pick a position that
     * keeps the list sorted.
     */
    public void insertCell(app.sheet.Cell2 cell, int index) {
        if (cells == null) cells = new SparseArray<>();
        if (cells.indexOfKey(cell.getIndex()) < 0) {
            cells.put(cell.getIndex(), cell);
        }
        if (!TextUtils.isEmpty(cell.getText()) || cell.getFormula() != null) cellIndexes.add(index, cell.getIndex());
    }

    /**
     * Like insertCell, but appends the column at the end of cellIndexes, so callers must add
     * columns in ascending order or sort afterwards. The reader's cell listener is told of the
     * addition.
     */
    protected void addCell(app.sheet.Cell2 cell) {
        if (cells == null) cells = new SparseArray<>();
        if (cells.indexOfKey(cell.getIndex()) < 0) {
            cells.put(cell.getIndex(), cell);
        }
        if (!TextUtils.isEmpty(cell.getText()) || cell.getFormula() != null) cellIndexes.add(cell.getIndex());
        CellListener listener = reader.getListener();
        if (listener != null) {
            listener.onCellAdded(rowIndex, cell.getIndex());
        }
    }

    /** Formula cells read without a stored value, evaluated once the parse pass is over. */
    private final ArrayList<app.sheet.Cell2> pending = new ArrayList<>();

    /** The pending formula cells through POI's evaluator (EvalWorkbook); their values are written on save. */
    private void evaluatePending() {
        // Does nothing unless the reader is a SheetProvider, because both the evaluator and the
        // calculated notification take one.
        if (pending.isEmpty() || !(reader instanceof SheetProvider)) {
            return;
        }
        // The queue is copied and emptied before evaluating, so a cell queued once is evaluated
        // once; only cells that evaluate successfully trigger notifyCalculated.
        app.sheet.Cell2[] cells = pending.toArray(new app.sheet.Cell2[0]);
        pending.clear();
        app.sheet.formula.EvalWorkbook book = new app.sheet.formula.EvalWorkbook(context);
        for (app.sheet.Cell2 cell : cells) {
            if (book.evaluate((SheetProvider) reader, cell)) {
                ((SheetProvider) reader).notifyCalculated(this, cell.getCol());
            }
        }
    }

    /**
     * Stores a cell only when it has a value, a style or a formula; an element with none of these
     * leaves no entry. The listener is told of the column either way.
     */
    private void addParsedCell(int col, String node, int type, Cell2 f, String style) {
        if (!TextUtils.isEmpty(node) || !TextUtils.isEmpty(style) || f != null) {
            if (cells == null) cells = new SparseArray<>();
            CellValue newCell = new CellValue();
            newCell.row = rowIndex;
            newCell.col = col;
            newCell.value = node;
            newCell.cellType = type;
            newCell.formula = f;

            if (!TextUtils.isEmpty(style)) {
                // The s attribute is converted to the cell's format index before
                // context.formatCell applies the formatting.
                newCell.xfIndex = CellTypes.toColumnIndex(style);
                context.formatCell(newCell);
            }

            // An existing entry for the column wins, so a column already in the map is not
            // replaced.
            if (cells.indexOfKey(newCell.getIndex()) < 0) {
                cells.put(col, newCell);
            }
            if (!TextUtils.isEmpty(node) || f != null) cellIndexes.add(col);
            // A formula with no stored value is queued for evaluatePending.
            if (f != null && TextUtils.isEmpty(node)) {
                pending.add(newCell);
            }
        }
        CellListener listener = reader.getListener();
        if (listener != null) {
            listener.onCellAdded(rowIndex, col);
        }
    }

    /**
     * Collects the content columns whose cells can show inside columns left to right: each content
     * column in the span, plus the nearest content neighbours of each empty column. Returns null
     * when the row has no content columns. With cellIndexes [2, 5, 9], left 3 and right 6: columns
     * 3 and 4 add 2 and 5, and column 5 is content. Column 6 adds 5 and 9, then stops because 9
     * lies past right, giving {2, 5, 9}.
     */
    @Override
    public HashSet<Integer> getColumnsInRange(int left, int right) throws SheetException {
        Log2.debug("SheetRowPrvd", "getRangeContentCols, minCol:" + left + " maxCol:" + right);
        if (cellIndexes == null || cellIndexes.isEmpty()) return null;
        HashSet<Integer> range = new HashSet<>();
        for (int i = left; i <= right; i++) {
            context.checkCancelled();
            if (cellIndexes.contains(i)) range.add(i);
            else {
                final NeighborRows neighbors = findNeighbors(i);
                // Column 0 is never added as a neighbour, since only positive indexes pass.
                if (neighbors.prevIndex > 0) {
                    range.add(neighbors.prevIndex);
                }
                if (neighbors.nextIndex > 0) {
                    range.add(neighbors.nextIndex);
                }
                if (neighbors.nextIndex > right) break;
            }
        }
        return range;
    }

    /**
     * Returns the stored cell with the row style applied. On the first call for a content column
     * it also works out the cell's spill bounds, the columns its text may cover. A left or right
     * bound of -1 triggers the calculation.
     */
    @Override
    public app.sheet.Cell2 getCell(int index) {
        if (cells == null) return null;
        app.sheet.Cell2 ci = cells.get(index);
        if (ci == null) {
            return null;
        }
        if (cellIndexes.indexOf(index) >= 0) {
            if (ci.getLeft() == -1 || ci.getRight() == -1) {
                ci.setLeft(index);
                ci.setRight(index);
                final int idx = cellIndexes.indexOf(index);
                // The left bound is one past the previous content column, or unlimited when this
                // is the first one. The right bound is one before the next, or unlimited when this
                // is the last. With cellIndexes [2, 5, 9], column 5 gets left 3 and right 8.
                if (idx > 0) {
                    final int left = (cellIndexes.get(idx - 1) + 1);
                    if (left < index) {
                        ci.setLeft(left);
                    }
                } else ci.setLeft(Integer.MIN_VALUE);
                if (idx < cellIndexes.size() - 1) {
                    final int right = cellIndexes.get(idx + 1) - 1;
                    if (right > index) {
                        ci.setRight(right);
                    }
                } else ci.setRight(Integer.MAX_VALUE);
                // Merged ranges lying wholly to one side cut the bounds at the nearest such range;
                // ranges covering the column itself are ignored.
                if (!rangeList.isEmpty()) {
                    int maxLeft = -1, minRight = -1;
                    for (RowFilter.MergedRange mr : rangeList) {
                        if (mr.lastCol < index) {
                            if (-1 != maxLeft) {
                                maxLeft = Math.max(mr.lastCol, maxLeft);
                            } else {
                                maxLeft = mr.lastCol;
                            }
                        } else if (mr.firstCol > index) {
                            if (-1 != minRight) {
                                minRight = Math.min(mr.firstCol, minRight);
                            } else {
                                minRight = mr.firstCol;
                            }
                        }
                    }
                    // When the cut leaves no column beside the cell, the bound is set to -1, which
                    // also makes the next getCell call recompute the bounds.
                    if (-1 != maxLeft) {
                        if (ci.getLeft() <= maxLeft) {
                            ci.setLeft(maxLeft + 1 >= index ? -1 : maxLeft + 1);
                        }
                    }
                    // Continuing the example, a merged range over columns 6 to 7 gives minRight 6.
                    // The right bound 8 reaches it, and since 6 - 1 is not past column 5, the
                    // right bound becomes -1.
                    if (-1 != minRight) {
                        if (ci.getRight() >= minRight) {
                            ci.setRight(minRight - 1 <= index ? -1 : minRight - 1);
                        }
                    }
                }
            }
        }
        ci.setRowStyle(rowStyle);
        return ci;
    }

    /**
     * Reads the is child into an InlineString and steps back to the c element, as readValueCell
     * does.
     */
    private InlineString readInlineString(VtdNav sheetNav) throws ValueException {
        if (sheetNav.matchesElement(VTDNav.FIRST_CHILD, "is")) {
            final InlineString is = new InlineString();
            is.init(sheetNav);
            is.parse(sheetNav);
            sheetNav.leave(VTDNav.PARENT);
            return is;
        }
        return null;
    }

    @Override
    public boolean isAboveTop(float y) {
        return y < top;
    }

    /**
     * Binary search over the sorted cellIndexes for the nearest content columns on each side of
     * index, with -1 marking a missing side; an empty list gives -1 for both. With [2, 5, 9] and
     * index 6, the probe of 5 sets prev and the probe of 9 sets next, giving 5 and 9. When index
     * itself is present, the search stops there and keeps only the neighbours probed before it.
     */
    public NeighborRows findNeighbors(int index) {
        int prev = -1, next = -1, mid;
        int low = 0, high, idx;
        final NeighborRows neighbors = new NeighborRows();
        high = cellIndexes.size() - 1;
        while (low <= high) {
            mid = (high - low) / 2 + low;
            idx = cellIndexes.get(mid);
            if (idx == index) {
                break;
            }
            if (idx > index) {
                next = idx;
                high = mid - 1;
            } else {
                prev = idx;
                low = mid + 1;
            }
        }
        neighbors.prevIndex = prev;
        neighbors.nextIndex = next;
        return neighbors;
    }

    /**
     * Reads an f child into a formula cell with its text, kind, ref and si attributes, stepping
     * back to the c element in every case through the finally block. A read failure returns null.
     */
    private Cell2 readFormulaCell(VtdNav sheetNav, CellRef ref) throws ValueException {
        if (sheetNav.matchesElement(VTDNav.FIRST_CHILD, "f")) {
            try {
                String text = readText(sheetNav);
                Cell2 f = new Cell2();
                f.setFormula(text);
                f.setArrayRef(text);
                f.setFormulaKind(readAttribute(sheetNav, "t"));
                f.setReference(readAttribute(sheetNav, "ref"));
                f.setSharedIndex(readAttribute(sheetNav, "si"));
                /* Adjust the reference range of a shared formula to this cell */
                if (f.getFormulaKind() == Cell2.FormulaKind.SHARED) {
                    if (f.hasReference() && f.getArrayRef() != null) {
                        try {
                            final CellRangeAddressBase ar = CellRangeAddress.valueOf(f.getReference());
                            // CellRef is 1-based and POI ranges are 0-based, hence the minus one.
                            // For a shared range A1:C3 read at B2, both row and column 1 exceed 0,
                            // so the stored reference becomes B2:C3 and the formula is flagged as
                            // a data table. The formula is then registered with the reader under
                            // its shared index.
                            if (ref.col - 1 > ar.getFirstColumn() || ref.row - 1 > ar.getFirstRow()) {
                                final CellRangeAddress patch = new CellRangeAddress(Math.max(ref.row - 1, ar.getFirstRow()), ar.getLastRow(), Math.max(ref.col - 1, ar.getFirstColumn()), ar.getLastColumn());
                                f.setReference(patch.formatAsString());
                                f.setDataTable(true);
                            }
                            reader.putFormula((int) f.getSharedIndexLong(), f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return f;
            } catch (Exception e) {
                e.printStackTrace();
                // The error code is reported only for formulas that failed to read.
                context.reportError("HFRP001");
            } finally {
                sheetNav.leave(VTDNav.PARENT);
            }
        }
        return null;
    }

    /**
     * Builds a fresh cell at the request's row and column and lets applyUpdate fill it from the
     * request.
     */
    app.sheet.Cell2 createCell(CellModifyRequest req) {
        CellValue newCell = new CellValue();
        newCell.setRow(req.row);
        newCell.setCol(req.col);
        newCell.applyUpdate(context, req);
        return newCell;
    }

    /**
     * Returns the named attribute of the element under the cursor, or null when it is absent.
     */
    private String readAttribute(VtdNav sheetNav, String attrName) throws ValueException {
        int idx = sheetNav.findAttr(attrName);
        if (idx != -1) {
            return sheetNav.getString(idx);
        }
        return null;
    }

    /**
     * Returns the text of the element under the cursor, or null when it has none.
     */
    private String readText(VtdNav sheetNav) throws ValueException {
        int idx = sheetNav.getTextIndex();
        if (idx != -1) {
            return sheetNav.getString(idx);
        }
        return null;
    }

    @Override
    public boolean containsY(float y) {
        return y >= top && y < bottom;
    }

    /**
     * Keeps cellIndexes and the neighbours' bounds in step with a column's new content. A column
     * gaining text is inserted in sorted position and its neighbours are cut back to it. A content
     * column losing its text is removed, and its neighbours take over its bounds. Other cases
     * change nothing.
     */
    protected void updateRowOrder(String contentStr, int index) {
        if (!cellIndexes.contains(index)) {
            if (!TextUtils.isEmpty(contentStr)) {
                final NeighborRows neighbors = findNeighbors(index);
                if (neighbors.prevIndex != -1) {
                    int idx = cellIndexes.indexOf(neighbors.prevIndex);
                    cellIndexes.add(idx + 1, index);
                } else if (neighbors.nextIndex != -1) {
                    int idx = cellIndexes.indexOf(neighbors.nextIndex);
                    cellIndexes.add(idx, index);
                } else {
                    cellIndexes.add(index);
                }
                updateNeighbors(index, neighbors, 1);
            }
        } else {
            if (TextUtils.isEmpty(contentStr)) {
                if (cellIndexes.contains(index)) {
                    cellIndexes.remove((Integer) index);
                }
                // Neighbours are looked up after removal so the search finds the columns around
                // the gap. The flag-0 update reads the removed cell's bounds from the map, so the
                // map entry must still exist here.
                updateNeighbors(index, findNeighbors(index), 0);
            }
        }
    }

    /**
     * Parses the row up to the target column first, so the lookup sees any existing cell there. An
     * empty row gets the cell appended, a missing column gets it inserted in sorted place, and an
     * existing cell is updated in place.
     */
    @Override
    public boolean apply(CellModifyRequest req) throws SheetException {
        loadRows(0, req.col);
        if (cells == null) {
            /* empty row */
            return appendNewCell(req);
        }
        app.sheet.Cell2 cell = getCell(req.col);
        if (cell == null) {
            /* cell not yet exists */
            return insertNewCell(req);
        }
        if (req.getUpdateType() == CellModifyRequest.UpdateType.CONTENT) {
            updateRowOrder(req.getText(), req.col);
        }
        // The event carries a clone taken before applyUpdate, so listeners see the previous state;
        // the request also takes the cell's current format index.
        RowLoadEvent event = new RowLoadEvent(req, this, cell.getIndex(), cell.clone());
        req.xf = cell.getXfIndex();
        cell.applyUpdate(context, req);
        reader.notifyRowLoad(event);
        return true;
    }

    /**
     * Passing null removes the column. updateRowOrder runs before the map removal, so the removed
     * cell's bounds are still there for the neighbours to take over.
     */
    public boolean setCell(int index, app.sheet.Cell2 cell) {
        if (cell == null) {
            // remove
            updateRowOrder(null, index);
            cells.remove(index);
        } else {
            // update or insert to indexes and map
            updateRowOrder(cell.getText(), index);
            if (cells == null) cells = new SparseArray<>();
            cells.put(index, cell);
        }
        return true;
    }

    /**
     * Flag 1 follows an insertion: the previous content neighbour now ends at col - 1 and the next
     * starts at col + 1. Flag 0 follows a removal: the neighbours extend to the removed cell's own
     * bounds. Any neighbour column passed in must have a map entry.
     */
    private void updateNeighbors(int col, NeighborRows neighbors, int flag) {
        if (1 == flag) {
            if (neighbors.prevIndex != -1) {
                cells.get(neighbors.prevIndex).setRight(col - 1);
            }
            if (neighbors.nextIndex != -1) {
                cells.get(neighbors.nextIndex).setLeft(col + 1);
            }
        } else if (flag == 0) {
            app.sheet.Cell2 ci = cells.get(col);
            if (ci == null) {
                return;
            }
            if (neighbors.prevIndex != -1) {
                cells.get(neighbors.prevIndex).setRight(ci.getRight());
            }
            if (neighbors.nextIndex != -1) {
                cells.get(neighbors.nextIndex).setLeft(ci.getLeft());
            }
        }
    }

    /**
     * Result of findNeighbors: the nearest content columns before and after, -1 when none.
     */
    public class NeighborRows {
        public int prevIndex = -1;
        public int nextIndex = -1;
    }

    /**
     * Parses up to endCol, then walks content columns from the last towards the first. Returns the
     * first cell whose column range the filter reports as not hidden, or null when all are hidden
     * or none exist.
     */
    @Override
    public app.sheet.Cell2 findLastVisibleCell(SheetReader filter, int endCol) throws SheetException {
        loadRows(0, endCol);
        if (cellIndexes == null || cellIndexes.isEmpty()) return null;
        int i = cellIndexes.size() - 1;
        do {
            final app.sheet.Cell2 ci = cells.get(cellIndexes.get(i));
            if (!filter.getRange(ci.getIndex()).hidden) {
                return ci;
            }
        } while (--i >= 0);
        return null;
    }

    /**
     * The number parsed from indexText, or -1 when it is empty or not a valid integer.
     */
    @Override
    public int getRowNumber() {
        try {
            return TextUtils.isEmpty(indexText) ? -1 : Integer.valueOf(indexText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Callback for forEachCell, invoked once per stored cell.
     */
    interface RowListener {
        void accept(app.sheet.Cell2 c);
    }
}
