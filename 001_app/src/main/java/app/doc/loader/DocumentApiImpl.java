package app.doc.loader;

import app.doc.section.ReaderContext;
import app.editor.layout.CaretPosition;
import app.layout.table.DocumentPage;

import java.util.ArrayList;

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

    private void layoutPages() {
        if (layout == null || !layout.hasItems()) {
            return;
        }
        synchronized (pages) {
            DocumentPage last = pages.isEmpty() ? null : pages.get(pages.size() - 1);
            int count = layout.countItems(0, null);
            while (last == null || (last.endIndex >= 0 && last.endIndex < count - 1)) {
                DocumentPage page = new DocumentPage(context, layout);
                page.setPageIndex(pages.size());
                page.startIndex = last == null ? 0 : last.endIndex + 1;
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
}
