package app.doc.loader;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import app.doc.section.ReaderContext;
import app.docx.render.build.Run;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.Shape2;
import app.editor.layout.CaretPosition;
import app.editor.layout.DocPageColumn;
import app.editor.layout.ElementNode;
import app.editor.layout.HitState;
import app.editor.layout.TextStyle;
import app.docx.writer.ElementTree;
import app.layout.table.ContentElement;
import app.layout.table.LayoutNode;
import app.layout.table.TextParagraph;
import app.editor.textedit.HitResult;
import app.layout.table.DocumentPage;
import app.layout.table.FrameProperties;
import app.layout.table.PageColumn;
import app.layout.table.PageLayout;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The controller of a word document's pages: owns the PagedLayout that loads the document, the
 * DocumentPages laid out from it in order, and the loading state the loaders report. Pages are
 * added while the layout holds nodes past the last page's end, and laid out again from a given
 * page on (refreshPages) when nodes change.
 */
public class DocumentApiImpl {
    private final ReaderContext context;
    private final ArrayList<DocumentPage> pages = new ArrayList<>();
    private PagedLayout layout = null;
    private volatile boolean loading = true;
    private Object documentCore = null;
    /** The pages drawn next (updateRange). */
    private int firstVisible = 0;
    private int lastVisible = -1;
    /** Where the last edit left the caret. */
    private CaretPosition position;

    public DocumentApiImpl(ReaderContext context) {
        this.context = context;
    }

    public ReaderContext getContext() {
        return context;
    }

    /** The layout centre the pages are laid out from. */
    public PagedLayout getController() {
        return layout;
    }

    /** The package path a picture's path resolves to in the open document; a path it does not hold stays as it is. */
    public String getRawPath(String path) {
        String target = layout != null ? layout.resolveTarget(path, false) : null;
        return target != null ? target : path;
    }

