/*
 * Lays out, draws and serializes a document table that may span several pages. Per-page layout
 * results are PageCursor objects in pageInfos, keyed by a page id; dividing that id by 10000 gives
 * the page index. layoutPage fills layoutState and calls layoutTable, which lays rows out one by
 * one, checks them against floating shapes and stores the page's cursor. draw, hit testing
 * (collectRects), bounds queries and text wrapping (onDraw) later read those cursors back. Each
 * new cursor starts from the previous page's cursor, and onSelectIndexed removes a cursor and
 * frees its rows. Most access to pageInfos holds lock, while the shared column grid is guarded by
 * the TableGrid class monitor.
 */
package app.layout.table;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import app.doc.section.DocxUnitUtils;
import app.doc.section.SectionProperties;
import app.editor.layout.DocumentLayoutHelper;
import app.format.ooxml.XmlNode;
import docx.model.io.xml.XmlWriter;
import app.graphics.PageCanvas;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.BorderSet;
import app.docx.render.shape.LayoutBox;
import app.docx.render.shape.Shape2;
import app.text.layout.TextLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the table's rows, column grid, properties and per-page layout cursors, and overrides the
 * Shape2 hooks for serialization, dragging, drawing, wrapping and clearing.
 */
public class TableShape extends Shape2 {
    private static final String TAG = "TxTableShape";

    /**
     * Integer.MIN_VALUE; buildPageInfo compares a rectangle height against the same value as a
     * float (-2.1474836E9F).
     */
    public static final int NO_WIDTH = Integer.MIN_VALUE;

    /**
     * Page id that onSelectIndexed passes to itself, and so to the parent class, after it resets
     * header row tracking.
     */
    public static final int CLEAR_PAGE_INDEX = -10000;

    private static final int INDEX_ZERO = 0;

    private static final int INDEX_ONE = 1;

    private static final int INDEX_TWO = 2;

    /**
     * Returned by getChildNames as the names of the table's own child elements.
     */
    static String[] CHILD_NAMES = {"tblPr","tblGrid"};

    /**
     * Cursor for the page being laid out. buildPageInfo sets it at the start of layoutTable and
     * storePageInfo sets it back to null; getTotalWidth, getTotalHeight and isExactWidthRow read
     * it.
     */
    PageCursor currentLayout;

    private DocumentLayoutHelper tableHelper = null;

    public int firstPage = 0;

    public void setPageIndex(int pageIndex) {
        this.firstPage = pageIndex;
    }

    public int columnCount = 0;

    public int rowCount = 0;

    public TableRowCollection rows = new TableRowCollection(this);

    /**
     * Column grid shared with the rows; reads and writes lock on TableGrid.class rather than on
     * lock.
     */
    private TableGrid cache = new TableGrid();

    public List<Float> columnWidths = new ArrayList();

    public TableProps props = null;

    /**
     * Width cached by computeWidth; once it is positive it is returned on every later call without
     * being computed again.
     */
    float tableWidth = 0F;

    /**
     * Cell that holds this table when it is nested; null for a top-level table. Only a top-level
     * table gets vertical-page scaling and can be dragged.
     */
    public TxCellShape parentShape = null;

    /**
     * When set, the table is not rescaled on vertical pages.
     */
    public boolean fixedScale = false;

    /**
     * Layout cursor per page id. SparseArray keeps the keys in ascending order, which onAdded
     * relies on, and key / 10000 gives the page index, as appendChildren and getOrCreatePageInfo
     * assume.
     */
    SparseArray<PageCursor> pageInfos = new SparseArray();

    /**
     * Number of rows that are designated headers.
     */
    public int headerRows = 0;

    /**
     * Total height of header rows.
     */
    public float headerBottom = 0F;

    private LayoutNode layoutListener = null;

    /**
     * Offset from top of page, that positions table so that collision is avoided.
     */
    private float collisionTop = 0F;

    /**
     * Monitor this class holds while it reads or changes pageInfos, currentLayout and header
     * tracking; getLock hands it out.
     */
    private final Object lock = new Object();

    private int pendingCount = 0;

    private boolean hasCache = false;

    public boolean showBorders = false;

    public Background outline = null;

    /**
     * Page, rectangle, rows, grid and cursor of the current layout pass; layoutPage and positionAt
     * fill it before computeWidth or layoutTable read it.
     */
    private LayoutContext layoutState = new LayoutContext();

    /**
     * When set, write delegates serialization to it instead of calling writeTo.
     */
    private SdtBlock renderer = null;

    /**
     * Gets or creates the data for a page that can contain part of a table.
     *
     * @param rect Bounds for page.
     * @return       PageCursor used for contents on given page.
     */

    private PageCursor buildPageInfo(RectF rect) {
        // Looks up the cursor for the current page id, or creates one that continues from the
        // previous page, then sets its width and the vertical-page scale before placing it.
        DocumentPage page = layoutState.getPage();
        PageCursor info = getOrCreatePageInfo(page, layoutState.getPageId());
        info.width = computeWidth(layoutState);
        updateScale(info.width, layoutState.getPage());

        boolean vertical = layoutState.getPage().isVertical();
        // On a vertical page a top-level table is laid out in a height divided by scale, so that
        // its height times scale (as getRowHeight computes it) fits the original space; for
        // example 800 with scale 2 leaves 400.
        if (vertical && parentShape == null) {
            rect.bottom = rect.top + rect.height() / scale;
        }

        info.left = rect.left;
        // The alignment offset from computeWidth shifts only tables that cannot be dragged and
        // that sit on horizontal pages.
        if (!canDrag(page) && props != null && !vertical) {
            info.left += props.alignOffset;
        }

        info.top = rect.top;
        // -2.1474836E9F is Integer.MIN_VALUE as a float; a rectangle of that height resets the
        // cursor to an empty range starting at row 0.
        if (rect.height() == -2.1474836E9F) {
            info.startRow = 0;
            info.endRow = 0;
        }

        // A nested table's corner is clamped inside the given rectangle on both axes.
        if (parentShape != null) {
            info.left = Math.max(rect.left, info.left);
            info.left = Math.min(rect.right, info.left);
            info.top = Math.max(rect.top, info.top);
            info.top = Math.min(rect.bottom, info.top);
        }

        return info;
    }

