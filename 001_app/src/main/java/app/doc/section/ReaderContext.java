package app.doc.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import breaking.DocumentContext;
import app.doc.event.ChangeEvent;
import app.doc.viewport.ViewMapper;
import app.layout.table.DocumentPage;

/**
 * What a paged document (docx, doc, rtf) is laid out and edited in: the Android context, the view
 * state (view size and mode, editable, read-only, vertical page flow and vertical text), the
 * document statistics the converters count as they go, the UI thread, and the view-side services
 * the editors call (coordinate mapping, callbacks, styles). The reader view that shows the
 * document supplies the services. It is the document context the layout hands on (its activity
 * is the one it was made with).
 */
public abstract class ReaderContext extends DocumentContext {
    /** Mapping between screen, canvas and page coordinates for the text editor. */
    public interface CoordinateMapper {
        PointF screenToCanvas(float x, float y);

        PointF canvasToPage(DocumentPage page, PointF canvasPoint);

        float pageToCanvasX(DocumentPage page, float x);

        float pageToCanvasY(DocumentPage page, float y);

        RectF canvasToScreen(RectF canvasRect, int pageIndex);

        float getScaleX(DocumentPage page);

        float getScaleY(DocumentPage page);
    }

    /** Mapping between the selection's page coordinates and the screen. */
    public interface PageMapper {
        View getView();

        PointF mapFromScreen(float x, float y);

        PointF mapToPage(DocumentPage page, PointF viewPoint);

        float mapX(DocumentPage page, float x);

        float mapY(DocumentPage page, float y);

        RectF mapRect(DocumentPage page, RectF pageRect);

        RectF mapToScreen(RectF viewRect, int pageIndex);
    }

    /** Hands object-editor events to the view. */
    public interface Dispatcher {
        void dispatch(ChangeEvent event);

        void cancelAll();

        void setPreviewBitmap(Bitmap preview);

        void showText(String text);
    }

    /** The text editor's listener in the view (toolbar state, popup, soft input). */
    public interface EditCallback {
        void onEditChanged(ChangeEvent event);

        void onTextStyleChanged(Bundle style);

        void onParagraphStyleChanged(Bundle style);

        void hidePopup();

        void restartInput();
    }

    /** The selection's listener in the view (menu, format toolbar). */
    public interface SelectionCallback {
        void onSelectionChanged(ChangeEvent event);

        void onFormatChanged(Bundle format);

        void onParagraphChanged(Bundle paragraph);

        void hideMenu();
    }

    public interface Theme {
        int getSelectionColor();
    }

    /** How the caret is drawn. */
    public static class CursorStyle {
        private final int color;
        private final float width;

        public CursorStyle(int color, float width) {
            this.color = color;
            this.width = width;
        }

        public int getColor() {
            return color;
        }

        public float getWidth() {
            return width;
        }
    }

    /** Caret blink period, ms. */
    public static final long BLINK_INTERVAL = 500;
    /** Length of the page-corner crop marks, dp. */
    public static final float TICK_LENGTH_DP = 12f;

    private final Context context;
    /**
     * Bound to the main looper whatever thread builds the context, so post and runOnUiThread
     * always reach the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected int viewWidth;
    protected int viewHeight;
    protected int viewMode;
    protected int editMode;
    protected int menuFlags;
    protected boolean editable;
    protected boolean readOnly;
    protected boolean vertical;
    protected boolean verticalText;
    protected boolean inputActive;
    /**
     * Volatile, so isFinished sees a write made on another thread without taking a lock.
     */
    protected volatile boolean finished;
    /** The reader's settings (the host's bundle of action 316), handed to the document parser. */
    protected Bundle config = new Bundle();
    /**
     * These counters change only in the synchronized adders, so counts from several threads are
     * not lost. They are long, so large documents do not overflow an int.
     */
    private long charCount;
    private long wordCount;
    private long byteCount;
    private long imageCount;
    private long tableCount;

    protected ReaderContext(Context context) {
        this.context = context;
        // Only an Activity context becomes the document's activity; any other context leaves it
        // unset.
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public Bundle getConfig() {
        return config;
    }

    public float dpToPx(float dp) {
        // E.g. at density 2.0, 12 dp gives 24 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Makes sure the view side is set up before an editor uses it (no-op unless overridden). */
    public void ensureReady() {
    }

    public void post(Runnable action) {
        // Always queued, even when called on the UI thread, unlike runOnUiThread.
        handler.post(action);
    }

    /** Runs action on a worker thread. */
    public void runInBackground(Runnable action) {
        // Each call starts a new thread; nothing here pools them or limits how many run.
        new Thread(action, "reader-background").start();
    }

    /** Runs at once on the UI thread, else posts. */
    public void runOnUiThread(Runnable action) {
        // On the main thread the action runs before this returns. From any other thread it runs
        // later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    public long getBlinkInterval() {
        return BLINK_INTERVAL;
    }

    public float getTickLength() {
        // Scales with the screen: the 12 dp marks are 36 px at density 3.
        return dpToPx(TICK_LENGTH_DP);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public int getMenuFlags() {
        return menuFlags;
    }

    public boolean isEditable() {
        // Read-only wins: the document is never editable while readOnly is set, whatever editable
        // holds.
        return editable && !readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isVerticalText() {
        return verticalText;
    }

    public boolean isInputActive() {
        return inputActive;
    }

    /** Layout of the whole document is done. */
    public boolean isFinished() {
        return finished;
    }

    public synchronized void addCharCount(long n) {
        charCount += n;
    }

    public synchronized void addWordCount(long n) {
        wordCount += n;
    }

    public synchronized void addByteCount(long n) {
        byteCount += n;
    }

    public synchronized void addImageCount(long n) {
        imageCount += n;
    }

    public synchronized void addTableCount(long n) {
        tableCount += n;
    }

    public abstract CoordinateMapper getCoordinateMapper();

    public abstract PageMapper getPageMapper();

    public abstract ViewMapper getViewMapper();

    public abstract Dispatcher getDispatcher();

    public abstract EditCallback getEditCallback();

    public abstract SelectionCallback getSelectionCallback();

    public abstract Theme getTheme();

    public abstract CursorStyle getCursorStyle();

    /**
     * Gives the handle and frame style (line colour and stroke width) under the ThumbnailCache
     * type.
     */
    public abstract ThumbnailCache getHandleStyle();
}
