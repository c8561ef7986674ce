/*
 * Keeps one laid-out page of a paged document: a list of PageLayout columns that cover items from
 * startIndex to endIndex, plus a lazily built ShapeHitIndex of floating shapes used for wrapping,
 * hit tests and drawing. layoutWith runs under lock. It resets the counters, builds a ColumnCursor
 * through createCursor, then lets layoutColumns lay out one column after another until a column
 * reports it must stop. renderBitmap scales a canvas from page units to pixels and draws the
 * background, borders and the neighbours' header and footer; drawColumns then draws the shape
 * index, the columns and the shape index again. Positions are packed as pageIndex*10000 +
 * column*100 + index. trimAfter, refreshRange and onRangeChanged drop or refresh columns so that a
 * later layout call rebuilds them.
 */
package app.layout.table;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.PageCanvas;
import breaking.DocumentContext;
import app.doc.section.DocxUnitUtils;
import app.doc.section.PageContent;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.editor.textedit.HitResult;
import app.doc.section.layout.ColumnCursor;
import app.doc.layout.view.PageDelegate;
import app.doc.layout.view.SelectionHelper;
import app.doc.loader.PagedLayout;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.LayoutBox;
import app.docx.render.shape.PartVisitable;
import app.docx.render.shape.Shape2;
import app.text.layout.TextLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A page that is both an Anchor and a PageDelegate; the layout, trimming and rendering methods all
 * synchronize on the public lock field, so outside code can hold that lock to block them.
 */
public class DocumentPage extends Anchor implements PageDelegate {
    private static final String TAG = "TxDOCPage";
    /**
     * Each page owns 10000 consecutive positions: page 3 spans 30000 to 39999, which is what
     * getMaxPosition returns for it.
     */
    public static final int PAGE_OFFSET_UNIT = 10000;
    /**
     * The stride of one column inside a page: computePosition(2, 5) on page 3 gives 30000 + 200 +
     * 5 = 30205. The packed value decodes uniquely only while the in-column index stays below 100
     * and the column below 100.
     */
    public static final int ROW_OFFSET_UNIT = 100;
    /**
     * Returned by getZoomLevel when there is no section to ask.
     */
    public static final int MODE_SINGLE = 1;
    public SectionProperties layout;
    public PageContent renderer = new PageContent(this);
    public Background docRoot = null;
    public Bounds pageBounds = new Bounds();
    /**
     * Created on first use by getDrawer; every shape, hit and detached-item call goes through it.
     */
    private ShapeHitIndex drawerImpl = null;
    private PagedLayout pageModel;
    /**
     * First item of this page; layoutWith restarts from here and resets endIndex to it before
     * laying out columns.
     */
    public int startIndex = 0;
    public int endIndex = -1;
    protected int pageIndex = 0;
    /**
     * Cleared when a column reports state 4 (no space left); while false, layoutWith returns at
     * once. resume and trimAfter set it back to true.
     */
    public boolean hasSpace = true;
    /**
     * Sum of the content heights of the columns laid out in the current pass; layoutWith resets it
     * to 0.
     */
    public float offsetY = 0.0f;
    protected int chapterIndex = 0;
    protected ReaderContext section = null;
    private boolean invisible = false;
    private boolean drawStopped = false;
    public int pageCount = 0;
    public boolean dirty = false;
    /**
     * Shared monitor for layoutWith, trimAfter, refreshLastColumn and renderBitmap, so rendering
     * never sees a half-built column list.
     */
    public final Object lock = new Object();
    /**
     * Guards interrupted only inside isInterrupted and setInterrupted; the other writes to
     * interrupted happen while lock is held.
     */
    private final Object layoutLock = new Object();
    private boolean interrupted = false;
    private RectF bounds = null;
    private Object tag = null;
    private float zoom = 0;
    private float scrollY = 0;
    public boolean selected = false;
    /**
     * Neighbouring pages: renderBitmap draws the header from prevPage and the footer from
     * nextPage, and isNeighbourDrawing reads their dirty flags.
     */
    public HeaderFooter prevPage = null;
    public HeaderFooter nextPage = null;
    private SelectionHelper selection = null;
    private RectF pageRect = null;
    /**
     * Stays null until getOrCreateColumn first runs; setLocked, trimAfter and refreshRange remove
     * entries but leave the list in place.
     */
    private List<PageLayout> columns = null;
    private int state = 0;
    private boolean autoLayout = false;
    private boolean noBackground = false;
    /**
     * Set to 1 when layout runs out of memory; resetLayout and reset put it back to 0.
     */
    int errorCode = 0;

    /**
     * setHidden stores the negation of its argument, so this call sets invisible to true. swapTag
     * makes the page its own tag until drawColumns swaps it.
     */
    public DocumentPage(ReaderContext section, PagedLayout pageModel) {
        this.section = section;
        this.pageModel = pageModel;
        this.setHidden(false);
        this.swapTag(this);
    }

