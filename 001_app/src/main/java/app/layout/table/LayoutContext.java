package app.layout.table;

import android.graphics.RectF;

/**
 * Where a table is being laid out: the page, the position id there (page * 10000 + column * 100 +
 * row) and the rectangle it may fill, the rows and grid it lays out, the cursor of its part on
 * this page, how far down a collision pushed it (topOffset), and whether this is the first row
 * tried on the page (a first row is fitted even when it does not fit).
 */
public class LayoutContext {
    public float topOffset;
    private DocumentPage page;
    /**
     * With page 2, column 1 and row 3 the id is 2 * 10000 + 1 * 100 + 3 = 20103. The parts stay
     * apart only while column and row are below 100.
     */
    private int pageId;
    private RectF rect;
    private TableRowCollection rows;
    private TableGrid grid;
    private PageCursor cursor;
    private boolean pageBreak;
    private boolean relayout;

    public void setPage(DocumentPage page, int pageId, RectF rect) {
        this.page = page;
        this.pageId = pageId;
        this.rect = rect;
    }

    public DocumentPage getPage() {
        return page;
    }

    public int getPageId() {
        return pageId;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRows(TableRowCollection rows) {
        this.rows = rows;
    }

    public TableRowCollection getRowCollection() {
        return rows;
    }

    public void setCache(TableGrid grid) {
        this.grid = grid;
    }

    public TableGrid getTableGrid() {
        return grid;
    }

    public void setCursor(PageCursor cursor) {
        this.cursor = cursor;
    }

    public PageCursor getCursor() {
        return cursor;
    }

    /** Set while the first row on the page is tried. */
    public void setPageBreak(boolean pageBreak) {
        this.pageBreak = pageBreak;
    }

    public boolean isPageBreak() {
        return pageBreak;
    }

    /** A row that does not fit may still be placed: it is the first one tried on the page. */
    public boolean canSplit() {
        return pageBreak;
    }

    public void setRelayout(boolean relayout) {
        this.relayout = relayout;
    }

    /** Whether this layout of the row is the last one (no layout again is pending). */
    public boolean isFinal() {
        // A pending relayout means another layout of the row follows, so this one is not final.
        return !relayout;
    }

    /** Whether the part on this page goes on from the page before. */
    public boolean isContinuation() {
        // With no cursor, or no page before, the part is never a continuation.
        return cursor != null && cursor.previousCursor != null && cursor.previousCursor.continued;
    }

    /** Whether the page still has room for more content. */
    public boolean isSpaceAvailable() {
        // With no page set there is no room.
        return page != null && page.hasSpace;
    }

    /** Whether the page is only measuring its content (as a root area does for its height). */
    public boolean isMeasuring() {
        // With no page set this is never a measuring pass.
        return page != null && page.isCollapsed();
    }
}