    private float headerTopFor(int pageRowIndex) {
        // Rows before the header count start at the table's top. Later rows start below the header
        // band, whose height was recorded while the header rows were laid out.
        if (pageRowIndex < headerRows) {
            return 0F;
        }

        return headerBottom;
    }

    public void addElements(List<XmlNode> cellElements) {
        // Column widths from the given elements go into the shared grid, which computeWidth falls
        // back to when the table has no width of its own.
        getCache().loadWidths(cellElements);
    }

    /**
     * Places the table on the page again (its floating position's top); unless forced, a table
     * the user may drag keeps where it was dragged to.
     */
    public void updateRun(DocumentPage page, boolean force, int pageIndex) {
        // canDrag is false on vertical pages, for nested tables and for tables without a floating
        // position, so those tables are always realigned.
        if (force || !canDrag(page)) {
            adjustPageTop(page, pageIndex);
        }
    }

    public void adjustPageTop(DocumentPage page, int index) {
        // props and its floatingPosition must be set. The aligned top depends on the table's
        // height on the page, scaled on vertical pages, and a null result leaves the stored top
        // unchanged. The cursor is looked up by page.getState(), the same key draw uses.
        Float top = props.floatingPosition.resolveAlignedTop(page, getRowHeight(index, page.isVertical()));
        if (top != null) {
            synchronized(lock) {
                PageCursor info = pageInfos.get(page.getState());
                if (info != null) {
                    info.top = top;
                }
            }
        }
    }

    /**
     * Serializes shape contents to given XmlWriter.
     */

    @Override
    public void writeTo(XmlWriter writer) {
        // Rows are written after the parent's own output, all inside one tbl element.
        writer.startElement("", "tbl", "");
        super.write(writer);
        if (rows.getRowCount() > 0) {
            for (TableRow row: rows) {
                row.write(writer);
            }
        }
        writer.endElement();
    }

    /**
     * Returns total number of occurrences of given text in table.
     */

    public int countText(String text) {
        // Sums the counts from every cell of every row; an empty table gives 0.
        int count = 0;

        Iterator it = rows.iterator();
        while (it.hasNext()) {
            TableRow row = (TableRow)it.next();
            for (TxCellShape cell: row) {
                count += cell.countText(text);
            }
        }

        return count;
    }

    /**
     * Returns x coordinate of left of table.
     */

    public float getLeft(int pageIndex) {
        // A null page only looks up a stored cursor and never creates one, so an unknown page id
        // gives 0 before the parent cell's offset is added.
        float x = 0F;
        PageCursor info = getOrCreatePageInfo(null, pageIndex);
        if (info != null) {
            x += info.left;
        }
        // A nested table's position is relative to its cell, so the cell's x on the same page is
        // added.
        if (parentShape != null) {
            x += parentShape.getCellX(pageIndex);
        }
        return x;
    }

    /**
     * Returns y coordinate of top of table.
     */

    public float getTop(int pageIndex) {
        float y = 0F;
        PageCursor info = getOrCreatePageInfo(null, pageIndex);
        if (null != info) {
            y += info.top;
        }
        // As in getLeft, the holding cell's y is added for a nested table.
        if (null != parentShape) {
            y += parentShape.getCellY(pageIndex);
        }
        return y;
    }

    /**
     * Returns bounds of contents on given page.
     */

    public RectF getPageRect(int pageIndex) {
        synchronized(lock) {
            // Width comes from computeWidth and height from the rows laid out on the page, both
            // unscaled.
            PageCursor info = pageInfos.get(pageIndex);

            if (info != null) {
                return new RectF(info.left, info.top, info.left + info.width,
                                    info.top + info.height);
            }
            else {
                return null;
            }
        }
    }

    /**
     * True when layout has stored nothing for this page id.
     */
    public boolean isPageMissing(int pageIndex) {
        synchronized(lock) {
            // The check is whether the key is absent from the array.
            return (pageInfos == null || pageInfos.indexOfKey(pageIndex) < 0);
        }
    }

    public boolean isPageReady(int pageIndex) {
        synchronized(lock) {
            PageCursor info = pageInfos.get(pageIndex);
            // A page with no stored cursor counts as ready. Otherwise the result is whether that
            // page's last layout pass ended with a row that fitted fully.
            return (info != null) ? info.complete : true;
        }
    }

    public float getTotalWidth() {
        // Built from the cursor of the pass in progress plus the holding cell's x; 0 when no pass
        // has a cursor.
        return (currentLayout != null) ? currentLayout.left + ((parentShape != null) ? parentShape.getX() : 0F) : 0F;
    }

    public float getTotalHeight() {
        return (currentLayout != null) ? currentLayout.top + ((parentShape != null) ? parentShape.getY() : 0F) : 0F;
    }

    public DocumentLayoutHelper getTableHelper() {
        // Created on first use and then kept.
        if (tableHelper == null) {
            tableHelper = new DocumentLayoutHelper(this);
        }
        return tableHelper;
    }

    public TableGrid getCache() {
        // Locks on the class object, so all tables share one monitor for grid access.
        synchronized(TableGrid.class) {
            return cache;
        }
    }

    public Object getLock() {
        return lock;
    }

    public int getRowCount() {
        return rows.getRowCount();
    }

