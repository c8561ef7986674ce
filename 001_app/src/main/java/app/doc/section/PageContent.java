package app.doc.section;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.layout.table.DocumentPage;

/**
 * The rendered picture of one page: requests queue the page on a RenderService (one pending
 * request at a time), the service's render draws the page into a bitmap (the visible part only
 * when it is smaller than the page), which stays until released.
 */
public class PageContent {
    /** A part of a page drawn at the page's full width and height: bounds is the part, in pixels. */
    public static class RenderTarget {
        public Bitmap bitmap;
        public Rect bounds;
        public int width;
        public int height;
    }

    private final DocumentPage page;
    private Bitmap bitmap;
    private boolean pending;
    private boolean drawFlag;

    public PageContent(DocumentPage page) {
        this.page = page;
    }

    /**
     * Queues the page on the service unless a request is pending; the callers hand the height
     * before the width.
     */
    public synchronized void requestRender(RenderService service, int height, int width, int visibleWidth,
                                           int visibleHeight, int pageIndex, boolean deliver) {
        // A delivering request is always queued, even over a pending one. Other requests are
        // dropped while one is pending.
        if (pending && !deliver) {
            return;
        }
        // Only clearPending and recycle reset this.
        pending = true;
        service.enqueue(pageIndex, width, height, visibleWidth, visibleHeight, deliver);
    }

    public synchronized void clearPending() {
        pending = false;
    }

    /** Whether drawing of the page is stopped (paused); a renderer then requests nothing more. */
    public boolean isStopped() {
        return page.isDrawStopped();
    }

    /** Set per render by the service: when true a page whose drawing is paused is drawn all the same. */
    public void setDrawFlag(boolean drawFlag) {
        this.drawFlag = drawFlag;
    }

    /** Draws the page into a new bitmap of width x height (its visible part when smaller). */
    public boolean render(int width, int height, int visibleWidth, int visibleHeight, boolean deliver) {
        // A page whose drawing is stopped is drawn only when the service set drawFlag for this
        // render.
        if (width <= 0 || height <= 0 || (isStopped() && !drawFlag)) {
            return false;
        }
        RenderTarget target = null;
        // A target is made only when a positive visible area is smaller than the page in some
        // direction. E.g. a page of 800x1200 with 800x600 visible gives bounds (0,0,800,600)
        // within an 800x1200 page.
        if (visibleWidth > 0 && visibleHeight > 0 && (visibleWidth < width || visibleHeight < height)) {
            target = new RenderTarget();
            target.width = width;
            target.height = height;
            target.bounds = new Rect(0, 0, Math.min(visibleWidth, width), Math.min(visibleHeight, height));
        }
        Bitmap drawn = page.renderBitmap(width, height, target);
        if (drawn == null) {
            return false;
        }
        synchronized (this) {
            // The old bitmap is recycled only when it is a different object, so a bitmap handed
            // back again is not freed while it is kept.
            if (bitmap != null && bitmap != drawn) {
                bitmap.recycle();
            }
            bitmap = drawn;
        }
        return true;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    /** Drops the bitmap once it has been handed on. */
    public synchronized void releaseBitmap() {
        // This is not recycled: whoever took the bitmap through getBitmap now holds it.
        bitmap = null;
    }

    /** Frees the bitmap of a page that left the rendered range. */
    public synchronized void releaseResources() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** The page is dropped: nothing pending, no bitmap. */
    public synchronized void recycle() {
        pending = false;
        releaseResources();
    }
}
