/*
 * Transparent overlay where the user creates, selects, moves, scales and deletes annotations and
 * placed signatures on top of rendered PDF pages. Each touch goes first to the scale and
 * multi-finger detectors, then to a tap detector whose single taps go to handleTap, and only then
 * to the down/move/up state machine in onTouchEvent. Two kinds of editable item share the view: a
 * signature editor (pageEditor), which takes priority whenever it exists, and the current
 * annotation shape (anno). Changes are reported to the PdfReader, and positions are converted
 * between page and view space through the PdfScrollView, so setAxisConverter, setPDFReader and the
 * detector setters must be called before touches or loads arrive. A hidden FreeTextBox child edits
 * the text of box annotations.
 */
package com.Zalratec.annotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.Zalratec.BitmapFiles;
import com.Zalratec.MultiFingerGesture;
import com.Zalratec.PdfEngine;
import com.Zalratec.PdfReader;
import com.Zalratec.PdfScrollView;
import com.Zalratec.signature.PageEditor;
import com.Zalratec.signature.SignatureInfo;
import com.Zalratec.text.BoxAnnotation;
import com.Zalratec.text.FreeTextBox;
import com.tencent.pdfium.PDFAnnotation;

public class AnnotationView extends FrameLayout {

    /**
     * Message code for the delayed end of the signature highlight; onDraw queues it and
     * hideHandler consumes it.
     */
    private static final int MSG_HIDE_HIGHLIGHT = 1;
    /**
     * Runs the colour and stroke updates off the main thread and posts editor and settings work
     * back through postToMain.
     */
    private final PdfEngine taskRunner;
    /**
     * Converts between page and view coordinates and supplies page tops, bottoms, offsets and bar
     * heights; nearly every method dereferences it.
     */
    protected PdfScrollView axisConverter;
    /**
     * Created in initEditor as a child of this view and kept GONE until showEditor makes it
     * visible.
     */
    private com.Zalratec.text.FreeTextBox editView;
    private PdfReader readerListener;

    /**
     * The single annotation being drawn or edited, or null when there is none.
     */
    private AnnoShape anno = null;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;

    /**
     * -1 means no tool is chosen, in which case createAnnoAt returns without creating anything.
     */
    private int annoMode = -1;
    /**
     * These icons are handed to shapes and editors only when they are created, so a later setter
     * call does not change items that already exist.
     */
    private Bitmap delIcon = null;
    private Bitmap scaleIcon = null;
    private Bitmap rotateIcon = null;
    private ScaleGestureDetector scaleDetector;
    private MultiFingerGesture multiFingerDetector;
    /**
     * Set on ACTION_POINTER_DOWN and cleared on the next ACTION_DOWN; while it is true, ACTION_UP
     * commits nothing and ACTION_MOVE drops the signature editor.
     */
    private boolean multiTouch = false;
    /**
     * Non-null while a signature is being edited; it then takes priority over anno in onDraw,
     * handleTap and onTouchEvent.
     */
    private PageEditor pageEditor;
    /**
     * When true, onDraw draws the signature editor with its background and schedules that
     * background to be hidden.
     */
    private boolean highlightVisible = false;