    /**
     * Synchronized, so callers on different threads share one index and never build two.
     */
    private synchronized ShapeHitIndex getDrawer() {
        if (drawerImpl == null) {
            drawerImpl = new ShapeHitIndex(this, pageModel);
        }
        return drawerImpl;
    }

    /**
     * True once any non-null column's first item has a positive count in pageModel.getPageColumns;
     * false when there are no columns.
     */
    private boolean hasText() {
        boolean hasText = false;
        if (columns != null && columns.size() >= 0) {
            for (PageLayout column : columns) {
                if (column != null && pageModel.getPageColumns(column.getFirstIndex()) > 0) {
                    hasText = true;
                    break;
                }
            }
        }
        return hasText;
    }

    /**
     * An empty model counts as interrupted, so layoutWith returns at once for a document with no
     * items.
     */
    public boolean isInterrupted() {
        synchronized (layoutLock) {
            if (!pageModel.hasItems()) {
                return true;
            } else {
                return interrupted;
            }
        }
    }

    /**
     * Sorts the hits that layout placed, so hit tests and drawing see them in the index's order.
     */
    private void flushDrawer() {
        getDrawer().sortHits();
    }

    /**
     * Looks up the item at startIndex in this chapter and source and returns its run root, or null
     * when no item is there.
     */
    public StyledRun getCurrentCell() {
        LayoutNode target = pageModel.getItemAt(this.getChapterIndex(), this.getSource(), this.startIndex);
        if (target != null) {
            return target.getRunRoot();
        } else {
            return null;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Reads the last item of the last column; -1 means there are no columns yet, and
     * refreshLastColumn treats it as nothing to refresh.
     */
    public int getLastParagraph() {
        if (columns != null && !columns.isEmpty()) {
            return columns.get(columns.size() - 1).getLastIndex();
        } else {
            return -1;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public Object getLock() {
        return lock;
    }

    /**
     * This getter and the next four each read one field of layout and return 0 while layout is
     * unset.
     */
    public float getOffsetX() {
        return this.layout != null ? this.layout.getPageHeight() : 0.0f;
    }

    public float getOffsetY() {
        return this.layout != null ? this.layout.getMarginLeft() : 0.0f;
    }

    public float getWidthRatio() {
        return this.layout != null ? this.layout.getMarginRight() : 0.0f;
    }

    public float getScaleX() {
        return this.layout != null ? this.layout.getMarginTop() : 0.0f;
    }

    public float getScaleY() {
        return this.layout != null ? this.layout.getPageWidth() : 0.0f;
    }

    /**
     * Max absolute position within this page
     * @return  max absolute position
     */
    public int getMaxPosition() {
        // Example: page 2 gives 2 * 10000 + 9999 = 29999, the top of its 10000-position block.
        return pageIndex * PAGE_OFFSET_UNIT + (PAGE_OFFSET_UNIT - 1);
    }

    /**
     * Passes its own index, so getLastPosition computes from the columns instead of asking the
     * model for a page size.
     */
    public int getPageStartPosition() {
        return getLastPosition(pageIndex);
    }

    public RectF getPageRect() {
        return pageRect;
    }

    /**
     * Looks up the section that holds startIndex; this returns 0 only when section is null, not
     * when layout is unset.
     */
    public float getLayoutHeight() {
        if (section != null) {
            SectionProperties pageProps = pageModel.findPageForItem(this.startIndex);
            return pageProps.getPageHeight();
        } else {
            return 0;
        }
    }

    public List<PageLayout> getColumns() {
        return columns;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public float getZoom() {
        return this.zoom;
    }

    /**
     * Created on first request, so resetLayout and reset can always clear it.
     */
    public SelectionHelper getSelection() {
        if (selection == null) {
            selection = new SelectionHelper();
        }
        return selection;
    }

    public int getPageTotal() {
        return getPageModel().getPageCount();
    }

    PagedLayout getPageModel() {
        return pageModel;
    }

    public RectF getBounds() {
        return bounds;
    }

    public List<TableLayout> getDrawables() {
        return getDrawer().getDetachedItems();
    }

    public boolean hasPreviousPage() {
        return pageModel.getSettings().hasPrevious();
    }

    public boolean hasNextPage() {
        return pageModel.getSettings().hasNext();
    }

    public boolean isAutoLayout() {
        return autoLayout;
    }

    /**
     * True while endIndex still equals startIndex, the value layoutWith gives it before any column
     * advances it.
     */
    public boolean isFullyLaidOut() {
        return startIndex == endIndex;
    }

    /**
     * True if either neighbour has been marked dirty by invalidateLayout.
     */
    public boolean isNeighbourDrawing() {
        DocumentPage page = prevPage;
        if (page != null && page.dirty) {
            return true;
        }
        page = nextPage;
        if (page != null && page.dirty) {
            return true;
        }
        return false;
    }

    /**
     * Returns the previous tag so the caller can put it back, as drawColumns does after drawing.
     */
    public Object swapTag(Object tag) {
        Object old = this.tag;
        this.tag = tag;
        return old;
    }

    /**
     * Clears the error code and selection, then lays out again from startIndex without keeping the
     * last column. layoutWith still returns early if the page is interrupted or out of space.
     */
    public void resetLayout() {
        errorCode = 0;
        this.getSelection().clear();
        layoutNow(null);
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    /**
     * Only sets the flag that isDrawStopped reports; resume and clearPause clear it.
     */
    public void pause() {
        drawStopped = true;
    }

    /**
     * Finds the section for the given item and returns the model's offset for the column; returns
     * 0 without a section.
     */
    public float getColumnWidth(int chapter, int col) {
        if (section != null) {
            SectionProperties secProps = pageModel.findPageForItem(chapter);
            return pageModel.getOffset(secProps, col);
        } else {
            return 0;
        }
    }

    /**
     * Clears every flag that stops layout, so the next layoutWith call runs again;
     * setHidden(false) here sets invisible to true.
     */
    public void resume() {
        drawStopped = false;
        setSpaceAvailable(true);
        interrupted = false;
        this.setHidden(false);
    }

    public void setSpaceAvailable(boolean available) {
        hasSpace = available;
    }

    /**
     * Same lookup as getColumnWidth but through findPage, with the row as the offset index.
     */
    public float getRowHeight(int parIndex, int row) {
        if (section != null) {
            SectionProperties secProps = pageModel.findPage(parIndex);
            return pageModel.getOffset(secProps, row);
        } else {
            return 0;
        }
    }

    public void setNoBackground(boolean noBackground) {
        this.noBackground = noBackground;
    }

    /**
     * Asks the model how many columns the chapter uses; falls back to MODE_SINGLE without a
     * section.
     */
    public int getZoomLevel(int chapter) {
        if (section != null) {
            return pageModel.getColumnsFor(chapter);
        } else {
            return MODE_SINGLE;
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public Activity getActivity() {
        // A ReaderContext used as a DocumentContext; no activity is returned while the page has no
        // section.
        DocumentContext reader = section;
        if (reader != null) {
            return reader.getActivity();
        }
        return null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Page height of the section holding startIndex, or 0 without a section.
     */
    @Override
    public float getHeight() {
        if (section != null) {
            SectionProperties secProps = pageModel.findPageForItem(this.startIndex);
            return secProps.getPageHeight();
        } else {
            return 0;
        }
    }

    /**
     * Page width of the section holding startIndex, or 0 without a section.
     */
    @Override
    public float getWidth() {
        if (section != null) {
            SectionProperties secProps = pageModel.findPageForItem(this.startIndex);
            return secProps.getPageWidth();
        } else {
            return 0;
        }
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public boolean isEditable() {
        return pageModel.getSettings().isEditable();
    }

    @Override
    public boolean isInvisible() {
        return invisible;
    }

    @Override
    public boolean isVertical() {
        return section.isVertical();
    }

    /**
     * Defers to the section's finished state when there is one, otherwise to Anchor's.
     */
    @Override
    public boolean isFinished() {
        if (section != null) {
            return section.isFinished();
        } else {
            return super.isFinished();
        }
    }

    @Override
    public boolean isDrawStopped() {
        return drawStopped;
    }

    /**
     * Under lock, takes the last item of the last column. If that item is a TableLayout with
     * nothing at the page's last position, it asks the item to update its run there. Returns early
     * when there are no columns.
     */
    public void refreshLastColumn() {
        int lastPar;
        synchronized (lock) {
            lastPar = getLastParagraph();
            if (lastPar < 0) {
                return;
            }
            int pos = getPageStartPosition();
            LayoutNode target = pageModel.getItemAt(chapterIndex, null, lastPar);
            if (target instanceof TableLayout && target.isEmptyAt(pos)) {
                target.updateRun(this, pos, true);
            }
        }
    }

    /** The page must be laid out again (an element on it grew); its neighbours wait to draw. */
    public void invalidateLayout() {
        dirty = true;
    }

    /** A floating shape of an element's paragraph is placed on this page: text wraps around it from now on. */
    public void placeShape(ContentElement element, Shape2 shape, int index) {
        getDrawer().addHitResult(element, shape, index);
    }

    public void clearPause() {
        drawStopped = false;
    }

    public float getScrollY() {
        return scrollY;
    }

    public ReaderContext getLayout() {
        return section;
    }

    /**
     * Joins the text of each non-null column in column order; returns "" for an empty model or
     * when no columns exist.
     */
    public String getText() {
        if (!pageModel.hasItems()) {
            return "";
        }
        if (columns != null && columns.size() > 0) {
            Iterator<PageLayout> iterator = columns.iterator();
            StringBuilder text = new StringBuilder();
            while (iterator.hasNext()) {
                PageLayout page = iterator.next();
                if (page != null) {
                    text.append(page.getText());
                }
            }
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * Appends each column's rects for the position to highlights and returns true only if the list
     * grew. Example: 3 rects before, 5 after gives true. A null list keeps both counts at 0, so
     * the result is false.
     */
    public boolean collectHighlights(ArrayList<RectF> highlights, int position) {
        int count = highlights != null ? highlights.size() : 0;
        boolean over = false;
        if (columns != null && columns.size() > 0) {
            Iterator<PageLayout> iterator = columns.iterator();
            while (iterator.hasNext()) {
                PageLayout page = iterator.next();
                if (page != null) {
                    page.collectRects(highlights, position);
                }
            }

            int newCount = highlights != null ? highlights.size() : 0;
            over = count < newCount;
        }

        return over;
    }

    @Override
    public boolean bindShape(Shape2 shape, int index) {
        return getDrawer().updateShapePosition(shape, index);
    }

    public SectionProperties getPageLayout(int page) {
        return pageModel.findPage(page);
    }

    /**
     * Draws crop marks at the four corners of the section's content rect: at each corner one
     * horizontal and one vertical line of tick length, both pointing away from the content. With
     * left = 72 and a tick of 10, the top-left horizontal mark runs from x = 62 to 72. Any
     * exception, such as a missing section, is swallowed so the rest of the page still draws.
     */
    private void drawBorders(PageCanvas canvas) {
        try {
            SectionProperties secProps = pageModel.findPageForItem(this.startIndex);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            RectF rect = secProps.getContentRect();

            float vLen = section.getTickLength();

            //top line
            canvas.drawLine(rect.left - vLen, rect.top, rect.left, rect.top, paint);
            canvas.drawLine(rect.left, rect.top, rect.left, rect.top - vLen, paint);

            canvas.drawLine(rect.right + vLen, rect.top, rect.right, rect.top, paint);
            canvas.drawLine(rect.right, rect.top, rect.right, rect.top - vLen, paint);

            //bottom line
            canvas.drawLine(rect.left - vLen, rect.bottom, rect.left, rect.bottom, paint);
            canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom + vLen, paint);

            canvas.drawLine(rect.right + vLen, rect.bottom, rect.right, rect.bottom, paint);
            canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom + vLen, paint);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the column at layoutIndex if it exists. Otherwise it appends exactly one new column
     * numbered columns.size(), so an index two or more past the end still yields only the next
     * column. New columns start at the current endIndex.
     */
    private PageLayout getOrCreateColumn(int layoutIndex) {
        PageLayout curColumn = null;
        if (columns != null) {
            if (layoutIndex < columns.size()) {
                return columns.get(layoutIndex);
            } else {
                // Here ensureColumns runs before setFirstIndex, while the first-column branch
                // below sets the first index first.
                curColumn = new PageLayout(this, columns.size(), pageModel);
                curColumn.ensureColumns();
                curColumn.setFirstIndex(endIndex);
                columns.add(curColumn);
                return curColumn;
            }
        } else {
            columns = new ArrayList<>();
            curColumn = new PageLayout(this, columns.size(), pageModel);
            curColumn.setFirstIndex(endIndex);
            curColumn.ensureColumns();
            columns.add(curColumn);
            return curColumn;
        }
    }

    /**
     * Set page order
     */
    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Get absolute position of a column and row within this page
     * @return position
     */
    public int computePosition(int column, int startIndex) {
        // Example: page 1, column 3, index 12 gives 10000 + 300 + 12 = 10312.
        return pageIndex * PAGE_OFFSET_UNIT + (column * ROW_OFFSET_UNIT) + startIndex;
    }

    private List<PartVisitable> findParts(Object tag) {
        return getDrawer().findHitsFor(tag);
    }
    /**
     * Draw background and page borders
     */
    public void drawContent(PageCanvas canvas) {
        // Saved and restored so the provider's background drawing cannot leave transforms on the
        // canvas.
        canvas.save();

        if (this.pageModel.provider != null) {
            // The background covers the whole page in page units; renderBitmap calls this before
            // it translates to pageBounds.x and y.
            RectF drawRect = new RectF(0, 0, pageBounds.width, pageBounds.height);
            this.pageModel.provider.drawBackground(canvas, drawRect);
        }

        if (!this.noBackground) {
            drawBorders(canvas);
        }

        canvas.restore();
    }

    public void setInterrupted(boolean interrupted) {
        synchronized (layoutLock) {
            this.interrupted = interrupted;
        }
    }

    /**
     * For another page this returns the model's page size for that page. For this page it packs
     * the last column and its last row: page 4 with 3 columns, the last holding 7 rows, gives
     * 40000 + 200 + 6 = 40206. With no columns it gives 40000.
     */
    public int getLastPosition(int pageIndex) {
        if (pageIndex != this.pageIndex) {
            return pageModel.getPageSize(pageIndex);
        }
        int col = 0;
        int pos = 0;

        if (columns != null && columns.size() > 0) {
            col = columns.size() - 1;
            PageLayout column = columns.get(col);
            if (column != null) {
                pos = Math.max(0, column.getColumnCount() - 1);
            }
        }

        return pageIndex * PAGE_OFFSET_UNIT + (col * ROW_OFFSET_UNIT) + pos;
    }

    /**
     * Section lookup by item index, shared with layout and size queries.
     */
    public SectionProperties getParagraphLayout(int chapter) {
        return pageModel.findPageForItem(chapter);
    }

    @Override
    public PointF getPointOf(Object index, RectF parent) {
        // The shape index computes where the anchored object sits inside the parent rect.
        return getDrawer().computeAnchorPosition(index, parent);
    }

    @Override
    public void scaleCell(Shape2 shape, int targetHeight, int index) {
        // Scales only in vertical reading and only when targetHeight is odd. Each ratio falls back
        // to 1 when the shape has zero size, and the result is capped at 2. Example: xRatio 1.5
        // and yRatio 0.8 give 0.8; both at 3 give 2.
        if (this.section.isVertical() && (targetHeight & 1) == 1) {
            int rowCount = DocxUnitUtils.lowerTwoDigits(index);
            SectionProperties secProps = pageModel.findPageForItem(shape.getIndex2());
            float offset = pageModel.getOffset(secProps, rowCount);
            float pos = pageModel.getPositionAt(secProps, rowCount, false);
            float xRatio = shape.getWidth() != 0 ? ((pos - (shape.extraSpacing)) + offset) / shape.getWidth() : 1;
            float yRatio = shape.getHeight() != 0 ? secProps.getBodyHeightFor(this.section.isVertical()) / shape.getHeight() : 1;
            shape.setScale(Math.min(Math.min(xRatio, yRatio), 2.0f));
        } else {
            shape.setScale(1);
        }
    }

    @Override
    public void setHidden(boolean hide) {
        // Stores the negation of hide, which isInvisible and trimAfter then read.
        this.invisible = !hide;
    }

    /**
     * Unions the bounds of every part matching the tag, starting from a copy of the first so the
     * shape's own rect is not changed; returns null when nothing matches.
     */
    public RectF getBoundsOf(Object tag) {
        RectF result = null;
        List<PartVisitable> matches = findParts(tag);
        for (PartVisitable hit : matches) {
            if (result == null) {
                result = new RectF(hit.shape.getBounds());
            } else {
                result.union(hit.shape.getBounds());
            }
        }
        return result;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }

    public RectF getRectAt(int parIndex, int pageIndex) {
        return getRectOf(pageModel.findPage(parIndex), pageIndex);
    }

    public RectF getRectOf(SectionProperties secProps, int paraIndex) {
        return pageModel.computeBounds(secProps, this, paraIndex);
    }

    public void removeDrawer(TableLayout drawer) {
        getDrawer().removeItem(drawer);
    }

    /**
     * Like resetLayout, but with keepRef the layout continues in the last existing column instead
     * of column 0.
     */
    public void reset(boolean keepRef) {
        errorCode = 0;
        this.getSelection().clear();
        layoutWith(null, keepRef);
    }

    /**
     * Asks the item at parIndex to measure the row on this page; returns 0 when there is no item.
     */
    public float getOffsetAt(int parIndex, int rowIndex) {
        LayoutNode target = pageModel.getItemAt(chapterIndex, null, parIndex);
        if (target != null) {
            return target.measureRun(this, rowIndex);
        } else {
            return 0;
        }
    }

    /**
     * Discards layout from startIndex onward and returns when startIndex lies past endIndex. The
     * pause and space flags are cleared before the invisible check, so an invisible page is
     * unblocked but keeps its columns. A start at or before the page's first item drops every
     * column through setLocked(true).
     */
    public void trimAfter(int startIndex) {
        synchronized (lock) {
            if (startIndex > endIndex) {
                return;
            }
            drawStopped = false;
            setSpaceAvailable(true);
            interrupted = false;
            if (invisible) {
                return;
            }
            if (startIndex <= this.startIndex) {
                setLocked(true);
            } else {
                if (columns != null && columns.size() > 0) {
                    // Walks from the last column backward, locking, clearing and removing each
                    // column that overlaps the trimmed range.
                    ListIterator<PageLayout> iterator = columns.listIterator(columns.size());
                    while (iterator.hasPrevious()) {
                        PageLayout column = iterator.previous();
                        if (column != null) {
                            if (column.overlaps(startIndex, endIndex)) {
                                column.setLocked(true);
                                column.clear();
                                iterator.remove();
                            } else if (startIndex > column.getEndIndex()) {
                                break;
                            }

                        }
                    }
                }

                // Reached only when columns was non-null, as setLocked is not used on this
                // path.
                if (columns.size() == 0) {
                    setHidden(false);
                }
            }
        }
    }

    @Override
    public void drawCellBorder(PageCanvas canvas, Shape2 cell) {
        if (section.isVertical()) {
            canvas.scale(cell.getScale(), cell.getScale());
        }
    }

    public float getTextWidth(int parIndex, int index2, boolean isX) {
        if (section != null) {
            SectionProperties secProps = pageModel.findPage(parIndex);
            return pageModel.getPositionAt(secProps, index2, isX);
        } else {
            return 0;
        }
    }

    /**
     * With a target, the buffer has the size of the target's bounds and is stored in
     * target.bitmap, and the canvas shifts by -left and -top so only that region is drawn. Scale
     * maps page units to the requested size: a page 600 wide rendered 1200 wide gives scaleX 2.
     * Any exception returns null; running out of memory requests a garbage collection and returns
     * null.
     */
    public Bitmap renderBitmap(int width, int height, PageContent.RenderTarget target) {
        synchronized (this.lock) {
            Bitmap drawingBuffer = null;
            try {

                if (target != null) {
                    drawingBuffer = Bitmap.createBitmap(target.bounds.width(),
                            target.bounds.height(),
                            Bitmap.Config.ARGB_8888);
                    target.bitmap = drawingBuffer;
                } else {
                    drawingBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }

                PageCanvas canvas = new PageCanvas(this);
                canvas.setBitmap(drawingBuffer);
                float scaleX = ((target != null) ? (float) target.width : width) / pageBounds.width;
                float scaleY = ((target != null) ? (float) target.height : height) / pageBounds.height;
                canvas.scaleX = scaleX;
                canvas.scaleY = scaleY;

                if (target != null) {
                    // The shift is applied before scaling, so the target offsets are in pixels,
                    // not page units.
                    canvas.translate(-target.bounds.left, -target.bounds.top);
                }
                canvas.scale(scaleX, scaleY);
                canvas.page = this;

                // background and borders only in horizontal reading
                if (!this.section.isVertical()) {
                    drawContent(canvas);
                }

                // Header and footer come from the neighbours and, like the background, only appear
                // in horizontal reading.
                if (prevPage != null && !this.section.isVertical()) {
                    prevPage.drawHeader(canvas, pageIndex);
                }
                if (nextPage != null && !this.section.isVertical()) {
                    nextPage.drawFooter(canvas, pageIndex);
                }

                canvas.page = this;

                // Columns are drawn relative to the page's origin in pageBounds.
                canvas.translate(pageBounds.x, pageBounds.y);

                drawColumns(canvas);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (OutOfMemoryError e) {
                System.gc();
                return null;
            }

            return drawingBuffer;
        }
    }

    /**
     * Visits drawer parts, layout items and columns during drawing. The flag constants are
     * distinct bits, and drawColumns sets the flag to tell each pass apart.
     */
    interface PageVisitor {
        public static final int STATE_NONE = -1;
        public static final int STATE_IDLE = 0x1;
        public static final int STATE_RUNNING = 0x1 << 1;
        public static final int STATE_DONE = 0x1 << 2;
        public static final int STATE_FAILED = 0x1 << 3;

        public void visitCell(LayoutNode cell);
        public void visitPart(PartVisitable part);
        public void visitColumn(PageColumn column);
        public int getFlag();
        public void setFlag(int flag);
    }

    /**
     * Draws in three passes: drawer items with flag STATE_IDLE, then the columns with STATE_NONE,
     * then drawer items again with STATE_RUNNING. The canvas page's tag is set to this page and
     * restored afterwards, even when drawing throws, because exceptions are caught before the
     * restore.
     */
    public void drawColumns(PageCanvas canvas) {
        canvas.save();
        DocumentPage page = (DocumentPage) canvas.page;
        Object tag = page.swapTag(this);
        try {
            PageVisitor visitor = new PageVisitor() {
                public int flag = 0;
                @Override
                public void visitPart(PartVisitable part) {
                    part.draw(canvas);
                }

                @Override
                public void visitCell(LayoutNode cell) {
                    cell.draw(canvas);
                }

                @Override
                public void visitColumn(final PageColumn column) {
                    column.draw(canvas);
                    // After drawing the column frame, the page state takes the column's zoom.
                    // Every non-header item from the column's first to last index is drawn, then
                    // the drawer items are visited with STATE_DONE. The flag stays STATE_DONE for
                    // any later column of the same walk.
                    DocumentPage.this.setState(column.getZoom());
                    for (int rowIndex = column.getFirstIndex(); rowIndex <= column.getLastIndex(); rowIndex++) {
                        LayoutNode target = pageModel.getItemAt(getChapterIndex(), getSource(), rowIndex);
                        if (target != null && !target.isHeader()) {
                            visitCell(target);
                        }
                    }

                    flag = PageVisitor.STATE_DONE;
                    getDrawer().forEachItem(this);

                }

                @Override
                public int getFlag() {
                    return flag;
                }

                @Override
                public void setFlag(int flag) {
                    this.flag = flag;
                }
            };

            visitor.setFlag(PageVisitor.STATE_IDLE);

            getDrawer().forEachItem(visitor);

            visitor.setFlag(PageVisitor.STATE_NONE);

            walkDrawing(visitor);

            // Between the column pass and the last drawer pass, the state becomes the page's
            // highest position.
            setState(getMaxPosition());

            visitor.setFlag(PageVisitor.STATE_RUNNING);

            getDrawer().forEachItem(visitor);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "TxDOCPage draw exception:" + e.toString();
        } catch (Throwable e) {
        }
        page.swapTag(tag);
        canvas.restore();
    }

    /**
     * Needs columns to be non-null; drawColumns catches the exception if it is not.
     */
    private void walkDrawing(PageVisitor visitor) {
        for (PageLayout column : columns) {
            column.forEachColumn(visitor);
        }
    }

    /**
     * Moves every part matching the tag by the same offset.
     */
    public void translateBounds(Object tag, float x, float y) {
         List<PartVisitable> matches = findParts(tag);
         for (PartVisitable hit : matches) {
             hit.shape.translate(x, y);
         }
    }

    @Override
    public TextLine[] getHighlights(LayoutBox box, Object excluding) {
        // The shape index splits the box into text line segments, leaving out the excluded object.
        return getDrawer().computeSegments(box, excluding);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Picks the last column when keepRef is set and columns exist, otherwise column 0, creating it
     * if needed. A column without bounds takes the page bounds. A kept column keeps its own top:
     * cursor.offset records the gap and bounds.top moves there. If that column starts somewhere
     * other than startIndex, its section is looked up again.
     */
    private ColumnCursor createCursor(SectionProperties pageStart, RectF bounds, boolean keepRef) {
        int startIndex = 0;
        ColumnCursor cursor = new ColumnCursor();
        cursor.section = pageStart;
        cursor.layout = getOrCreateColumn(keepRef && columns != null && !columns.isEmpty() ? columns.size() - 1 : 0);
        startIndex = cursor.layout.getFirstIndex();
        RectF curBounds = cursor.layout.getBounds();
        if (curBounds == null) {
            cursor.layout.setBounds(bounds);
        } else {
            cursor.offset = curBounds.top - (bounds.top);
            bounds.top = curBounds.top;
            cursor.layout.setContentBottom(bounds.bottom);
        }
        if (startIndex != this.startIndex) {
            cursor.section = pageModel.findPageForItem(startIndex);
        }
        return cursor;
    }

    /**
     * Reuses or appends the column, gives it the remaining bounds and starts it at limit.
     */
    private PageLayout addColumn(RectF bounds, int layoutIndex, int limit) {
        PageLayout column = getOrCreateColumn(layoutIndex);
        column.setBounds(bounds);
        column.setFirstIndex(limit);
        return column;
    }
    /**
     * Layout page from startIndex
     */
    protected void layoutColumns(ColumnCursor cursor, RectF bounds) {
        // Each pass lays out the cursor's column and copies its end into endIndex. States 4 and 7
        // set interrupted, which ends the loop, and 4 also clears hasSpace. State 0 moves
        // bounds.top down by the column's height and opens the next column at the item where this
        // one ended.
        while (hasSpace && !interrupted && !isFinished()) {
            PageLayout column = cursor.layout;
            cursor.state = column.layout(cursor.section);
            endIndex = column.getEndIndex();
            float height = column.getContentHeight();
            // 0: continue in the next column, 4: no space left, 7: stop here
            switch (cursor.state) {
                case 4:
                    offsetY += height;
                    bounds.top += height;
                    setSpaceAvailable(false);
                    interrupted = true;
                    break;
                case 7:
                    offsetY += height;
                    bounds.top += height;
                    interrupted = true;
                    break;
                case 0:
                    offsetY += height;
                    bounds.top += height;
                    // The next column's index is the current column's mode plus 1, starting at
                    // endIndex, and its section is the one holding that item.
                    cursor.layout = addColumn(bounds, column.getMode() + 1, endIndex);
                    cursor.section = pageModel.findPageForItem(endIndex);
                    break;
            }
        }
    }

    /**
     * Layout page from startIndex
     */
    public void layoutNow(SectionProperties pageStart) {
        // A full layout from startIndex that does not keep the last column.
        layoutWith(pageStart, false);
    }
    /**
     * Layout page from startIndex, optionally continuing in the last column
     */
    public void layoutWith(SectionProperties pageStart, boolean keepRef) {
        // Returns early when interrupted, when the model is empty, or when there is no space.
        // Otherwise it resets endIndex, offsetY and the flags, sizes the page from the section,
        // and lays out columns into the page's content rect. Afterwards it sorts the drawer's hits
        // and marks the page interrupted, so repeated calls do nothing until resume,
        // setInterrupted(false) or trimAfter clears the flag.
        synchronized (lock) {

            String msg = "jdoe  column layout start = " + startIndex + ", pageIndex = " + pageIndex + ", over " + isInterrupted() + ", space " + hasSpace;

            if (isInterrupted() || !hasSpace) {
                return;
            }

            if (pageStart == null) {
                pageStart = pageModel.findPageForItem(startIndex);
            }

            endIndex = startIndex;
            interrupted = false;
            offsetY = 0;
            drawStopped = false;
            pageBounds.width = pageStart.getPageWidth();
            pageBounds.height = pageStart.getPageHeight();
            pageRect = pageModel.computeBounds(pageStart, this, -1);
            RectF bounds = new RectF(pageRect);
            ColumnCursor cursor = createCursor(pageStart, bounds, keepRef);
            // When keepRef reuses a column, endIndex starts at that column's end instead of
            // startIndex.
            endIndex = Math.max(cursor.layout.getEndIndex(), endIndex);
            try {
                layoutColumns(cursor, bounds);
            }  catch (Exception e) {
                e.printStackTrace();
                String message = "TxSlide draw exception:" + e.toString();
            } catch (Throwable e) {
                // Only an OutOfMemoryError sets errorCode 1, and that leaves interrupted unset so
                // a later call can retry.
                if (e instanceof OutOfMemoryError) {
                    errorCode = 1;
                }
                e.printStackTrace();
            }
            flushDrawer();
            setAutoLayout(false);

            if (errorCode != 1) {
                interrupted = true;
            }

        }
    }

    /**
     * Get layout height of the given section at an index
     *
     * @return layout height
     */
    public float getLayoutHeightFor(SectionProperties pageStart, int pageIndex) {
        // The model computes this value from the section and the index.
        return pageModel.getWidthAt(pageStart, pageIndex);
    }

    public Shape2 findCellAt(float x, float y) {
        return getDrawer().hitAt(x, y);
    }

    /**
     * Forwards the change to both neighbours; a page with neither does nothing.
     */
    public void notifyChange(SectionProperties pageStart, SectionProperties pageEnd, int startIndex) {
        if (prevPage != null) {
            prevPage.notifyChange(pageStart, pageEnd, startIndex);
        }
        if (nextPage != null) {
            nextPage.notifyChange(pageStart, pageEnd, startIndex);
        }
    }

    public void addDrawer(TableLayout listener) {
        getDrawer().addItem(listener);
    }

    public void addListener(ContinuedFrameLayout listener) {
        getDrawer().addShape(listener);
    }

    public void addCellAt(ContentElement row, Shape2 shape, int cellIndex) {
        // Registers the shape of one cell of the row in the hit index under cellIndex.
        getDrawer().addHitResult(row, shape, cellIndex);
    }

    public boolean containsCell(ContentElement row, int cellIndex) {
        // Returns whatever removeHit reports for this row and cell.
        return getDrawer().removeHit(row, cellIndex);
    }

    @Override
    public void setLocked(boolean forced) {
        if (columns != null) {
            Iterator<PageLayout> iterator = columns.iterator();
            while (iterator.hasNext()) {
                PageLayout column = iterator.next();
                if (column != null) {
                    column.setLocked(forced);
                    if (forced) {
                        column.clear();
                    }
                }
                iterator.remove();
            }
        }
    }

    @Override
    public void refreshRange(int start, int end, boolean exclusive, boolean reset) {
        if (end < startIndex || end < start) {
            return;
        }
        if (columns != null && columns.size() > 0) {
            ListIterator<PageLayout> iterator = columns.listIterator(columns.size());
            while (iterator.hasPrevious()) {
                PageLayout column = iterator.previous();
                if (column != null) {
                    if (start <= column.getFirstIndex() && end >= column.getEndIndex()) {
                        column.setLocked(exclusive);
                        if (exclusive) {
                            column.clear();
                        }
                        iterator.remove();
                    } else if (start <= column.getEndIndex()) {
                        column.refreshRange(start, end, exclusive, reset);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onRangeChanged(int start, int end, int docIndex) {
        if (columns != null && columns.size() > 0) {
            if (docIndex >= end) {
                PageLayout column = columns.get(columns.size() - 1);
                column.setLocked(true);
                column.clear();
            } else {
                refreshRange(start, end, true, true);
            }
        }
    }

    @Override
    public void refreshItem(int cellIndex, boolean resetRuns) {
        if (columns != null && columns.size() > 0) {
            for (int idx = columns.size() - 1; idx >= 0; idx--) {
                PageLayout column = columns.get(idx);
                if (column.overlaps(cellIndex, cellIndex)) {
                    column.refreshItem(cellIndex, resetRuns);
                }
            }
        }
    }

    public HitResult hitTest(PointF touch) {
        // Hit order: the drawer's shapes in front of the text, then each column, then the shapes
        // behind the text.
        HitResult result = getDrawer().hitTest(touch);
        if (result != null) {
            return result;
        }
        for (PageLayout column : columns) {
            result = column.hitTest(touch);
            if (result != null) {
                return result;
            }
        }
        return getDrawer().hitTestBack(touch);
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * No source here, so item lookups use a null source.
     */
    public String getSource() {
        return null;
    }

    public int computeIndex(int layoutIndex, int paragraphIndex, int rowIndex) {
        // Same strides as computePosition: layout 1, paragraph 2, row 3 gives 10000 + 200 + 3 =
        // 10203.
        return layoutIndex * ROW_OFFSET_UNIT * 100 + paragraphIndex * ROW_OFFSET_UNIT + rowIndex;
    }

    @Override
    public Background getDocument() {
        return null;
    }
}
