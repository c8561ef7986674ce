package app.doc.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.doc.loader.DocumentApiImpl;
import app.doc.loader.OoxmlLoader;
import app.doc.loader.PagedLayout;
import app.doc.loader.RendererHandle;
import app.doc.event.ChangeEvent;
import app.doc.viewport.ViewMapper;
import app.docx.render.shape.Shape2;
import app.editor.layout.HitState;
import app.editor.layout.PageView;
import app.editor.textedit.TextEditListener;
import app.editor.textedit.TextEditMode;
import app.editor.textedit.TextSelector;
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
    /**
     * A style edit (this build's own code: none is named for it). A Bundle of format keys (bold, italic,
     * underline, strike, color, size in pt, highlight) formats the selection; with no selection it goes to
     * the caret ("edit_action_type" edit_set_style for the text typed next, edit_set_para_pr /
     * edit_set_para_style for the paragraph). The caret, typing and the selection come from the page
     * view's touches and input connection.
     */
    public static final int ACTION_EDIT_STYLE = 604;
    /**
     * Saves the document to a Bundle's "filePath" (none: over the open file); the result follows as 221.
     * This build's own code: none is named for it.
     */
    public static final int ACTION_EDIT_SAVE = 605;
    /** The save result, as the sheet reader reports it: "saveresult" (success, failed), "errCode", "updatefile". */
    public static final int ACTION_SAVE_RESULT = 221;

    private String libsPath = "";
    private String libsDir = "";
    private Activity activity;
    private IReaderCallbackListener listener;
    private View rootView;
    /**
     * Every action-316 Bundle is merged in with putAll, so later keys overwrite earlier ones and a
     * key is never removed.
     */
    private Bundle config = new Bundle();
    /**
     * Copied into the context only by openBook; an action 3 after opening updates these fields but
     * not context.viewWidth or context.viewHeight.
     */
    private int viewWidth;
    private int viewHeight;
    private EngineContext context;
    private DocumentApiImpl document;
    private PagedLayout loader;
    private DocumentView view;
    /**
     * A 0-based index; the tap handling keeps it within 0..pageCount-1.
     */
    private int pageIndex = 0;
    private String path;
    /** The caret's and the selection's editors (editable documents only). */
    private TextEditMode editMode;
    private TextSelector selector;
    /** The page view the editors draw in; kept after finishing, so a caret blink still pending finds it (detached). */
    private DocumentView editorView;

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
        // A missing key keeps the previous size. The page is drawn at the View's own getWidth(),
        // not at these values, so this only repaints.
        if (actionId == 3 && data instanceof Bundle) {
            viewWidth = ((Bundle) data).getInt("width", viewWidth);
            viewHeight = ((Bundle) data).getInt("height", viewHeight);
            if (view != null) {
                view.invalidate();
            }
        } else if (actionId == 316 && data instanceof Bundle) {
            // Merged rather than replaced, so a settings Bundle without "enableedit" keeps the
            // earlier value; applyEditable then turns editing on or off for a document that is
            // already open.
            config.putAll((Bundle) data);
            applyEditable();
        } else if (actionId == ACTION_EDIT_STYLE || actionId == ACTION_EDIT_SAVE) {
            doEditAction(actionId, data);
        }
    }

    /** The first page is shown. */
    public boolean isDocumentTop() {
        // Also true before any document is opened, since pageIndex starts at 0.
        return pageIndex == 0;
    }

    public void openBook(String path, String type) {
        this.path = path;
        // An Activity is preferred. Without it and without a root view there is no Context to
        // build the engine, and the open reports MISSING_DOCUMENT.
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
        // A SheetException carries its own error code, and any other failure reports
        // MISSING_DOCUMENT. In both cases no page view is added and no editor is created.
        try {
            loader.load();
        } catch (SheetException e) {
            notifyOpenResult(e.code.getCode());
            return;
        } catch (Exception e) {
            notifyOpenResult(ErrorCode.MISSING_DOCUMENT.getCode());
            return;
        }
        // Loading is cleared only after a successful load, and before the editors are created.
        document.setLoading(false);
        applyEditable();
        // Only a ViewGroup root gets a page view. Otherwise the document opens, but nothing is
        // shown and the editors have no view.
        if (rootView instanceof ViewGroup) {
            view = new DocumentView(base);
            editorView = view;
            ((ViewGroup) rootView).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // the pages are laid out on the UI thread (requestLayout posts), the result follows them
        context.post(() -> {
            // A document with 0 pages counts as a failed open even though loading succeeded.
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

    /**
     * The code travels as the third argument of action 19, with 0 meaning opened. It is dropped
     * when no listener is set.
     */
    private void notifyOpenResult(int error) {
        if (listener != null) {
            listener.callbackAction(ACTION_OPEN_RESULT, null, error);
        }
    }

    /**
     * Order matters: the context is marked finished before the loader is released, so pending
     * layouts stop first. document, context and editorView are kept.
     */
    public void toFinish() {
        // the pages stop laying out (a page's layout runs while its context is not finished)
        if (context != null) {
            context.finished = true;
        }
        if (loader != null) {
            loader.release();
            loader = null;
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only view is cleared; editorView still points at the detached view.
        view = null;
        listener = null;
        activity = null;
        rootView = null;
    }

    /** Shows the current page at the view's width. */
    private class DocumentView extends View implements DocxView {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Bitmap bitmap;
        /**
         * -1 means no page has been drawn yet, so the first onDraw always renders.
         */
        private int bitmapPage = -1;
        /** A long press made a selection; a handle of it is dragged. */
        private boolean longPressed;
        /**
         * True from an ACTION_DOWN on a selection handle until its ACTION_UP; while it is set,
         * touches go only to the selector.
         */
        private boolean dragging;
        private final GestureDetector gestures;

        DocumentView(Context context) {
            super(context);
            setBackgroundColor(Color.LTGRAY);
            setFocusableInTouchMode(true);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent event) {
                    // an editable page selects from the point pressed long; its handles are dragged
                    if (editMode != null) {
                        longPressed = true;
                        // A new selector replaces any earlier selection. The press point is
                        // divided by the scale to turn it into page coordinates.
                        selector = new TextSelector(DocxReaderImpl.this.context, document, editListener, event);
                        selector.selectAt(DocxReaderImpl.this.context.mapToPage(document.getPage(pageIndex),
                                new PointF(event.getX(), event.getY())), pageIndex, false);
                        selector.onLongPress(DocumentView.this, event);
                        invalidate();
                    }
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DocumentPage page = document != null ? document.getPage(pageIndex) : null;
            // Nothing is drawn before a page exists or before the view is measured; a page width
            // of 0 would also divide by zero below.
            if (page == null || getWidth() <= 0 || page.getWidth() <= 0) {
                return;
            }
            int width = getWidth();
            // Keeps the page's aspect ratio: a 600 x 800 page in a 900 px wide view is drawn 1200
            // px high.
            int height = Math.round(width * page.getHeight() / page.getWidth());
            // The page is rendered again only when the page or the view width changes, or after
            // invalidateContent clears the bitmap.
            if (bitmap == null || bitmapPage != pageIndex || bitmap.getWidth() != width) {
                bitmap = page.renderBitmap(width, height, null);
                bitmapPage = pageIndex;
            }
            if (bitmap != null) {
                // The white rectangle backs any transparent parts of the rendered page against the
                // gray view background.
                canvas.drawRect(0, 0, width, height, whitePaint());
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
            // The selection and caret are drawn over the cached bitmap, so they repaint on every
            // draw without rendering the page again.
            if (selector != null) {
                selector.drawText(canvas, pageIndex);
            }
            if (editMode != null) {
                editMode.draw(canvas, pageIndex);
            }
        }

        @Override
        public int getCurPageIndex() {
            return pageIndex;
        }

        @Override
        public int pageAtOffset(float y) {
            // Only one page is shown, so every y belongs to the current page.
            return pageIndex;
        }

        @Override
        public void invalidateContent() {
            // Clearing the bitmap forces a fresh render on the next draw; postInvalidate lets this
            // be called off the UI thread.
            bitmap = null;
            postInvalidate();
        }

        @Override
        public void refreshCursor() {
            postInvalidate();
        }

        private Paint whitePaint() {
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            return white;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the gesture detector first, so a long press can be recognised
            // whatever branch runs below.
            gestures.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                longPressed = false;
                // a press on a selection handle drags it
                dragging = selector != null && selector.canDrag(this, event) && selector.onPress(this, event);
            } else if (dragging) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    selector.onMove(this, event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    selector.onRelease(this, event);
                    dragging = false;
                }
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP && document != null && !longPressed) {
                // Taps are sorted by thirds of the width. In a 900 px view, x > 600 turns forward,
                // x < 300 turns back, and 300..600 places the caret when editing. A tap on the
                // first or last page that cannot turn does nothing.
                if (event.getX() > getWidth() * 2 / 3f && pageIndex < document.getPageCount() - 1) {
                    pageIndex++;
                    invalidate();
                } else if (event.getX() < getWidth() / 3f && pageIndex > 0) {
                    pageIndex--;
                    invalidate();
                } else if (editMode != null && event.getX() >= getWidth() / 3f && event.getX() <= getWidth() * 2 / 3f) {
                    // an editable page takes a tap in its middle as the caret's place, and the soft input
                    selector = null;
                    editMode.handleSingleTap(this, event);
                    requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(this, 0);
                }
            }
            // Every touch is consumed, so the view keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public boolean onCheckIsTextEditor() {
            // The soft keyboard treats the view as a text editor only while editing is on.
            return editMode != null;
        }

        /** The soft input types at the caret: committed text is inserted, a delete takes the character before it. */
        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            if (editMode == null) {
                return null;
            }
            context.inputActive = true;
            // Not a full editor (false): the connection holds no editable text, so each commit or
            // delete goes straight to editMode.
            return new BaseInputConnection(this, false) {
                @Override
                public boolean commitText(CharSequence text, int newCursorPosition) {
                    editMode.insertText(text.toString());
                    redraw();
                    return true;
                }

                @Override
                public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                    // afterLength is ignored: only characters before the caret are deleted, with
                    // one delete per character.
                    for (int i = 0; i < beforeLength; i++) {
                        editMode.delete();
                    }
                    redraw();
                    return true;
                }

                @Override
                public boolean sendKeyEvent(KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        // Only the key-down deletes; the matching key-up is reported as handled
                        // without deleting again.
                        return event.getAction() != KeyEvent.ACTION_DOWN || deleteSurroundingText(1, 0);
                    }
                    return super.sendKeyEvent(event);
                }
            };
        }
    }

    /**
     * The view side of the engine: one page is shown at the view's width from its top-left corner,
     * so a page point is the view point divided by the scale (view width / page width). The
     * editors' callbacks keep the last formats and change they report (no toolbar is shown).
     */
    private class EngineContext extends ReaderContext implements ReaderContext.CoordinateMapper,
            ReaderContext.PageMapper, ReaderContext.EditCallback, ReaderContext.SelectionCallback {
        private final CursorStyle cursorStyle;

        EngineContext(Context context) {
            super(context);
            cursorStyle = new CursorStyle(0xFF1E88E5, dpToPx(2));
        }

        /**
         * Page units to view px, for example a 600 wide page in a 1200 px view gives 2. Without a
         * view or a page width it is 1, so the mappings pass points through unchanged.
         */
        private float scale(DocumentPage page) {
            return view != null && page != null && page.getWidth() > 0 ? view.getWidth() / page.getWidth() : 1f;
        }

        @Override
        public CoordinateMapper getCoordinateMapper() {
            return this;
        }

        @Override
        public PageMapper getPageMapper() {
            return this;
        }

        @Override
        public ViewMapper getViewMapper() {
            // This engine supplies no view mapper or dispatcher, so callers get null.
            return null;
        }

        @Override
        public Dispatcher getDispatcher() {
            return null;
        }

        @Override
        public EditCallback getEditCallback() {
            return this;
        }

        @Override
        public SelectionCallback getSelectionCallback() {
            return this;
        }

        @Override
        public Theme getTheme() {
            return () -> 0x551E88E5;
        }

        @Override
        public CursorStyle getCursorStyle() {
            return cursorStyle;
        }

        @Override
        public ThumbnailCache getHandleStyle() {
            return null;
        }

        @Override
        public PointF screenToCanvas(float x, float y) {
            // The view applies no scroll or zoom beyond the page scale, so screen and canvas
            // points are the same.
            return new PointF(x, y);
        }

        @Override
        public PointF canvasToPage(DocumentPage page, PointF canvasPoint) {
            // With scale 2, the view point (300, 150) is the page point (150, 75).
            return new PointF(canvasPoint.x / scale(page), canvasPoint.y / scale(page));
        }

        @Override
        public float pageToCanvasX(DocumentPage page, float x) {
            return x * scale(page);
        }

        @Override
        public float pageToCanvasY(DocumentPage page, float y) {
            return y * scale(page);
        }

        @Override
        public RectF canvasToScreen(RectF canvasRect, int pageIndex) {
            // A copy is returned, so the caller may change it without touching the argument.
            return new RectF(canvasRect);
        }

        @Override
        public float getScaleX(DocumentPage page) {
            return scale(page);
        }

        @Override
        public float getScaleY(DocumentPage page) {
            return scale(page);
        }

        @Override
        public View getView() {
            // Null after toFinish, or when the root view was not a ViewGroup.
            return view;
        }

        @Override
        public PointF mapFromScreen(float x, float y) {
            return new PointF(x, y);
        }

        @Override
        public PointF mapToPage(DocumentPage page, PointF viewPoint) {
            return canvasToPage(page, viewPoint);
        }

        @Override
        public float mapX(DocumentPage page, float x) {
            return pageToCanvasX(page, x);
        }

        @Override
        public float mapY(DocumentPage page, float y) {
            return pageToCanvasY(page, y);
        }

        @Override
        public RectF mapRect(DocumentPage page, RectF pageRect) {
            // x and y share one scale, so each edge is multiplied by the same factor.
            float scale = scale(page);
            return new RectF(pageRect.left * scale, pageRect.top * scale, pageRect.right * scale,
                    pageRect.bottom * scale);
        }

        @Override
        public RectF mapToScreen(RectF viewRect, int pageIndex) {
            return new RectF(viewRect);
        }

        /**
         * These edit, selection and menu reports do nothing here.
         */
        @Override
        public void onEditChanged(ChangeEvent event) {
        }

        @Override
        public void onTextStyleChanged(Bundle style) {
        }

        @Override
        public void onParagraphStyleChanged(Bundle style) {
        }

        @Override
        public void hidePopup() {
        }

        @Override
        public void restartInput() {
            // Makes the soft keyboard drop its state and connect again through
            // onCreateInputConnection.
            if (view != null) {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .restartInput(view);
            }
        }

        @Override
        public void onSelectionChanged(ChangeEvent event) {
        }

        @Override
        public void onFormatChanged(Bundle format) {
        }

        @Override
        public void onParagraphChanged(Bundle paragraph) {
        }

        @Override
        public void hideMenu() {
        }
    }

    /** An open document is edited once the settings (action 316's "enableedit") allow it. */
    private void applyEditable() {
        // Before openBook there is nothing to edit; openBook calls this again once loading
        // succeeds.
        if (context == null || document == null) {
            return;
        }
        context.editable = config.getBoolean("enableedit", false);
        // An existing editor is kept while editing stays on, so a settings update does not lose
        // the caret. Turning editing off drops both the caret editor and the selection.
        if (context.isEditable() && editMode == null) {
            editMode = new TextEditMode(context, document, pageView, editListener);
        } else if (!context.isEditable()) {
            editMode = null;
            selector = null;
        }
    }

    /** The view the caret's editor works in: the page view, whose edits are laid out by the pages' controller. */
    private final PageView pageView = new PageView() {
        @Override
        public DocxView getDocView() {
            // Null until openBook adds a page view to a ViewGroup root.
            return editorView;
        }

        @Override
        public PageLocator getPageLocator() {
            return null;
        }

        @Override
        public HitHandler getHitHandler() {
            return null;
        }
    };

    private final TextEditListener editListener = new TextEditListener() {
        @Override
        public DocumentApiImpl getDocument() {
            return document;
        }

        @Override
        public void insertAt(HitState hit, String text) {
            // Each edit schedules a redraw once the document has applied it.
            document.insertTextAt(hit, text, null, false);
            redraw();
        }

        @Override
        public void deleteAt(HitState hit) {
            document.applyOperation(hit);
            redraw();
        }

        @Override
        public void onResult(Shape2 shape) {
            redraw();
        }
    };

    /** The pages were laid out again: the shown page is drawn anew once they are. */
    private void redraw() {
        if (context != null) {
            // Posted so the bitmap is cleared after the pages' relayout, which also runs on the UI
            // thread. view is read when the task runs, so a finish in between skips the redraw.
            context.post(() -> {
                if (view != null) {
                    view.invalidateContent();
                }
            });
        }
    }

    /** The style edit and save actions (the caret, typing and the selection come from the page view). */
    private void doEditAction(int actionId, Object data) {
        Bundle bundle = data instanceof Bundle ? (Bundle) data : null;
        if (actionId == ACTION_EDIT_SAVE) {
            // An absent or null "filePath" saves over the opened path.
            String target = bundle != null && bundle.getString("filePath") != null ? bundle.getString("filePath") : path;
            // Without an open document the save reports failure rather than throwing.
            boolean saved = document != null && document.saveAs(target);
            Bundle result = new Bundle();
            result.putString("saveresult", saved ? "success" : "failed");
            result.putInt("errCode", saved ? 0 : ErrorCode.SAVE_FAILED.getCode());
            result.putString("updatefile", saved ? target : "");
            if (listener != null) {
                listener.callbackAction(ACTION_SAVE_RESULT, null, result);
            }
        } else if (editMode != null && bundle != null) {
            if (selector != null) {
                selector.applyFormat(bundle);
            } else {
                editMode.applyEditAction(bundle);
            }
            redraw();
        }
    }
}