    /** A PagedLayout is made with its owner and hands itself here. */
    void setController(PagedLayout layout) {
        this.layout = layout;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Laid out once loading has ended and at least one page exists. */
    public boolean isLayoutReady() {
        synchronized (pages) {
            return !loading && !pages.isEmpty();
        }
    }

    /** The parsed binary document (doc), kept for pictures and fields read later. */
    public void setDocumentCore(Object documentCore) {
        this.documentCore = documentCore;
    }

    public int getPageCount() {
        synchronized (pages) {
            return pages.size();
        }
    }

    public DocumentPage getPage(int pageIndex) {
        synchronized (pages) {
            return pageIndex >= 0 && pageIndex < pages.size() ? pages.get(pageIndex) : null;
        }
    }

    public float getPageWidth(int pageIndex) {
        DocumentPage page = getPage(pageIndex);
        return page != null ? page.getWidth() : 0;
    }

    public float getPageHeight(int pageIndex) {
        DocumentPage page = getPage(pageIndex);
        return page != null ? page.getHeight() : 0;
    }

    /** The widest page: what a view scales the pages to. */
    public float getContentWidth() {
        float width = 0;
        synchronized (pages) {
            for (DocumentPage page : pages) {
                width = Math.max(width, page.getWidth());
            }
        }
        return width;
    }

    /**
     * New nodes arrived: the last page is laid out on, and a page is added after it while the
     * layout holds nodes past its end.
     */
    public void requestLayout() {
        context.post(this::layoutPages);
    }

    /** Lays out again from page first to page last (-1: to the end). */
    public void refreshPages(int first, int last) {
        synchronized (pages) {
            int end = last < 0 ? pages.size() - 1 : Math.min(last, pages.size() - 1);
            for (int i = Math.max(first, 0); i <= end; i++) {
                if (i > 0) {
                    // the page starts where the page before it now ends
                    pages.get(i).startIndex = pages.get(i - 1).getLastParagraph();
                }
                // a laid-out page keeps its columns (layout returns at once) until trimmed
                pages.get(i).trimAfter(pages.get(i).startIndex);
                pages.get(i).resetLayout();
            }
        }
        requestLayout();
    }

    /** An edit was laid out: the caret stands where it left it. */
    public void setPosition(CaretPosition position) {
        this.position = position;
    }

    public CaretPosition getPosition() {
        return position;
    }

    /** The pages first..last are drawn next: pages are added up to them while the layout holds nodes. */
    public void updateRange(int first, int last) {
        firstVisible = first;
        lastVisible = last;
        if (getPageCount() <= last) {
            layoutPages();
        }
    }

    /** Edits are over: the pages drawn next that were paused for them draw again. */
    public void finishEditing() {
        synchronized (pages) {
            for (int i = Math.max(firstVisible, 0); i <= lastVisible && i < pages.size(); i++) {
                if (pages.get(i).isDrawStopped()) {
                    pages.get(i).resume();
                }
            }
        }
    }

    /**
     * The caret place under point (page coordinates) on page pageIndex, or null when the page is
     * not laid out or the point is on no node. The column holding the point (else the nearest
     * one above it) is searched; from is where a drag started (the nodes of its kind are
     * searched; null for a plain hit), checkBefore puts a point between nodes at the next node's
     * start, and keepText keeps from's carried text in the result.
     */
    public HitState hitTest(HitState from, PointF point, int pageIndex, boolean checkBefore, boolean keepText) {
        DocumentPage page = getPage(pageIndex);
        if (page == null || point == null || layout == null || page.getColumns() == null) {
            return null;
        }
        ArrayList<PageColumn> columns = new ArrayList<>();
        for (PageLayout pageLayout : page.getColumns()) {
            if (pageLayout.getColumns() != null) {
                columns.addAll(pageLayout.getColumns());
            }
        }
        PageColumn target = null;
        for (PageColumn column : columns) {
            RectF bounds = column.getBounds();
            if (bounds == null || bounds.top > point.y) {
                continue;
            }
            target = column;
            if (bounds.contains(point.x, point.y)) {
                break;
            }
        }
        if (target == null) {
            return null;
        }
        DocPageColumn finder = new DocPageColumn(layout);
        finder.attach(target);
        CaretPosition start = from instanceof CaretPosition ? (CaretPosition) from : null;
        CaretPosition hit = finder.findCursorAt(start, point, checkBefore, keepText);
        if (hit != null) {
            hit.pageIndex = pageIndex;
        }
        return hit;
    }

    /**
     * A place hit before an edit was laid out again: it is hit anew at its caret on its page and
     * takes the new rectangles (a stale hit is fresh again). A place the new layout no longer
     * holds stays as it was.
     */
    public void refreshEdit(HitState state) {
        if (state == null || state.pageIndex < 0) {
            return;
        }
        PointF point = new PointF(state.rect.left, state.rect.centerY());
        HitState fresh = hitTest(state, point, state.pageIndex, false, true);
        if (fresh == null) {
            return;
        }
        if (state instanceof CaretPosition && fresh instanceof CaretPosition) {
            ((CaretPosition) state).assignFrom((CaretPosition) fresh);
        } else {
            state.rect.set(fresh.rect);
            state.bounds.set(fresh.bounds);
        }
        state.stale = false;
    }

    /**
     * A shape was resized to rect (page coordinates) on page pageIndex: its raw size scales by
     * the same ratio as its drawn size, the pages are laid out again from pageIndex, and done
     * runs on the UI thread. item is where the edit leaves the caret (null keeps it).
     */
    public void applyObjectEdit(int pageIndex, Shape2 shape, RectF rect, HitState item, Runnable done) {
        RectF drawn = shape.getRectInPage();
        Bounds geometry = shape.getCurrentGeometry();
        if (drawn.width() > 0) {
            geometry.width = geometry.width * rect.width() / drawn.width();
        }
        if (drawn.height() > 0) {
            geometry.height = geometry.height * rect.height() / drawn.height();
        }
        shape.markDirty();
        finishObjectEdit(pageIndex, item, done);
    }

    /**
     * A shape was dragged by point (the distance in page units, as ShapeFocus converts its
     * offset) and dropped on page pageIndex at the text place item: its position (and the origin
     * its frame is placed from) moves by that distance, the pages are laid out again from
     * pageIndex and done runs on the UI thread.
     */
    public void moveObjectAt(int pageIndex, Shape2 shape, HitState item, PointF point, Runnable done) {
        Bounds geometry = shape.getCurrentGeometry();
        geometry.originX += point.x;
        geometry.originY += point.y;
        shape.translate(point.x, point.y);
        shape.markDirty();
        finishObjectEdit(pageIndex, item, done);
    }

    /**
     * A shape goes to page pageIndex at the same place on the page: its layer (and the page its
     * frame is attached to) becomes that page, the pages from the earlier of the two are laid
     * out again and done runs on the UI thread.
     */
    public void applyAt(int pageIndex, Shape2 shape, Runnable done) {
        int from = shape.getLayer();
        shape.setLayer(pageIndex);
        if (shape.getAttachment() instanceof FrameProperties) {
            ((FrameProperties) shape.getAttachment()).attachedPage = pageIndex;
        }
        shape.markDirty();
        finishObjectEdit(from < 0 ? pageIndex : Math.min(from, pageIndex), null, done);
    }

    /**
     * The preview of a shape drawn into bounds is made off the UI thread and handed to target on
     * it (nothing when the shape draws none).
     */
    public void requestBitmap(final Shape2 shape, final RectF bounds, final HitResult target) {
        final RectF rect = new RectF(bounds);
        new Thread(() -> {
            final Bitmap bitmap = shape.renderBitmap(rect);
            if (bitmap != null) {
                context.post(() -> target.setPreview(bitmap));
            }
        }).start();
    }

    private void finishObjectEdit(int pageIndex, HitState item, Runnable done) {
        if (item instanceof CaretPosition) {
            setPosition((CaretPosition) item);
        }
        refreshPages(pageIndex, -1);
        if (done != null) {
            context.post(done);
        }
    }

    private void layoutPages() {
        if (layout == null || !layout.hasItems()) {
            return;
        }
        synchronized (pages) {
            DocumentPage last = pages.isEmpty() ? null : pages.get(pages.size() - 1);
            if (last != null && last.endIndex < last.startIndex) {
                // The last page waited for nodes: it is laid out again with the nodes there are now.
                last.resume();
                last.resetLayout();
            }
            int count = layout.countItems(0, null);
            // A page's last column ends before the node that did not fit or was split: the next page starts there.
            while (last == null || (last.endIndex >= 0 && last.getLastParagraph() < count)) {
                DocumentPage page = new DocumentPage(context, layout);
                page.setPageIndex(pages.size());
                page.startIndex = last == null ? 0 : last.getLastParagraph();
                pages.add(page);
                page.resetLayout();
                if (page.endIndex < page.startIndex) {
                    // Nothing fitted on the new page yet: it waits for more nodes.
                    break;
                }
                last = page;
            }
        }
    }

    /** The editing side of the body element at index (its paragraph's node), or null. */
    private ElementNode elementAt(int index) {
        if (layout == null || index < 0 || index >= layout.countItems(0, null)) {
            return null;
        }
        LayoutNode node = layout.getItemAt(0, null, index);
        ContentElement element = node != null ? node.getElement() : null;
        return element != null ? element.getLayoutState() : null;
    }

    /**
     * An edit was made at hit: the element takes the next one, the pages are laid out again from
     * the hit's page and done runs on the UI thread.
     */
    private void finishTextEdit(HitState hit, ElementNode element, Runnable done) {
        element.resetCache();
        TextParagraph paragraph = element.getSection();
        if (paragraph != null) {
            paragraph.getSpanHelper().finishEdits();
        }
        if (hit instanceof CaretPosition) {
            setPosition((CaretPosition) hit);
        }
        refreshPages(Math.max(hit.pageIndex, 0), -1);
        if (done != null) {
            context.post(done);
        }
    }

    /** The part of the range start..end in the element at index: its own ends, else its start and end. */
    private static HitState[] rangeIn(int index, HitState start, HitState end) {
        HitState from = start;
        HitState to = end;
        if (from == null || from.index != index) {
            from = new HitState();
            from.index = index;
        }
        if (to == null || to.index != index) {
            to = new HitState(from);
            to.setBaseOffset(0);
            to.setOffset(Integer.MAX_VALUE / 2);
        }
        HitState[] range = {new HitState(from), new HitState(to)};
        range[0].startIndex = range[0].endIndex = from.getOffset();
        range[1].startIndex = range[1].endIndex = to.getOffset();
        return range;
    }

    /** Inserts text at the caret hit with the style (null: the runs' own), the caret moving after it. */
    public void insertTextAt(HitState hit, String text, TextStyle style, boolean append) {
        ElementNode element = hit != null ? elementAt(hit.index) : null;
        if (element == null || text == null || text.isEmpty()) {
            return;
        }
        element.applyStyle(null, text, style, hit, false);
        finishTextEdit(hit, element, null);
    }

    /** Deletes the hit's selection, or the character before the caret. */
    public void applyOperation(HitState hit) {
        ElementNode element = hit != null ? elementAt(hit.index) : null;
        if (element == null) {
            return;
        }
        element.applyEditAt(null, null, hit);
        finishTextEdit(hit, element, null);
    }

    /** The hit's selection is replaced by text; done is told of the edit's shape (none: null) once laid out. */
    public void applyStyleAsync(HitState hit, String text, Consumer<Shape2> done) {
        ElementNode element = hit != null ? elementAt(hit.index) : null;
        if (element == null) {
            return;
        }
        element.applyEdit(null, hit, null);
        element.resetCache();
        if (text != null && !text.isEmpty()) {
            element.applyStyle(null, text, null, hit, false);
        }
        finishTextEdit(hit, element, done != null ? () -> done.accept(null) : null);
    }

    /**
     * The bundle's formats (run keys and, for a paragraph action, the paragraph's) go to every
     * element from start to end over the range; done runs on the UI thread once laid out.
     */
    public void applyFormat(Bundle format, HitState start, HitState end, Runnable done) {
        if (format == null || start == null) {
            return;
        }
        TextStyle style = new TextStyle();
        style.applyBundle(format);
        HitState last = end != null ? end : start;
        ElementNode element = null;
        for (int i = Math.min(start.index, last.index); i <= Math.max(start.index, last.index); i++) {
            ElementNode at = elementAt(i);
            if (at == null) {
                continue;
            }
            HitState[] range = rangeIn(i, start.isBefore(last) ? start : last, start.isBefore(last) ? last : start);
            at.processCommand(null, range[0], range[0], range[1], style);
            at.resetCache();
            element = at;
        }
        if (element != null) {
            if (last.pageIndex >= 0 && last.pageIndex < start.pageIndex) {
                refreshPages(last.pageIndex, start.pageIndex - 1);
            }
            finishTextEdit(start, element, done);
        }
    }

    /** A paragraph style edit (the editor's bundle) over the paragraphs from start to end. */
    public void applyBundleEdit(Bundle data, HitState start, HitState end, Runnable done) {
        applyFormat(data, start, end, done);
    }

    /**
     * The formats of the text from start to end: the first run's, with SIZE_CHANGE set when the
     * runs' sizes differ (empty when there is no range).
     */
    public TextStyle getRange(HitState start, HitState end) {
        TextStyle style = new TextStyle();
        if (start == null || end == null) {
            return style;
        }
        HitState first = start.isBefore(end) ? start : end;
        HitState last = first == start ? end : start;
        Run found = null;
        boolean sameSize = true;
        for (int i = first.index; i <= last.index; i++) {
            ElementNode element = elementAt(i);
            TextParagraph paragraph = element != null ? element.getSection() : null;
            if (paragraph == null) {
                continue;
            }
            int from = i == first.index ? first.getOffset() : 0;
            int to = i == last.index ? last.getOffset() : Integer.MAX_VALUE;
            int pos = 0;
            for (Run run : paragraph.getSegments()) {
                int runEnd = pos + run.getLength();
                if (runEnd >= from && pos <= to && (runEnd > from || run.getLength() == 0 || from == to)) {
                    if (found == null) {
                        found = run;
                    } else if (found.getFontSize() != run.getFontSize()) {
                        sameSize = false;
                    }
                }
                pos = runEnd;
            }
        }
        if (found != null) {
            style.setSize(found.getFontSize());
            style.setColor(found.getColor());
            style.setHighlight(found.getHighlight());
            style.setBold(found.isBold());
            style.setItalic(found.isItalic());
            style.setUnderline(found.isUnderline());
            style.setStrike(found.isStrike());
            if (!sameSize) {
                Bundle change = new Bundle();
                change.putBoolean(TextStyle.SIZE_CHANGE, true);
                style.applyBundle(change);
            }
        }
        return style;
    }

    /** The paragraph formats (alignment, line spacing) of the range's first paragraph. */
    public TextStyle getRangeInfo(HitState start, HitState end) {
        return getParagraphStyle(start, end);
    }

    /** The paragraph formats at start: the paragraph style edit it took, else the defaults. */
    public TextStyle getParagraphStyle(HitState start, HitState end) {
        TextStyle style = new TextStyle();
        ElementNode element = start != null ? elementAt(start.index) : null;
        if (element != null && element.getStyleEdit() != null) {
            style.applyBundle(element.getStyleEdit().getValues());
        }
        return style;
    }

    /**
     * The rectangles (page coordinates) the text from start to end covers on page pageIndex,
     * column by column; text gets the text they hold.
     */
    public ArrayList<RectF> getSelectionRects(int pageIndex, HitState start, HitState end, StringBuilder text) {
        ArrayList<RectF> rects = new ArrayList<>();
        DocumentPage page = getPage(pageIndex);
        if (page == null || layout == null || page.getColumns() == null) {
            return rects;
        }
        for (PageLayout pageLayout : page.getColumns()) {
            if (pageLayout.getColumns() == null) {
                continue;
            }
            for (PageColumn column : pageLayout.getColumns()) {
                DocPageColumn finder = new DocPageColumn(layout);
                finder.attach(column);
                ArrayList<RectF> found = finder.collectRects(toCaret(start), toCaret(end), text, Integer.MAX_VALUE);
                if (found != null) {
                    rects.addAll(found);
                }
            }
        }
        return rects;
    }

    /** The caret (element-level) form of a place; a plain HitState copy gets its place fields. */
    private static CaretPosition toCaret(HitState hit) {
        if (hit == null || hit instanceof CaretPosition) {
            return (CaretPosition) hit;
        }
        CaretPosition caret = new CaretPosition();
        caret.index = hit.index;
        caret.offset = hit.offset;
        caret.baseOffset = hit.baseOffset;
        caret.startIndex = hit.startIndex;
        caret.endIndex = hit.endIndex;
        caret.pageIndex = hit.pageIndex;
        caret.lineIndex = hit.lineIndex;
        caret.rect.set(hit.rect);
        caret.text = hit.text;
        return caret;
    }

    /**
     * Writes the document with its edits to path (the open document's package rewritten): each
     * body paragraph gives the writer its runs as they are now if it was edited. False when the
     * layout cannot save (an rtf) or writing failed.
     */
    public boolean saveAs(String path) {
        if (layout == null) {
            return false;
        }
        ElementTree tree = new ElementTree();
        int count = layout.countItems(0, null);
        for (int i = 0; i < count; i++) {
            LayoutNode node = layout.getItemAt(0, null, i);
            ContentElement element = node != null ? node.getElement() : null;
            TextParagraph paragraph = element != null ? element.getParagraph() : null;
            if (paragraph != null && paragraph.getIndex() >= 0 && element.getLayoutState() != null) {
                element.getLayoutState().renderParagraph(tree, paragraph.getIndex(), null, false);
            }
        }
        return layout.save(tree, path);
    }
}
