package app.doc.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.doc.loader.DocumentApiImpl;
import app.doc.loader.OoxmlLoader;
import app.doc.loader.PagedLayout;
import app.doc.loader.RendererHandle;
import app.doc.viewport.ViewMapper;
import app.error.ErrorCode;
import app.error.SheetException;
import app.layout.table.DocumentPage;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

/**
 * The word document engine DocxReader drives: openBook reads the document with the loader of its
 * type (OoxmlLoader for docx) into the pages' controller, and a page view shows one laid-out page
 * at a time at the view's width (a tap on the right third turns to the next page, on the left
 * third to the previous one). The open result goes to the listener as action 19 (0 when opened,
 * else the error code).
 */
public class DocxReaderImpl {
    /** The open result, as the host's readers report it. */
    public static final int ACTION_OPEN_RESULT = 19;

    private String libsPath = "";
    private String libsDir = "";
    private Activity activity;
    private IReaderCallbackListener listener;
    private View rootView;
    private Bundle config = new Bundle();
    private int viewWidth;
    private int viewHeight;
    private EngineContext context;
    private DocumentApiImpl document;
    private PagedLayout loader;
    private DocumentView view;
    private int pageIndex = 0;

    public void setLibsPath(String libsPath, String libsDir) {
        this.libsPath = libsPath;
        this.libsDir = libsDir;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(IReaderCallbackListener listener) {
        this.listener = listener;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** Action 3 sets the view size ("width", "height"); action 316 the reader's settings. */
    public void doAction(int actionId, Object data, Object output) {
        if (actionId == 3 && data instanceof Bundle) {
            viewWidth = ((Bundle) data).getInt("width", viewWidth);
            viewHeight = ((Bundle) data).getInt("height", viewHeight);
            if (view != null) {
                view.invalidate();
            }
        } else if (actionId == 316 && data instanceof Bundle) {
            config.putAll((Bundle) data);
        }
    }

    /** The first page is shown. */
    public boolean isDocumentTop() {
        return pageIndex == 0;
    }

    public void openBook(String path, String type) {
        Context base = activity != null ? activity : rootView != null ? rootView.getContext() : null;
        if (base == null) {
            notifyOpenResult(ErrorCode.MISSING_DOCUMENT.getCode());
            return;
        }
        context = new EngineContext(base);
        context.viewWidth = viewWidth;
        context.viewHeight = viewHeight;
        context.config = config;
        context.editable = config.getBoolean("enableedit", false);
        document = new DocumentApiImpl(context);
        // an rtf file is read by the rtf layout centre, any other by the word package's
        loader = path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".rtf")
                ? new RendererHandle(context, document, path) : new OoxmlLoader(context, document, path);
        try {
            loader.load();
        } catch (SheetException e) {
            notifyOpenResult(e.code.getCode());
            return;
        } catch (Exception e) {
            notifyOpenResult(ErrorCode.MISSING_DOCUMENT.getCode());
            return;
        }
        document.setLoading(false);
        if (rootView instanceof ViewGroup) {
            view = new DocumentView(base);
            ((ViewGroup) rootView).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // the pages are laid out on the UI thread (requestLayout posts), the result follows them
        context.post(() -> {
            context.finished = true;
            notifyOpenResult(document.getPageCount() > 0 ? 0 : ErrorCode.MISSING_DOCUMENT.getCode());
            if (view != null) {
                view.invalidate();
            }
        });
    }

    /** The pages' controller of the open document (null before openBook). */
    public DocumentApiImpl getDocument() {
        return document;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    private void notifyOpenResult(int error) {
        if (listener != null) {
            listener.callbackAction(ACTION_OPEN_RESULT, null, error);
        }
    }

    public void toFinish() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        listener = null;
        activity = null;
        rootView = null;
    }

    /** Shows the current page at the view's width. */
    private class DocumentView extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Bitmap bitmap;
        private int bitmapPage = -1;

        DocumentView(Context context) {
            super(context);
            setBackgroundColor(Color.LTGRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DocumentPage page = document != null ? document.getPage(pageIndex) : null;
            if (page == null || getWidth() <= 0 || page.getWidth() <= 0) {
                return;
            }
            int width = getWidth();
            int height = Math.round(width * page.getHeight() / page.getWidth());
            if (bitmap == null || bitmapPage != pageIndex || bitmap.getWidth() != width) {
                bitmap = page.renderBitmap(width, height, null);
                bitmapPage = pageIndex;
            }
            if (bitmap != null) {
                canvas.drawRect(0, 0, width, height, whitePaint());
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }

        private Paint whitePaint() {
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            return white;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && document != null) {
                if (event.getX() > getWidth() * 2 / 3f && pageIndex < document.getPageCount() - 1) {
                    pageIndex++;
                    invalidate();
                } else if (event.getX() < getWidth() / 3f && pageIndex > 0) {
                    pageIndex--;
                    invalidate();
                }
            }
            return true;
        }
    }

    /** The view side of the engine: no editor view is shown, so its services are absent. */
    private static class EngineContext extends ReaderContext {
        EngineContext(Context context) {
            super(context);
        }

        @Override
        public CoordinateMapper getCoordinateMapper() {
            return null;
        }

        @Override
        public PageMapper getPageMapper() {
            return null;
        }

        @Override
        public ViewMapper getViewMapper() {
            return null;
        }

        @Override
        public Dispatcher getDispatcher() {
            return null;
        }

        @Override
        public EditCallback getEditCallback() {
            return null;
        }

        @Override
        public SelectionCallback getSelectionCallback() {
            return null;
        }

        @Override
        public Theme getTheme() {
            return null;
        }

        @Override
        public CursorStyle getCursorStyle() {
            return null;
        }

        @Override
        public ThumbnailCache getHandleStyle() {
            return null;
        }
    }
}