    /**
     * Bound to the main looper so the invalidate in handleMessage runs on the UI thread.
     */
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_HIGHLIGHT) {
                highlightVisible = false;
                invalidate();
            }
        }
    };

    public AnnotationView(Context context, PdfEngine taskRunner) {
        super(context);
        this.taskRunner = taskRunner;

        // Only onSingleTapUp reports handling; because handleTap always returns true, onTouchEvent
        // returns before its switch on the ACTION_UP of every recognised tap, so a tap is never
        // also treated as the end of a draw or drag.
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();

                return handleTap(x, y);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        // Only this detector is built here; scaleDetector and multiFingerDetector come from
        // setters and must be set before the first touch, since onTouchEvent calls both without a
        // null check.
        gestureDetector = new GestureDetector(context, gestureListener);
        // Setting any background, even a transparent one, also makes the framework call onDraw for
        // this FrameLayout.
        setBackgroundColor(Color.TRANSPARENT);
        initEditor(context);
    }

    // Scrolls the pages when the annotation leaves the visible area above or below.
    private void limitVerticalScroll() {
        int topOver = axisConverter.getTopBarHeight() + axisConverter.getPageTopOffset(anno.getPageIndex());
        // A negative top result scrolls the pages by that amount, and only otherwise is a positive
        // bottom result applied, so at most one direction is corrected per call.
        int top = anno.getTopOverflow(topOver);
        int bottomOver = getHeight() - axisConverter.getTopBarHeight() - axisConverter.getPageTopOffset(anno.getPageIndex());
        int bottom = anno.getBottomOverflow(bottomOver);

        if (top < 0) {
            readerListener.scrollPagesBy(0, top);
            // The page has moved, so its bounds are read again and the text box's lower limit
            // follows the new page bottom.
            anno.setPageBounds(axisConverter.getPageTop(anno.getPageIndex()), axisConverter.getPageBottom(anno.getPageIndex()));
            if (editView != null) editView.setLimitY((int) axisConverter.getPageBottom(anno.getPageIndex()));
        } else if (bottom > 0) {
            readerListener.scrollPagesBy(0, bottom);
            anno.setPageBounds(axisConverter.getPageTop(anno.getPageIndex()), axisConverter.getPageBottom(anno.getPageIndex()));
            if (editView != null) editView.setLimitY((int) axisConverter.getPageBottom(anno.getPageIndex()));
        }
    }

    /**
     * Unlike limitVerticalScroll, this shifts the annotation by the same amount the pages scroll,
     * and checks top and bottom independently.
     */
    private void keepAnnoInBounds() {
        // Distance of the box top below the top bar plus page offset; for example bounds.top 80,
        // bar 100, offset 0 gives -20, so the pages scroll by -20 and the annotation moves by -20.
        int top = (int) anno.getBounds().top - axisConverter.getTopBarHeight() - axisConverter.getPageTopOffset(anno.getPageIndex());
        // Positive when the box bottom passes the view height minus bottom bar and offset; for
        // example height 1000, bar 80, offset 0 and bottom 950 give 30.
        int bottom = (int) anno.getBounds().bottom - (getHeight() - axisConverter.getBottomBarHeight() - axisConverter.getPageTopOffset(anno.getPageIndex()));

        if (top < 0) {
            readerListener.scrollPagesBy(0, top);
            anno.offsetY(top);
            anno.setPageBounds(axisConverter.getPageTop(anno.getPageIndex()), axisConverter.getPageBottom(anno.getPageIndex()));
            if (editView != null) editView.setLimitY((int) axisConverter.getPageBottom(anno.getPageIndex()));
        }

        if (bottom > 0) {
            readerListener.scrollPagesBy(0, bottom);
            anno.offsetY(bottom);
            anno.setPageBounds(axisConverter.getPageTop(anno.getPageIndex()), axisConverter.getPageBottom(anno.getPageIndex()));
            if (editView != null) editView.setLimitY((int) axisConverter.getPageBottom(anno.getPageIndex()));
        }
    }

    private void commitAnno() {
        // Box annotations are re-rendered with their text hidden; finishEditing later sets the
        // text visible again.
        if (anno instanceof BoxAnnotation) {
            ((BoxAnnotation) anno).setTextVisible(false);
            readerListener.updateAnnotation(anno);
        }
    }

    private void dismissAnno() {
        // finishEditing needs anno to still be set, so it must run before anno is cleared.
        finishEditing();
        readerListener.notifyAnnoCleared();
        anno = null;
    }

    public void toggleSelection() {
        // With nothing selected, the signature editor's view rectangle is rebuilt from its stored
        // page rectangle so it follows the current page position, and the highlight is switched
        // on; a selected annotation is cleared instead.
        if (anno == null || !anno.isSelected()) {
            if (pageEditor != null) {
                SignatureInfo info = pageEditor.getInfo();
                if (info != null) {
                    final int index = info.pageIndex;
                    final RectF pageRect = info.rect;
                    PointF start = axisConverter.pageToView(index, pageRect.left, pageRect.top);
                    PointF end = axisConverter.pageToView(index, pageRect.right, pageRect.bottom);

                    pageEditor.setBounds(new RectF(start.x, start.y, end.x, end.y));
                    highlightVisible = true;
                }
            }
        } else {
            dismissAnno();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The signature editor wins: while it exists the annotation is not drawn.
        if (pageEditor != null) {
            if (highlightVisible) {
                pageEditor.draw(canvas, true);
                // A hide is queued only when none is pending, so repeated redraws do not extend
                // the two seconds; after 2000 ms the handler clears highlightVisible and redraws.
                if (!hideHandler.hasMessages(MSG_HIDE_HIGHLIGHT)) {
                    Message msg = new Message();
                    msg.what = MSG_HIDE_HIGHLIGHT;
                    hideHandler.sendMessageDelayed(msg, 2000);
                }
            } else {
                pageEditor.draw(canvas, false);
            }

        } else if (anno != null) {
            anno.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String tag = event.getAction() + " " + event.getActionMasked();


        // The scale detector sees every event; a recognised multi-finger gesture clears the
        // annotation and ends handling before taps or the switch see the event.
        scaleDetector.onTouchEvent(event);
        if (multiFingerDetector.handleTouchEvent(event)) {
            dismissAnno();
            return true;
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();
        boolean consumed = true;
        switch (event.getActionMasked()) {
            // A press on the scale icon starts scaling, a press on the delete or alpha icon is
            // left to the tap path, a press inside starts a move, and a press elsewhere starts a
            // new shape in annotation mode or else clears the selection and returns false so the
            // event can reach views beneath.
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;

                if (pageEditor != null) {
                    if (pageEditor.isOnScaleIcon(x, y)) {
                        pageEditor.setScaling(true);
                        pageEditor.onScaleStart(x, y);
                    } else if (pageEditor.isOnDeleteIcon(x, y) || pageEditor.isOnAlphaIcon(x, y)) {
                        // do nothing
                    } else if (pageEditor.isInside(x, y)) {
                        pageEditor.setScaling(false);
                        pageEditor.onMoveStart(x, y);
                    } else {
                        // The signature editor is discarded first, so a shape created here
                        // replaces it for the rest of the gesture.
                        pageEditor = null;
                        if (readerListener.isAnnotationMode()) {
                            createAnnoAt(x, y);
                        } else {
                            dismissAnno();
                            consumed = false;
                        }
                    }
                } else if (anno != null && anno.isSelected()) {
                    if (anno.isOnScaleIcon(x, y)) {
                        anno.setScaling(true);
                        anno.onScaleStart(x, y);
                    } else if (anno.isOnDeleteIcon(x, y)) {
                        // do nothing
                    } else if (anno.isInside(x, y)) {
                        anno.setScaling(false);
                        anno.onMoveStart(x, y);
                    } else {
                        if (readerListener.isAnnotationMode()) {
                            createAnnoAt(x, y);
                        } else {
                            dismissAnno();
                            consumed = false;
                        }
                    }
                } else if (readerListener.isAnnotationMode()) {
                    createAnnoAt(x, y);
                } else {
                    dismissAnno();
                    consumed = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                multiTouch = true;
                break;
            }


            case MotionEvent.ACTION_UP:
                // Ends the drag or scale and reports the result; an unselected shape is one just
                // drawn, so it is finished, added, and selected unless its type is 15.
                if (!multiTouch) {
                    if (pageEditor != null) {
                        if (pageEditor.isScaling()) {
                            pageEditor.onScaleEnd(x, y);
                        } else {
                            pageEditor.onMoveEnd(x, y);
                        }

                        if (readerListener != null) {
                            readerListener.updateSignatureTransform(pageEditor.getInfo());
                        }

                    } else if (anno != null) {
                        if (anno.isSelected()) {
                            if (anno.isScaling()) {
                                anno.onScaleEnd(x, y);
                            } else {
                                anno.onMoveEnd(x, y);
                            }

                            // Type 3 shapes only resize their text box here and are not sent to
                            // updateAnnotation.
                            if (anno.getType() == 3) {
                                editView.onBoundsChanged(anno.getBounds());

                            }
                            if (readerListener != null && anno.getType() != 3) {
                                readerListener.updateAnnotation(anno);
                            }

                        } else {
                            anno.onDrawEnd(x, y);
                            if (anno.getType() == 15) {
                                anno.setSelected(false);

                            } else {
                                anno.setSelected(true);
                            }
                            if (readerListener != null) {
                                readerListener.addAnnotation(anno);
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pageEditor != null) {
                    // A second finger drops the signature editor for the rest of the gesture.
                    if (!multiTouch) {
                        if (pageEditor.isScaling()) {
                            pageEditor.onScaleMove(x, y);
                        } else {
                            pageEditor.onMove(x, y);
                        }
                    } else {
                        pageEditor = null;
                    }

                } else if (anno != null) {
                    if (!multiTouch) {
                        if (anno.isSelected()) {
                            if (anno.isScaling()) {
                                anno.onScaleMove(x, y);
                            } else {
                                // The move is bracketed by keepAnnoInBounds and
                                // limitVerticalScroll so the pages scroll when the dragged box
                                // reaches the top or bottom of the visible area.
                                keepAnnoInBounds();
                                anno.onMove(x, y);
                                limitVerticalScroll();
                            }
                            if (anno.getType() == 3) {
                                editView.onBoundsChanged(anno.getBounds());
                            }

                        } else {
                            anno.onDrawMove(x, y);
                        }
                    } else {
                        // During a multi-finger move a selected shape is replaced by a new one
                        // started at the current point, on each move event.
                        if (anno.isSelected()) {
                            createAnnoAt(x, y);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (anno != null) {
                    // Lets the shape undo the stroke or drag in progress.
                    anno.onCancel(x, y);
                }
                break;

            default:
                break;
        }

        // Every event that reaches the switch triggers a redraw; consumed is false only for the
        // ACTION_DOWN cases that clear the selection.
        invalidate();
        return consumed;
    }

    /**
     * The change is applied off the main thread and remembered per annotation type on the main
     * thread. The annotation selected at the time of the call is the one changed, even if anno
     * changes before the run.
     */
    public void setAnnoColor(final int color) {
        final AnnoShape target = anno;
        taskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {

                // A null capture means nothing was selected, so neither the shape nor the saved
                // colour changes.
                if (target == null) {
                    return;
                }

                target.setColor(color);
                final int key = target.getSettingKey();
                readerListener.updateAnnotation(target);

                taskRunner.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFiles.saveColor(key, color);
                    }
                });
            }
        });
    }

    public void setAnnoMode(int mode) {
        annoMode = mode;
    }

    /**
     * Follows setAnnoColor: the shape selected now is updated in the background, postInvalidate is
     * used because the update runs off the UI thread, and the width is saved on the main thread
     * under the shape's setting key; with nothing selected nothing changes.
     */
    public void setAnnoStrokeWidth(final float width) {
        final AnnoShape target = anno;
        taskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {

                if (target == null) {
                    return;
                }
                target.setStrokeWidth(width);
                AnnotationView.this.postInvalidate();

                final int key = target.getSettingKey();
                readerListener.updateAnnotation(target);

                taskRunner.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        com.Zalratec.BitmapFiles.saveStrokeWidth(key, width);
                    }
                });
            }
        });
    }

    /**
     * Must be set before any touch, load or creation call, since those use it without a null
     * check.
     */
    public void setAxisConverter(PdfScrollView axisConverter) {
        this.axisConverter = axisConverter;
    }

    public void setDelIcon(Bitmap delIcon) {
        this.delIcon = delIcon;
    }

    /**
     * Consulted on every touch; once it reports a gesture, the annotation is cleared.
     */
    public void setMultiFingerSlipGestureDetector(MultiFingerGesture detector) {
        multiFingerDetector = detector;
    }

    public void setPDFReader(PdfReader reader) {
        this.readerListener = reader;
    }

    public void setRotateIcon(Bitmap rotateIcon) {
        this.rotateIcon = rotateIcon;
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleDetector) {
        this.scaleDetector = scaleDetector;
    }

    public void setScaleIcon(Bitmap scaleIcon) {
        this.scaleIcon = scaleIcon;
    }


    /**
     * The page is chosen from the touch y and the shape is limited to that page's top and bottom
     * before drawing starts at the point; if createAnno returns null, anno is left null and the
     * previous selection is gone.
     */
    private void createAnnoAt(float x, float y) {
        if (annoMode == -1) {
            return;
        }
        anno = createAnno(annoMode);
        if (anno == null) {
            return;
        }

        final int index = axisConverter.getPageIndexAtY((int) y);
        anno.setPageIndex(index);
        anno.setPageBounds(axisConverter.getPageTop(index), axisConverter.getPageBottom(index));
        anno.onDrawStart(x, y);
    }

    private boolean handleAnnoTouch(float x, float y) {
        // A tap on the scale icon or inside the box counts as a hit; for box annotations it moves
        // the text cursor to that point.
        final boolean hitEdit = anno.isOnScaleIcon(x, y);
        final boolean hitScale = !hitEdit && anno.isInside(x, y);

        if (hitEdit || hitScale) {
            if (anno instanceof BoxAnnotation) {
                editView.moveCursorTo(x, y);
            }
            return true;
        }

        final boolean hitDel = anno.isOnDeleteIcon(x, y);

        // On the delete icon, a shape backed by a PDF annotation passes both to insertAnnotation
        // before the shape is cleared.
        if (hitDel) {
            if (anno.getAnnotation() != null && readerListener != null) {
                readerListener.insertAnnotation(anno, anno.getAnnotation());
            }
            invalidate();
            dismissAnno();
            return true;
        }

        // False lets handleTap go on to hit-test the page.
        return false;
    }

    private boolean handlePageTouch(float x, float y) {
        // The delete icon removes the signature through the reader and drops the editor; the alpha
        // icon toggles transparency and reports the new state; anything else returns false.
        boolean deleteHit = pageEditor.isOnDeleteIcon(x, y);
        if (deleteHit) {
            if (readerListener != null) {
                readerListener.removeSignature(pageEditor.getInfo());
            }
        }

        if (deleteHit) {
            invalidate();
            pageEditor = null;
            return true;
        } else if (pageEditor.isOnAlphaIcon(x, y)) {
            pageEditor.toggleAlpha();
            invalidate();
            if (readerListener != null) {
                readerListener.updateSignatureAlpha(pageEditor.getInfo());
            }
            return true;
        }
        return false;
    }

    public void finishEditing() {
        // Applies only to type 3 with its editor showing: the text is shown in the shape again and
        // re-rendered, and the keyboard and editor are hidden through postToMain.
        if (anno != null && anno.getType() == 3) {
            if (editView.getVisibility() == View.VISIBLE) {
                ((BoxAnnotation) anno).setTextVisible(true);
                readerListener.updateAnnotation(anno);

                taskRunner.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        editView.hideInput();
                        editView.setVisibility(GONE);
                    }
                });
            }
        }
    }

    private void initEditor(Context context) {
        editView = new FreeTextBox(context, this);
        addView(editView);
        editView.setVisibility(GONE);
    }

    /**
     * Checks in order the signature editor's icons, then the current annotation, then asks the
     * reader to hit-test existing annotations; only when both that and the signature hit test miss
     * are the editor and annotation cleared and a shown toolbar toggled off.
     */
    public boolean handleTap(float x, float y) {
        if (pageEditor != null) {
            if (handlePageTouch(x, y)) {
                return true;
            }
        }

        if (anno != null) {
            if (handleAnnoTouch(x, y)) {
                return true;
            }
        }

        if (readerListener != null) {
            readerListener.hitTestAnnotation(x, y, new TapMissListener() {
                @Override
                public void onTapMiss() {
                    if (!readerListener.hitTestSignature(x, y)) {
                        pageEditor = null;
                        if (anno != null) dismissAnno();
                        if (readerListener.isToolbarShown()) readerListener.toggleToolbar();
                    }
                }
            });
        }
        return true;
    }

    public void onPause() {
        readerListener.notifyFindFinished();
    }

    public void clearSelection() {
        dismissAnno();
        pageEditor = null;
    }

    /**
     * finishEditing runs first so a text box in progress is committed before the shape is
     * replaced; a scale icon is attached only when the shape reports having one.
     */
    private AnnoShape createAnno(int index) {
        finishEditing();
        AnnoShape anno = AnnoItem.create(index);
        if (anno != null) {
            anno.setAxisConverter(axisConverter);
            anno.setDeleteIcon(delIcon);
            if (anno.hasScaleIcon()) {
                anno.setScaleIcon(scaleIcon);
            }
        }
        return anno;
    }

    public void onResume() {
        readerListener.notifyDocumentEvent();
    }

    /**
     * Rebuilds an editable shape from an existing PDF annotation: its page rectangle becomes view
     * bounds, it is selected and its attributes are loaded before it becomes the current anno.
     */
    public void loadAnnotation(int index, PDFAnnotation annotation) {

        AnnoShape anno = createAnno(AnnoItem.typeOf(annotation));
        if (anno == null) {
            return;
        }

        anno.setPageIndex(index);
        anno.setPageBounds(axisConverter.getPageTop(index), axisConverter.getPageBottom(index));

        RectF pageRect = annotation.getRect();
        // PDF_RECTt to full screen rect
        PointF start = anno.pageToView(index, pageRect.left, pageRect.top);
        PointF end = anno.pageToView(index, pageRect.right, pageRect.bottom);

        anno.setBounds(new RectF(start.x, start.y, end.x, end.y));
        anno.setSelected(true);
        anno.setAnnotation(annotation);
        anno.loadAttributes(annotation);

        this.anno = anno;
        this.postInvalidate();

        // Type 3 is re-rendered with its text hidden, then the text editor is shown on the main
        // thread and the text size and colour are reported.
        if (this.anno.getType() == 3) {
            commitAnno();

            taskRunner.postToMain(new Runnable() {
                @Override
                public void run() {
                    showEditor();
                }
            });

            readerListener.notifyFontChanged(getEditSize(), getEditColor());
        }

        readerListener.notifyAnnoChanged(this.anno);
    }

    /**
     * Replaces any previous signature editor with a fresh one whose view rectangle comes from the
     * signature's page rectangle; showBackground true starts the two-second highlight in onDraw.
     */
    public void beginPageEdit(SignatureInfo editor, boolean showBackground) {
        int index = editor.pageIndex;
        pageEditor = new PageEditor();
        pageEditor.setInfo(editor);
        pageEditor.setAxisConverter(axisConverter);
        pageEditor.setPageBounds(axisConverter.getPageTop(index), axisConverter.getPageBottom(index));

        pageEditor.setDeleteIcon(delIcon);
        pageEditor.setScaleIcon(scaleIcon);
        pageEditor.setRotateIcon(rotateIcon);

        RectF pageRect = editor.rect;
        PointF start = axisConverter.pageToView(index, pageRect.left, pageRect.top);
        PointF end = axisConverter.pageToView(index, pageRect.right, pageRect.bottom);

        pageEditor.setBounds(new RectF(start.x, start.y, end.x, end.y));
        highlightVisible = showBackground;
        invalidate();
    }

    /**
     * Sizes a signature to editor.scale of the view around the view centre, on the page under that
     * centre, and writes the result back in page coordinates; a zero width or height returns early
     * before any division.
     */
    public void fitAnnoToView(SignatureInfo editor) {
        if (editor == null) {
            return;
        }

        if (editor.width == 0 || editor.height == 0) {
            return;
        }

        PointF viewCenter = new PointF(axisConverter.getViewWidth() / 2, axisConverter.getViewHeight() / 2);
        int index = axisConverter.getPageIndexAtY(viewCenter.y);
        float pageScale = axisConverter.getPageAspectRatio(index);
        float viewScale = 1f * editor.height / editor.width;

        int viewW;
        int viewH;

        // For example view width 1000, scale 0.5 and a 200 by 100 signature (ratio 0.5) with a
        // page ratio of 1.4 take this branch: viewW 500 and viewH 500 * 100 / 200 = 250.
        if (pageScale > viewScale) {
            viewW = (int) (axisConverter.getViewWidth() * editor.scale);
            viewH = viewW * editor.height / editor.width;
        } else {
            viewH = (int) (axisConverter.getPageHeight(index) * editor.scale);
            viewW = viewH * editor.width / editor.height;
        }

        RectF viewPadding = new RectF(viewCenter.x - viewW / 2, viewCenter.y - viewH / 2,
                viewCenter.x + viewW / 2, viewCenter.y + viewH / 2);

        PointF start = axisConverter.viewToPage(viewPadding.left, viewPadding.top, index);
        PointF end = axisConverter.viewToPage(viewPadding.right, viewPadding.bottom, index);

        editor.rect = new RectF(start.x, start.y, end.x, end.y);
        editor.pageIndex = index;
    }

    /**
     * If shotY lies more than 10 px below two fifths of the view height, the text box and the
     * pages shift by the difference; for example height 1000 gives 400, and shotY 520 shifts both
     * by 120.
     */
    public void adjustScroll(float shotY) {
        float maxY = shotY;
        float minY = axisConverter.getViewHeight() * 2 / 5;
        float overflow = maxY - minY;
        if (overflow > 10) {
            editView.translate((int) overflow);
            readerListener.scrollPagesBy(0, (int) overflow);
        }

        // Page bounds and the text limit are refreshed even when no scroll happened.
        if (anno != null) {
            anno.setPageBounds(axisConverter.getPageTop(anno.getPageIndex()), axisConverter.getPageBottom(anno.getPageIndex()));
            editView.setLimitY((int) axisConverter.getPageBottom(anno.getPageIndex()));
        }
    }

    public void showToast(String message) {
        readerListener.notifyStringEvent(message);
    }

    public float toPageCoordinate(int index, float value) {
        return axisConverter.getScaledValue(index, value);
    }

    /**
     * Empty content returns before any change; annoMode must create a TextAnno, since the shape is
     * cast to one.
     */
    public void createTextAnno(String content, int bmpW, int bmpH) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        PointF viewCenter = new PointF(axisConverter.getViewWidth() / 2, axisConverter.getViewHeight() / 2);
        anno = createAnno(annoMode);
        if (anno == null) {
            return;
        }

        final int index = axisConverter.getPageIndexAtY((int) viewCenter.y);
        anno.setPageIndex(index);
        anno.setPageBounds(axisConverter.getPageTop(index), axisConverter.getPageBottom(index));
        ((TextAnno) anno).setContent(content, bmpW, bmpH);

        // The box takes a quarter of the view width or page height, keeping the bitmap's ratio;
        // for example a 400 by 200 bitmap in a 1080-wide view with a page ratio above 0.5 gives
        // 270 by 135, centred in the view.
        float sizeScale = 0.25f;
        float pageScale = axisConverter.getPageAspectRatio(index);
        float viewScale = 1f * bmpH / bmpW;

        int viewW;
        int viewH;

        if (pageScale > viewScale) {
            viewW = (int) (axisConverter.getViewWidth() * sizeScale);
            viewH = viewW * bmpH / bmpW;
        } else {
            viewH = (int) (axisConverter.getPageHeight(index) * sizeScale);
            viewW = viewH * bmpW / bmpH;
        }

        RectF viewPadding = new RectF(viewCenter.x - viewW / 2, viewCenter.y - viewH / 2,
                viewCenter.x + viewW / 2, viewCenter.y + viewH / 2);

        anno.setBounds(viewPadding);
        anno.setSelected(true);
        readerListener.addAnnotation(anno);

        requestLayout();
    }

    /**
     * Builds a one-line text box, half the view wide, whose bottom sits two fifths down the view;
     * annoMode must create a BoxAnnotation, since the shape is cast to one.
     */
    public void createDefaultAnno() {
        PointF viewCenter = new PointF(axisConverter.getViewWidth() / 2, axisConverter.getViewHeight() * 2 / 5);
        anno = createAnno(annoMode);
        if (anno == null) {
            return;
        }

        // The box height is the editor's single line height scaled for the page under that point.
        float annoSize = axisConverter.getScaledValue(axisConverter.getPageIndexAtY(viewCenter.y), editView.getSingleLineHeight());
        float y1 = viewCenter.y - annoSize;
        float y2 = viewCenter.y;
        final int pageStart = axisConverter.getPageIndexAtY(y1);
        final int pageEnd = axisConverter.getPageIndexAtY(y2);

        // keep the box on a single page
        if (pageStart != pageEnd) {
            // For example y1 350 and y2 400 with the page boundary at 380 give a box from 330 to
            // 380 on the upper page.
            float shot = axisConverter.getPageBottom(pageStart);
            y1 = shot - (y2 - y1);
            y2 = shot;
        }

        float viewW = axisConverter.getViewWidth() / 2;
        RectF viewPadding = new RectF(viewCenter.x - viewW / 2, y1,
                viewCenter.x + viewW / 2, y2);

        anno.setBounds(viewPadding);
        anno.setPageIndex(pageStart);
        anno.setPageBounds(axisConverter.getPageTop(pageStart), axisConverter.getPageBottom(pageStart));
        anno.setSelected(true);
        ((BoxAnnotation) anno).setTextVisible(false);
        readerListener.addAnnotation(anno);

        showEditor();
    }

    public void updateEditorText(final int style, final String message) {
        // The checks run when the posted task executes, so the style is dropped if by then the
        // shape is no longer a box or the editor is hidden.
        taskRunner.postToMain(new Runnable() {
            @Override
            public void run() {
                if (!(anno instanceof BoxAnnotation)) {
                    return;
                }

                if (editView.getVisibility() != VISIBLE) {
                    return;
                }

                editView.applyStyle(style, message);
            }
        });
    }

    /**
     * Resets the editor, binds it to the current shape, shows it with the keyboard and limits it
     * to the shape's page bottom; requestLayout lets the newly visible child be laid out.
     */
    public void showEditor() {

        editView.reset();
        editView.setCacheAnno((BoxAnnotation) anno);
        editView.setVisibility(View.VISIBLE);
        editView.showInput();

        if (anno != null) {
            editView.setLimitY((int) axisConverter.getPageBottom(anno.getPageIndex()));
        }

        requestLayout();
    }

    public AnnoShape getAnno() {
        return anno;
    }

    /**
     * Both getters require anno to be a BoxAnnotation; the size is truncated to an int.
     */
    public String getEditColor() {
        return ((BoxAnnotation) anno).getTextColor();
    }

    public int getEditSize() {
        return (int) ((BoxAnnotation) anno).getTextSize();
    }

    public int getHalfHeight() {
        return axisConverter.getViewHeight() / 2;
    }

    /**
     * Callback of an annotation hit test at a tapped point.
     */
    public interface TapMissListener {
        /**
         * handleTap's implementation falls back to a signature hit test here and clears the
         * selections if that also misses.
         */
        void onTapMiss();
    }

}
