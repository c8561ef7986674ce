package app.doc.viewport;

import android.graphics.PointF;
import android.graphics.RectF;

import app.layout.table.DocumentPage;

/**
 * Maps between the reader view (the pages stacked in the scrolled view) and page coordinates,
 * for the object editor: hit points to pages, object rectangles to the view, and keeping a
 * dragged rectangle on its page.
 */
public interface ViewMapper {
    /** The visible part of the view. */
    interface Viewport {
        int getViewHeight();
    }

    Viewport getViewport();

    /** A view point in page coordinates of the page under it. */
    PointF toPagePoint(float viewX, float viewY);

    /** The index of the page at a view y. */
    int pageAtY(float viewY);

    /**
     * A point in the page's coordinates as a view point, the reverse of toPagePoint.
     */
    PointF pointToView(DocumentPage page, PointF pagePoint);

    /**
     * A page rectangle in view coordinates, with the page given by its index.
     */
    RectF toViewRect(RectF pageRect, int pageIndex);

    /**
     * As toViewRect, with the page itself given instead of its index.
     */
    RectF toViewRectOf(DocumentPage page, RectF pageRect);

    /** A rectangle of page coordinates in document (all pages) coordinates. */
    RectF toGlobalRect(DocumentPage page, RectF pageRect);

    /** A rectangle of a page's layout (as an object reports it) in that page's coordinates. */
    RectF toPageRect(DocumentPage page, RectF layoutRect);

    /** How much wider the page is drawn in the view than it is laid out. */
    float scaleXOf(DocumentPage page);

    /** How much taller the page is drawn in the view than it is laid out. */
    float scaleYOf(DocumentPage page);

    /** A page height as view height. */
    float viewHeightOf(DocumentPage page, float pageHeight);

    /** Moves rect onto the page. */
    void clampToPage(DocumentPage page, RectF rect);

    /** Shrinks rect to fit the page. */
    void fitToPage(DocumentPage page, RectF rect);
}