    public SparseArray<PageCursor> getPageInfos() {
        // Returns the live array without taking lock; getLock gives the monitor that the other
        // methods here hold around it.
        return pageInfos;
    }

    protected TableBorders getBorders() {
        if (props == null) {
            return null;
        }
        else {
            return props.borders;
        }
    }

    @Override
    public String[] getChildNames() {
        return CHILD_NAMES;
    }

    public boolean isReversed() {
        // Also makes applyGeometry ask for wrap style 2 when the table can be dragged.
        if (props != null) {
            return props.reversed;
        }
        else {
            return false;
        }
    }

    /**
     * Lays out table contained within layout context.
     *
     * @return       0 on success, 1 on failure, 2 when the whole table has to be
     *               laid out again lower on the page.
     */

    public int layoutTable() {
        // The whole pass holds lock, so the other locked methods cannot read or clear cursors
        // mid-pass.
        synchronized(lock) {
            // Starts from the offset given to layoutPage; a collision on a draggable table
            // replaces it with the collision point.
            collisionTop = layoutState.topOffset;

            // Bounds available on current page.
            RectF rect = new RectF(layoutState.getRect());

            // Bounds required for layout of current row.
            RectF actualRect = new RectF(rect);
            TableRow.LayoutResult rowLayoutStatus = TableRow.LayoutResult.SUCCESS;
            String msg;

            try {
                // Left and top offsets used for contents of current page.
                currentLayout = buildPageInfo(rect);
                // Shared with layoutState so that later steps reach the same cursor through
                // getCursor().
                layoutState.setCursor(currentLayout);

                // Current page.
                DocumentPage page = layoutState.getPage();

                PageCursor previous = currentLayout.previousCursor;

                // Initialize current cursor to first row on page.
                currentLayout.endRow = currentLayout.startRow;

                msg = "[layout status]layoutTable pageId:" + page.getPageIndex() + " table:" + this + " start row:" + currentLayout.startRow;

                float top = 0F;

                // Offset of top edge of current row.
                if (!currentLayout.continued) {
                    top = headerTopFor(currentLayout.startRow);
                }

                // Offset of bottom edge of current row.
                float bottom = rect.bottom - ((!canDrag(layoutState.getPage())) ? currentLayout.top : layoutState.topOffset);
                actualRect.bottom=rect.top + bottom;

                // Indicate that we are on first layout attempt for current page.
                layoutState.setPageBreak(true);

                // endRow is the index of the row being laid out. It advances only after a row
                // succeeds, so a row laid out again after a collision keeps the same index.
                while (currentLayout.endRow < rows.getRowCount() && !page.isFinished()) {
                    TableRow tableRow = rows.getRow(currentLayout.endRow);
                    tableRow.setDrawEverything(currentLayout.continued);
                    // Layout row on page.
                    rowLayoutStatus = tableRow.layoutRange(layoutState, top, bottom);
                    msg = "layoutTable tableRow.layout row:" + tableRow.getIndex() + " header:" + tableRow.isVisible() + " rowLayoutStatus:" + rowLayoutStatus + "top:" + top + " bottom:" + bottom;
                    // A stopped draw ends the pass at once with failure, before the cursor is
                    // stored.
                    if (page.isDrawStopped()) {
                        return 1;
                    }

                    // Only rows that were at least partly placed are checked against floating
                    // shapes, and only on horizontal pages.
                    if (rowLayoutStatus == TableRow.LayoutResult.SUCCESS ||
                        rowLayoutStatus == TableRow.LayoutResult.INCOMPLETE) {

                        if (!page.isVertical()) {
                            TextLine[] floatSpans = applyGeometry(tableRow);

                            float left = currentLayout.left;
                            float right = left + currentLayout.width;

                            LayoutSpan matchingSpan = null;
                            LayoutSpan minTopSpan = null;
                            if (floatSpans != null && floatSpans.length > 0) {
                                for (TextLine floatSpan: floatSpans) {
                                    // A matching span covers the table's whole width. The first
                                    // span returned is kept as a fallback collision point.
                                    if (floatSpan.leftEdge <= left && right <= floatSpan.rightEdge) {
                                        matchingSpan = (LayoutSpan) floatSpan;
                                        break;
                                    }
                                }
                                minTopSpan = (LayoutSpan) floatSpans[INDEX_ZERO];
                            }

                            // Collision: no span covers the table, or the covering one starts
                            // below the row's top. The row's placement on this page is released,
                            // and the collision point becomes the covering span's top, else the
                            // first span's paddingStart, else 0.
                            if (matchingSpan == null || Float.compare(matchingSpan.top, currentLayout.top + top) > 0) {
                                tableRow.releasePage(page, layoutState.getPageId(), layoutState.getCursor());
                                float collisionPoint = 0F;
                                if (matchingSpan != null) {
                                    collisionPoint = matchingSpan.top;
                                }
                                else if (minTopSpan != null) {
                                    collisionPoint = minTopSpan.paddingStart;
                                }
                                // Turns the collision point into an offset from the layout
                                // rectangle: a point at 300 with the rectangle at 100 gives 200,
                                // and points above the rectangle give 0.
                                top = Math.max(collisionPoint - layoutState.getRect().top, 0F);

                                // A draggable table cannot move just this row. The cursor is
                                // stored and 2 tells layoutPage to clear this page and lay the
                                // whole table out again from collisionTop.
                                if (canDrag(page)) {
                                    collisionTop = collisionPoint;
                                    storePageInfo(currentLayout, layoutState.getPageId());
                                    msg = "layoutTable tableRow.layout row:" + tableRow.getIndex() + " collision relayout whole table...";
                                    // Free table shape so that can be re-laid out offset
                                    // from top of page.
                                    return 2;
                                }
                                else {
                                    // When space remains, the table's top on this page moves to
                                    // the collision point and rows restart at 0. In either case a
                                    // SUCCESS row is laid out again at the same index, while an
                                    // INCOMPLETE one goes on to the steps below.
                                    if (layoutState.isSpaceAvailable()) {
                                        currentLayout.top = collisionPoint;
                                        bottom = rect.bottom - currentLayout.top;
                                        top = 0F;
                                    }
                                    msg = "layoutTable tableRow.layout row:" + tableRow.getIndex() + " collision relayout...";
                                    if (rowLayoutStatus == TableRow.LayoutResult.SUCCESS) {
                                        continue;
                                    }
                                }
                            }
                            else if (matchingSpan.top >= actualRect.bottom ||
                                (matchingSpan.paddingEnd > actualRect.bottom && layoutState.isSpaceAvailable() &&
                                    !page.isFullyLaidOut()))
                            {
                                // Reached when the covering span starts at or below the bottom of
                                // the space, or ends below it while space remains on a page not
                                // yet fully laid out. The row is handed to layoutPage and counted
                                // as failed, which ends this page.
                                msg = "layoutTable FAILED for collision, row:" + tableRow.getIndex();
                                tableRow.layoutPage(layoutState);
                                rowLayoutStatus = TableRow.LayoutResult.FAILED;
                            }

                            if (page.getTag() == page) {
                                page.invalidateLayout();
                            }
                        }
                    }

                    // Adds the row's extent on this page, as returned by getPageWidthFor, so top
                    // becomes the next row's offset and in the end the cursor's height.
                    top += tableRow.getPageWidthFor(layoutState);
                    if (rowLayoutStatus == TableRow.LayoutResult.SUCCESS) {
                        // Rows whose isVisible() is true are counted as header rows, and
                        // headerBottom records where the last of them ends.
                        if (tableRow.isVisible()) {
                            headerRows++;
                            headerBottom = top;
                        }

                        // Once a row fits, the page is no longer on its first attempt, and the
                        // relayout flag is cleared.
                        layoutState.setPageBreak(false);
                        layoutState.setRelayout(false);
                        // At the last row endRow stays on it, so endRow is an inclusive index;
                        // loops elsewhere run to i <= endRow.
                        if (currentLayout.endRow == rows.getRowCount() - 1)
                            break;
                        currentLayout.endRow++;
                    }
                    else {
                        // If no row has fitted yet on this page, or the failed row is a header
                        // row, the cursor is marked continued; the next page's cursor copies that
                        // flag.
                        if (layoutState.isPageBreak() || tableRow.isVisible()) {
                            layoutState.getCursor().continued = true;
                        }

                        break;
                    }
                }

                // Height covers every row placed on the page; complete is true only when the last
                // row handled fitted fully.
                currentLayout.height = top;
                currentLayout.complete = rowLayoutStatus == TableRow.LayoutResult.SUCCESS;

                // Stores the cursor only if the id has none yet, and clears currentLayout.
                storePageInfo(currentLayout, layoutState.getPageId());
            }
            catch (Exception ex) {
                // An exception is printed and the status so far decides the result; the cursor is
                // then not stored.
                msg = TAG + " layout exception" + ex.toString();
                ex.printStackTrace();
            }

            msg = "[layout status]rowLayoutStatus:" + rowLayoutStatus + " page:" + layoutState.getPageId();

            // INCOMPLETE and FAILED both return 1.
            if(rowLayoutStatus == TableRow.LayoutResult.SUCCESS) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }

    public void setLayoutListener(LayoutNode layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Calculates total width of table.
     *
     * @return   Total width of table.
     */

    public float computeWidth(LayoutContext layoutState) {
        if (Float.compare(tableWidth, 0F) > 0) {
            return tableWidth;
        }

        if (layoutState == null) {
            return tableWidth;
        }

        DocumentPage page = layoutState.getPage();
        // Without a page or table properties the cached value, here 0 or less, is returned.
        if (page == null || props == null) {
            return tableWidth;
        }
        SectionProperties sectionProps = page.getPageModel().getSection(getIndex2());
        float subjectWidth = 0F;
        // A draggable table is measured against the full page width. Others use the layout
        // rectangle, or the column width when no rectangle is set.
        if (canDrag(page)) {
            subjectWidth = sectionProps.getPageWidth();
        }
        else {
            if (layoutState.getRect() != null) {
                subjectWidth = layoutState.getRect().width();
            }
            else {
                subjectWidth = page.getPageModel().getColumnWidth(sectionProps,
                                DocxUnitUtils.lowerTwoDigits(layoutState.getPageId()), false);
            }
        }

        tableWidth = props.width;

        // 5000 stands for the full width: 2500 on a 600-wide area gives 2500 / 5000 × 600 = 300.
        if (props.widthType.equals("pct")) {
            tableWidth /= 5000F;
            tableWidth *= subjectWidth;
        }

        // Grid work holds the shared TableGrid monitor, and the grid is filled from the rows only
        // when it has no columns.
        synchronized(TableGrid.class) {
            if (!cache.hasColumns()) {
                rows.collectColumnWidths(cache);
            }

            // A table with no width of its own falls back to the sum of the grid's columns.
            if (Float.compare(tableWidth, 0F) == 0) {
                tableWidth = getCache().getTotalWidth();
            }
            // A table wider than the area is shrunk: 800 on 600 scales every row by 0.75 and sets
            // the width to 600.
            if (tableWidth > subjectWidth && tableWidth != 0F) {
                rows.scaleRows(subjectWidth/tableWidth);
                tableWidth = subjectWidth;
            }
        }

        int alignment = props.alignment;
        // Alignment 3 puts half the leftover space before the table and 2 puts all of it: with 600
        // and 300 they give offsets 150 and 300. Other values leave alignOffset as it was.
        if (alignment == 3) {
            props.alignOffset = (subjectWidth - tableWidth) / 2;
        }
        else if (alignment == 2) {
            props.alignOffset = subjectWidth - tableWidth;
        }

        return tableWidth;
    }

    /**
     * Updates the scale factor used when the table is laid out on a vertical page.
     */

    private void updateScale(float boxWidth, DocumentPage page) {
        // Scale resets to 1 first, so horizontal pages, fixed tables and zero widths all get 1. On
        // a vertical page it is the first paragraph layout's content width over the table width,
        // capped at 2: 500 over 400 gives 1.25, and 500 over 200 gives 2.
        scale = 1F;
        if (!fixedScale && page.isVertical() && boxWidth > 0F) {
            scale = page.getParagraphLayout(page.startIndex).getContentWidth()/boxWidth;
            scale = Math.min(scale, 2F);
        }
    }

    /**
     * Checks stored page data against the given page.
     *
     * @param page  Page whose index is checked against the stored page range.
     * @return        False if the page lies within the stored page range and any
     *              stored page has a positive height, true otherwise.
     */

    public boolean appendChildren(DocumentPage page) {
        synchronized(lock) {
            // Keys divided by 10000 give page indexes, so keys 30001 and 50002 span pages 3 to 5.
            // Inside that range, a stored cursor with positive height on any page gives false.
            if (pageInfos.size() > 0) {
                int pageIndex = page.getPageIndex();
                int minPageIndex = pageInfos.keyAt(INDEX_ZERO)/10000;
                int maxPageIndex = pageInfos.keyAt(pageInfos.size() - 1)/10000;
                if (minPageIndex <= pageIndex &&  maxPageIndex >= pageIndex) {
                    for (int i = 0; i < pageInfos.size(); i++) {
                        PageCursor info = pageInfos.valueAt(i);
                        if (info != null && info.height > 0F) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    @Override
    public void write(XmlWriter writer) {
        // A null writer writes nothing.
        if (writer == null) {
            return;
        }

        if (renderer == null) {
            writeTo(writer);
        }
        else {
            renderer.updateRoot(writer, this);
        }
    }

    @Override
    public boolean canDrag(Anchor anchor) {
        // With no anchor the page of the current layout pass is used; if that is null too, the
        // table counts as being on a horizontal page.
        if (anchor == null && layoutState != null) {
            anchor = layoutState.getPage();
        }

        return (anchor == null || !anchor.isVertical()) && props != null && props.floatingPosition != null && parentShape == null;
    }

    /**
     * Appends a row with the given properties, cells and renderer to the row collection.
     */
    public void layoutRows(TableRowProperties props, List<TxCellShape> cells,
                        SdtBlock renderer) {
        rows.addRow(props, cells, renderer);
    }

    public void setCache(TableGrid newCache) {
        // Copies into the existing grid instead of replacing it, so references already handed out
        // by getCache, such as the one in layoutState, keep seeing it.
        synchronized(TableGrid.class) {
            getCache().copyFrom(newCache);
        }
    }

    @Override
    public void draw(final PageCanvas canvas) {
        // A hidden table draws nothing.
        if (hidden) {
            return;
        }

        final DocumentPage page = (DocumentPage)canvas.page;

        synchronized(lock) {
            // Cursors are looked up by page.getState(); a page the table was never laid out on is
            // skipped before the canvas is saved.
            final int pageIndex = page.getState();
            int keyIndex = pageInfos.indexOfKey(pageIndex);
            if (keyIndex < 0) {
                return;
            }

            // This save and the restore after the try always pair up, since exceptions are caught
            // inside.
            canvas.save();

            try {
                final PageCursor cursor = getOrCreatePageInfo(page, pageIndex);
                String msg = "draw mCurRendPageIndex = " + pageIndex + ", start = " + cursor.startRow + ", end = " + cursor.endRow;

                float leftValue = cursor.left;
                float topValue = cursor.top;
                // Move to the table's position on the page.
                if (leftValue != 0F || topValue != 0F) {
                    canvas.translate(leftValue, topValue);
                }

                super.drawTo(canvas);

                PageCursor prevCursor = cursor.previousCursor;
                // Tells visitRows and the rows whether the previous page's cursor was marked
                // continued.
                final boolean continues = prevCursor != null && prevCursor.continued;

                if (showBorders) {
                    drawBorder(canvas, cursor);
                }

                final int pageStart = cursor.startRow;
                int pageEnd = cursor.endRow;

                // Draw background first for each row.
                rows.visitRows(new TableRowCollection.RowVisitor() {
                    @Override
                    public void visitRow(TableRow row) {
                        // The first row on the page is drawn with headerSimulated set.
                        boolean headerSimulated = (row.index == cursor.startRow);
                        row.setDrawEverything(continues);
                        row.drawCells(canvas, TableRow.DrawMode.FILL, page, headerSimulated);
                    }
                }, continues, pageStart, pageEnd);
                // Then draw contents for each row.
                rows.visitRows(new TableRowCollection.RowVisitor() {
                    @Override
                    public void visitRow(TableRow row) {
                        boolean headerSimulated = (row.index == cursor.startRow);
                        // Borders and contents come in a second pass after every fill, so no row's
                        // background is painted over a neighbouring row's border.
                        row.drawCells(canvas, TableRow.DrawMode.BORDER_AND_CONTENTS, page, headerSimulated);
                    }
                }, continues, pageStart, pageEnd);
            }
            catch (Exception ex) {
                // Drawing errors are dropped so the canvas is still restored.
                String msg = TAG + " draw exception" + ex.toString();
            }

            canvas.restore();
        }
    }

    private void drawBorder(PageCanvas canvas, PageCursor cursor) {
        try {
            // Draws in table-local coordinates, since draw has already translated the canvas to
            // the cursor's corner. The outline background, when set, goes down first and the black
            // stroke over it.
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            RectF rect = new RectF(0F, 0F, cursor.width + 0F, cursor.height + 0F);
            if (outline != null) {
                outline.draw(canvas, rect);
            }

            canvas.drawRect(rect, paint);
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves the given point to where the table stands on the given page (its floating position).
     */

    public void positionAt(DocumentPage page, PointF point, int pageIndex) {
        // props.floatingPosition must be set. The layout state is pointed at this page with no
        // rectangle, so unless a width is already cached, computeWidth uses the page width for a
        // draggable table and the column width otherwise.
        FloatingTablePosition position = props.floatingPosition;
        SectionProperties sectionProps = page.getPageLayout(getIndex2());
        layoutState.setPage(page, pageIndex, null);
        position.placeTable(page, point, computeWidth(layoutState),
                        pageIndex, sectionProps);
    }

    public boolean isExactWidthRow(float pageWidth, DocumentPage page) {
        // Checks the row the current pass stands on: true for an exact height rule, or on a fully
        // laid out page when that row is the page's first. Outside a pass it is false.
        if (currentLayout != null) {
            TableRow row = rows.getRow(currentLayout.endRow);
            return (row.style.heightRule == TableRowProperties.HeightRule.exact) ||
                (page.isFullyLaidOut() && currentLayout.endRow == currentLayout.startRow);
        }
        else {
            return false;
        }
    }

    public boolean layoutPage(final DocumentPage page, RectF pageRect,
                                int pageId) {
        // Same as the four-argument form with a top offset of 0.
        return layoutPage(page, pageRect, 0F, pageId);
    }

    public boolean layoutPage(final DocumentPage page, RectF pageRect,
                                float topOffset, int pageId) {
        // The layout state must be filled before layoutTable runs, because it reads the page,
        // rows, grid and offset from it.
        layoutState.setPage(page, pageId, pageRect);
        layoutState.setRows(rows);
        layoutState.setCache(cache);
        layoutState.topOffset = topOffset;

        int status = layoutTable();

        // If a collision is discovered, relayout entire table lower on the page.
        if (status == 2) {
            // Clears this page's cursor and frees its rows, then starts over with the rectangle's
            // top moved to the recorded collision point. The second result is final; a second 2
            // also gives false.
            onSelectIndexed(page, true, pageId);
            pageRect.top = collisionTop;
            status = layoutTable();
        }

        String msg = "[layout status]status:" + status + " page:" + layoutState.getPageId() + " table:" + this;

        return status == 0;
    }

    /**
     * Collects the spans of floating shapes that overlap the area of the given row.
     *
     * @param row     TableRow that needs to be laid out on page.
     * @return          Spans for floating shapes that need to avoid table.
     */

    private TextLine[] applyGeometry(TableRow row) {
        TextLine[] floatSpans = null;

        // The row's band spans the table width, from the row's start on the page down by its
        // extent on the page, in page coordinates.
        float left = currentLayout.left;
        float right = left + currentLayout.width;
        float top = currentLayout.top + row.getPageStartFor(layoutState);
        float bottom = top + row.getPageWidthFor(layoutState);

        // Draggable reversed tables ask for wrap style 2, all others for 3.
        boolean wrapBothSides = canDrag(layoutState.getPage()) && props.reversed;
        int wrapStyle = (wrapBothSides) ? 2 : 3;
        RectF rect = new RectF(left, top, right, bottom);
        LayoutBox box = new LayoutBox(rect, 0F, wrapStyle, false);
        // The page returns the spans of floating shapes that meet the box, with layoutListener
        // passed along.
        floatSpans = layoutState.getPage().getHighlights(box, layoutListener);

        return floatSpans;
    }

    public float getRowHeight(int pageId, boolean computePdfHeight) {
        // Stored height for the page id, or 0 when none. With computePdfHeight a top-level table's
        // height is multiplied by scale, so 400 with scale 2 gives 800.
        synchronized(lock) {
            float height = 0F;
            PageCursor info = pageInfos.get(pageId);
            if (info != null) {
                height = info.height;
            }
            if (computePdfHeight && parentShape == null) {
                height *= scale;
            }
            return height;
        }
    }

    public float getRowBottom(int pageId, float defaultValue) {
        // Bottom is top plus height, the height scaled only when the current layout page is
        // vertical and the table is top-level; an unknown id gives defaultValue.
        synchronized(lock) {
            PageCursor info = pageInfos.get(pageId);
            if (info != null) {
                float bottom = info.height;
                boolean vertical =
                    layoutState.getPage() != null && layoutState.getPage().isVertical();
                return ((vertical && parentShape == null) ? (bottom * scale) : bottom) + info.top;
            }
            else {
                return defaultValue;
            }
        }
    }

    /**
     * Computes the union of the table's bounds on the positions of given page.
     *
     * @return  Rectangle for this shape on given page, or null if table is not
     *           rendered there.
     */

    public RectF onAdded(DocumentPage page) {
        synchronized (lock) {
            // Page ids on this page lie between its first and last positions. Because keys are
            // sorted, a stored range that lies wholly outside them returns null at once.
            final int minPosition = page.computePosition(0, 0);
            final int maxPosition = page.getMaxPosition();

            if (pageInfos.size() > 0) {
                int minPageIndex = pageInfos.keyAt(INDEX_ZERO);
                int maxPageIndex = pageInfos.keyAt(pageInfos.size() - 1);
                if (minPageIndex > maxPosition || maxPageIndex < minPosition) {
                    return null;
                }
            }

            RectF result = null;
            // Unions every cursor rectangle in range and stops at the first key past the page;
            // null if none is in range.
            for (int i = 0; i < pageInfos.size(); i++) {
                int pageIndex = pageInfos.keyAt(i);
                if (pageIndex >= minPosition && pageIndex <= maxPosition) {
                    PageCursor info = pageInfos.get(pageIndex);
                    if (info != null) {
                        if (result == null) {
                            result = new RectF(info.left, info.top, info.left +
                                                info.width, info.top + info.height);
                        }
                        else {
                            result.union(new RectF(info.left, info.top, info.left +
                                                info.width, info.top + info.height));
                        }
                    }
                }
                else if (pageIndex > maxPosition) {
                    break;
                }
            }

            return result;
        }
    }

    @Override
    public void onSelectIndexed(Anchor page, boolean removeCellFromLayers,
                                final int pageIdWithCol) {
        String msg = "clearLayout page:" + page.getPageIndex() + " removeCellFromLayers:" + removeCellFromLayers + " pageIdWithCol:" + pageIdWithCol;
        // The parent class clears its part first. Then this page's cursor is removed, and each row
        // it held, bounded by the row count, gives up the page.
        super.onSelectIndexed(page, removeCellFromLayers, pageIdWithCol);

        synchronized(lock) {
            if (pageInfos == null) {
                return;
            }

            PageCursor info = pageInfos.get(pageIdWithCol);
            if (info == null) {
                return;
            }
            pageInfos.delete(pageIdWithCol);

            // Remove page from rows that have been rendered.
            for (int i = info.startRow; i <= info.endRow && i < rows.getRowCount(); i++) {
                TableRow row = rows.getRow(i);
                row.releasePage((DocumentPage)page, pageIdWithCol, info);
            }

            // Reset header row tracking when the removed page held header rows.
            if (info.startRow < headerRows) {
                headerRows = 0;
                headerBottom = 0F;
                // Recursing with CLEAR_PAGE_INDEX runs the parent's clearing for that id too; here
                // it only removes a cursor if one was stored under that id.
                onSelectIndexed(page, removeCellFromLayers, CLEAR_PAGE_INDEX);
            }
        }
    }

    private void storePageInfo(PageCursor info, int pageId) {
        synchronized(lock) {
            // An existing cursor for the id is never replaced, so the first one stored is kept.
            if (pageInfos.get(pageId) == null &&  info != null) {
                pageInfos.put(pageId, info);
            }

            // Clear the current layout cursor.
            currentLayout = null;
        }
    }

    /**
     * Returns the stored cursor. Given a page, it builds a new one instead, which is not stored
     * here; storePageInfo adds it after layout. A null page never creates one.
     */
    public PageCursor getOrCreatePageInfo(DocumentPage page, int pageId) {
        synchronized(lock) {
            PageCursor info = pageInfos.get(pageId);
            // Create cursor for this page.
            if (info == null && page != null) {
                info = new PageCursor();
                int pageIndex = page.getPageIndex();
                int minPosition = page.computePosition(0, 0);
                // Continue from the cursor of the previous page, if any.
                PageCursor previous = null;
                // On the page's first position, the previous cursor is the last stored key if that
                // key lies between the previous page index times 10000 and that page's last
                // position. For example, key 20005 is used for page 3 when page 2's last position
                // is at least 20005.
                if (pageId == minPosition) {
                    // Last recorded row is used as start of first row if this table is a
                    // continued table from the last recorded page.
                    if (pageIndex > 0 && pageInfos.size() > 0) {
                        pageId = pageInfos.keyAt(pageInfos.size() - 1);
                        pageIndex--;
                        int maxPageId = page.getLastPosition(pageIndex);

                        if (pageId >= pageIndex * 10000 && pageId <= maxPageId) {
                            previous = pageInfos.get(pageId);
                        }
                    }
                }
                else if (pageId > 0) {
                    int prevPageIndex = pageId - 1;
                    previous = pageInfos.get(prevPageIndex);
                }

                // A new cursor starts on the previous cursor's last row and inherits its continued
                // flag.
                if (previous != null) {
                    info.previousCursor = previous;
                    info.startRow = previous.endRow;
                    info.continued = previous.continued;
                    info.endRow = info.startRow;
                }
            }
            return info;
        }
    }

    protected void applyStyle(TxCellShape cell, TableRowProperties rowProps) {
        // Cells marked layoutDirty keep the borders they have.
        if (cell.layoutDirty) {
            return;
        }

        // Resolve borders with cascading overrides. cellBorder may be a shared band, so the table
        // default goes onto a copy of its borders.
        CellBorderStyle cellBorder = getBorderStyle(cell.getRowIndex(), cell.cellIndex);
        BorderSet border = null;
        if (cellBorder != null) {
            border = cellBorder.copy().borders;
            cell.borderSpec = cellBorder.spec;
        }

        // Inherit default borders from table level.
        if ((props != null) && props.borders != null) {
            if (border != null) {
                border.inheritFrom(props.borders.defaultBorder);
            }
            else {
                border = props.borders.defaultBorder;
            }
        }

        // Row-level settings win over the conditional and table defaults.
        BorderSet rowBorder = rowProps.shadingInfo;
        if (rowBorder != null) {
            if (border != null) {
                // border may be the table's shared default border, so the row's settings go onto a
                // copy.
                BorderSet rowCopy = new BorderSet();
                rowCopy.copyFrom(border);
                border = rowCopy;
                border.overrideWith(rowBorder);
            }
            else {
                border = rowBorder;
            }
        }

        // border may still be null when no source supplies one.
        cell.applyBorders(border);
    }

    /**
     * Picks the conditional border style for one cell. A special first row returns at once, and
     * bands alternate from the first index that is not special, so with a special first row, rows
     * 1 and 3 are even and row 2 is odd. A special last row or first column merges into the band
     * and returns, skipping later column rules. Uses rowCount and columnCount, not the row
     * collection's size.
     */
    private CellBorderStyle getBorderStyle(int rowIndex, int col) {
        CellBorderStyle cellBorder = null;
        if (props != null && props.borders != null) {
            int startRowIndex = INDEX_ZERO;
            int startColIndex = INDEX_ZERO;

            if (props.firstRowSpecial) {
                if (rowIndex == INDEX_ZERO) {
                    return props.borders.firstRowBorder;
                }
                else {
                    startRowIndex = INDEX_ONE;
                }
            }

            if (props.bandedRows) {
                boolean evenRow = ((rowIndex - startRowIndex) % 2 == 0);
                cellBorder = (evenRow) ? props.borders.evenRowBorder:
                                        props.borders.oddRowBorder;
            }

            if (props.lastRowSpecial && rowIndex == (rowCount - 1)) {
                if (cellBorder != null) {
                    // mergeWith changes its object in place, so the shared row border is copied first.
                    cellBorder = cellBorder.copy();
                    cellBorder.mergeWith(props.borders.lastRowBorder);
                }
                else {
                    cellBorder = props.borders.lastRowBorder;
                }
                return cellBorder;
            }
            else if (props.firstColSpecial) {
                if (col == INDEX_ZERO) {
                    if (cellBorder != null) {
                        cellBorder = cellBorder.copy();
                        cellBorder.mergeWith(props.borders.firstColBorder);
                    }
                    else {
                        cellBorder = props.borders.firstColBorder;
                    }
                    return cellBorder;
                }
                else {
                    startColIndex = INDEX_ONE;
                }
            }

            // The column band is assigned, replacing any row band chosen above.
            if (props.bandedCols) {
                boolean evenCol = ((col - startColIndex) % 2 == 0);
                cellBorder = (evenCol) ? props.borders.evenColBorder:
                                        props.borders.oddColBorder;
            }

            if (props.lastColSpecial && col == (columnCount - 1)) {
                if (cellBorder != null) {
                    cellBorder = cellBorder.copy();
                    cellBorder.mergeWith(props.borders.lastColBorder);
                }
                else {
                    cellBorder = props.borders.lastColBorder;
                }
            }
        }

        return cellBorder;
    }

    /**
     * Adds a span for the table's area on the given page to the given span list
     * when it overlaps the area of the given layout box.
     *
     * @param page  Page being laid out.
     * @param areas  List that receives the span.
     * @param layoutBox Area being laid out.
     */

    @Override
    public void onDraw(Anchor page, Object areas, LayoutBox layoutBox) {
        // areas must be an ArrayList of TextLine. Only draggable tables add spans, and nothing is
        // added if the table has no rectangle on this page.
        ArrayList<TextLine> floatSpans = (ArrayList<TextLine>)areas;
        if (canDrag(page) && layoutBox != null) {
            float pageTop =  layoutBox.bottom - layoutBox.offset;

            RectF tableRect = onAdded((DocumentPage)page);

            if (tableRect == null) {
                return;
            }

            // Make rectangle larger, to account for side margins defined
            // on table.
            FloatingTablePosition insets = props.floatingPosition;
            // The table's distances from surrounding text widen the rectangle on all four sides.
            tableRect.left -= insets.distanceLeft;
            tableRect.right += insets.distanceRight;

            tableRect.top -= insets.distanceTop;
            tableRect.bottom += insets.distanceBottom;

            float pageBottom = layoutBox.top;

            // Keep only table rectangles that overlap the region being wrapped.
            if ((pageTop >= tableRect.top && pageTop < tableRect.bottom) ||
                (pageBottom > tableRect.top && pageBottom <= tableRect.bottom) ||
                (pageTop <= tableRect.top && pageBottom > tableRect.bottom))
            {
                // The rectangle overlaps when pageTop lies in it, when pageBottom lies in it, or
                // when the two enclose it. The span covers the widened width at the box's bottom,
                // and paddingEnd records where the table ends, which layoutTable compares with the
                // space left.
                LayoutSpan floatSpan = new LayoutSpan(tableRect.left, tableRect.right, layoutBox.bottom);
                floatSpan.paddingEnd = tableRect.bottom;
                floatSpans.add(floatSpan);
            }
        }
    }

    public boolean collectRects(ArrayList<RectF> rects, final int pageId, float x, float y, boolean flat) {
        boolean hit = false;
        // Collects cell rectangles from the rows stored for the page id; hit is true if any cell
        // reported one.
        PageCursor info = getOrCreatePageInfo(null, pageId);
        if (info != null) {
            for (int i = info.startRow; i <= info.endRow && i < rows.getRowCount(); i++) {
                TableRow row = rows.getRow(i);
                for (TxCellShape cell: row) {
                    hit |= cell.collectRects(rects, pageId, x, y, flat);
                }
            }
        }

        boolean vertical = layoutState.getPage() != null && layoutState.getPage().isVertical();

        // On a vertical page all rectangles are scaled around the table's corner: with corner
        // (100, 50) and scale 2, (110, 60, 120, 70) becomes (120, 70, 140, 90).
        if (hit && vertical && rects.size() > 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-getLeft(pageId), -getTop(pageId));
            matrix.postScale(scale, scale);
            matrix.postTranslate(getLeft(pageId), getTop(pageId));
            for (int i = INDEX_ZERO; i < rects.size(); i++) {
                RectF rect = rects.get(i);
                matrix.mapRect(rect);
            }
        }

        return hit;
    }

    public void setRenderer(SdtBlock renderer) {
        this.renderer = renderer;
    }

    /**
     * Returns handle to use for contextual operations.
     *
     * @return   Always null for tables.
     */

    @Override
    public Background createHandler(Anchor page) {
        return null;
    }

    public StyledRun getExtras() {
        return null;
    }
}
