package app.ppt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.graphics.PageCanvas;

/**
 * The page layout of the slide view and the slides' pictures. The layout is the view's size
 * (zoomed) less the margins that letterbox the slide; the content size is the unzoomed slide
 * rectangle the view draws into. Slides the view can show are drawn into bitmaps at the zoomed
 * size, one per message on the UI thread, and handed to the view's PageListener.
 */
public class PageRenderer {

    /** The view the pages are drawn for. */
    public interface PageListener {
        /** Whether the page is to be kept drawn (shown, or next to the one shown). */
        boolean isPageVisible(int page);

        void onPageRendered(RenderTask task);

        /** Bitmaps of pages out of sight were dropped. */
        void runGc();

        /** The layout changed: the view decides whether the task's bitmap still serves. */
        void onRenderRequested(RenderTask task);
    }

    private final SlideDocument document;

    private final PptPageView view;

    private final PageListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final SparseArray<RenderTask> tasks = new SparseArray<>();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private float offsetX;
    private float offsetY;
    /** Size of the slide in the view at zoom 1. */
    private float contentWidth;
    private float contentHeight;
    /** Size the slides are drawn at (the zoomed content). */
    private int renderWidth;
    private int renderHeight;

    private boolean released;

    public PageRenderer(SlideDocument document, PptPageView view) {
        this.document = document;
        this.view = view;
        this.listener = view;
    }

    /** A new layout at zoom 1: what was drawn is dropped. */
    public void resetLayout(int width, int height, int marginX, int marginY) {
        cancelPending();
        for (int i = 0; i < tasks.size(); i++) {
            RenderTask task = tasks.valueAt(i);
            if (task.bitmap != null) {
                task.bitmap.recycle();
            }
        }
        tasks.clear();
        setLayout(width, height, marginX, marginY);
    }

    /**
     * The view's zoomed size and margins: the slides are drawn again at the new size, starting
     * with page.
     */
    public void updateLayout(float width, float height, float marginX, float marginY, int page) {
        setLayout(width, height, marginX, marginY);
        for (int i = 0; i < tasks.size(); i++) {
            RenderTask task = tasks.valueAt(i);
            task.width = renderWidth;
            task.height = renderHeight;
            listener.onRenderRequested(task);
        }
        preparePage(page, true);
    }

    private void setLayout(float width, float height, float marginX, float marginY) {
        offsetX = marginX;
        offsetY = marginY;
        renderWidth = Math.max(1, Math.round(width - 2 * marginX));
        renderHeight = Math.max(1, Math.round(height - 2 * marginY));
        float zoom = view.getViewWidth() > 0 ? width / view.getViewWidth() : 1f;
        if (zoom <= 0) {
            zoom = 1f;
        }
        contentWidth = renderWidth / zoom;
        contentHeight = renderHeight / zoom;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    /**
     * Queues the drawing of the page and the pages next to it the listener keeps (the one in the
     * direction of travel first) and drops the bitmaps of the others.
     */
    public void preparePage(int page, boolean forward) {
        if (released) {
            return;
        }
        int count = document.getSlideCount();
        int[] order = forward ? new int[] {page, page + 1, page - 1} : new int[] {page, page - 1, page + 1};
        for (int p : order) {
            if (p < 0 || p >= count || !listener.isPageVisible(p)) {
                continue;
            }
            RenderTask task = tasks.get(p);
            if (task == null) {
                task = new RenderTask(p);
                tasks.put(p, task);
            }
            task.width = renderWidth;
            task.height = renderHeight;
            if (!task.isComplete() && task.getState() != RenderTask.RenderState.QUEUED) {
                queue(task);
            }
        }
        boolean dropped = false;
        for (int i = tasks.size() - 1; i >= 0; i--) {
            RenderTask task = tasks.valueAt(i);
            if (!listener.isPageVisible(task.page)) {
                if (task.bitmap != null) {
                    task.bitmap.recycle();
                    dropped = true;
                }
                tasks.removeAt(i);
            }
        }
        if (dropped) {
            listener.runGc();
        }
    }

    private void queue(final RenderTask task) {
        task.setState(RenderTask.RenderState.QUEUED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || task.getState() != RenderTask.RenderState.QUEUED || tasks.get(task.page) != task) {
                    return;
                }
                render(task);
                listener.onPageRendered(task);
            }
        });
    }

    /** Drops the drawings still queued: they would be at a size no longer wanted. */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < tasks.size(); i++) {
            RenderTask task = tasks.valueAt(i);
            if (task.getState() == RenderTask.RenderState.QUEUED) {
                task.setState(RenderTask.RenderState.NONE);
            }
        }
    }

    private void render(RenderTask task) {
        Bitmap bitmap = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);
        PageCanvas canvas = new PageCanvas(document);
        canvas.setBitmap(bitmap);
        canvas.scaleX = task.width / (float) document.getSlideWidth();
        canvas.scaleY = task.height / (float) document.getSlideHeight();
        canvas.scale(canvas.scaleX, canvas.scaleY);
        document.drawSlide(canvas, task.page);
        if (task.bitmap != null) {
            task.bitmap.recycle();
        }
        task.bitmap = bitmap;
    }

    /** Draws the page's bitmap into rect; white until the page is drawn. */
    public void drawPage(Canvas canvas, int page, RectF rect) {
        RenderTask task = tasks.get(page);
        if (task != null && task.bitmap != null && !task.bitmap.isRecycled()) {
            canvas.drawBitmap(task.bitmap, null, rect, bitmapPaint);
        } else {
            Paint blank = new Paint();
            blank.setColor(Color.WHITE);
            canvas.drawRect(rect, blank);
        }
    }

    public void release() {
        released = true;
        resetLayout(0, 0, 0, 0);
    }
}
