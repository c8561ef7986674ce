/*
 * Implements caret-based text editing on document pages. Taps, long presses and drags of the
 * drop-shaped handle are converted from screen to canvas to page coordinates and hit-tested
 * through the controller. The resulting HitState is kept as currentElement, which every later
 * insert, delete and style edit sends back to the controller. When the caret lands on a different
 * rect, pending character and paragraph style overrides are dropped. The host's edit callback then
 * receives style bundles built from the overrides or from the run under the caret. Drawing paints
 * the caret line, keeps a main-thread blink toggle going and draws the handle while it is showing.
 */
package app.editor.textedit;

import app.doc.loader.DocumentApiImpl;
import app.doc.section.DocxUnitUtils;
import app.doc.section.DocxView;
import app.doc.section.ReaderContext;
import app.doc.event.ChangeEvent;
import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import app.editor.layout.HitState;
import app.editor.layout.PageView;
import app.editor.layout.TextStyle;
import app.layout.table.DocumentPage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.MotionEvent;

public class TextEditMode extends BaseEditMode {


    /**
     * Receives the shape produced by replaceTextWithCallback, forwarded through notifyListener.
     */
    private TextEditListener listener;
    /**
     * Caret position from the last successful hit test, or null before the first one; each edit
     * operation checks it before calling the controller.
     */
    private HitState currentElement = null;
    /**
     * Handle state found under the finger at the last touch down; any value other than
     * WATER_DROP_NONE makes isDragging report true and makes handleTapUp move the caret.
     */
    private CursorState cursorState = CursorState.WATER_DROP_NONE;
    private CursorHandle cursorHandle;
    /**
     * Pending character overrides set by applyEditAction; while non-null they take precedence over
     * the run under the caret and are passed with each text insert.
     */
    private TextStyle charStyle = null;
    /**
     * Pending paragraph overrides; when non-null, getParagraphBundle reports them instead of
     * asking the controller.
     */
    private TextStyle paraStyle = null;
    /**
     * Offset from the handle centre to the finger in canvas space, computed only while still null,
     * so the handle keeps the same grip point under the finger during a drag.
     */
    private PointF dragOffset = null;
    /**
     * Set by handleTouchUp and cleared by flushPendingChange, so a change event is dispatched once
     * per pending touch.
     */
    private boolean pendingFlush = false;
    private boolean active = false;
    /**
     * Screen point of the latest handle drag step; reset to null on touch down, touch up and when
     * no handle is under the finger.
     */
    private PointF touchPoint = null;
    private DocumentApiImpl controller;
    private boolean editing = false;
    private ReaderContext host;
    /**
     * Set by updateElement and reset by handleTapConfirmed; handleTouchUp reads it to decide
     * whether a flush is pending.
     */
    private boolean elementChanged = false;
    private PageView pageView;
    /**
     * Bound to the main looper so blinkTask runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private boolean cursorVisible = true; // 当前光标是否显示

    // 定时器任务用于切换光标显示状态
    Runnable blinkTask = new Runnable() {
        @Override
        public void run() {

            pageView.getDocView().postInvalidate();
            cursorVisible = !cursorVisible;

        }
    };


    /**
     * Sends both the character and paragraph bundles to the host's edit callback in that order.
     */
    private void applyStyles() {
        host.getEditCallback().onTextStyleChanged(getTextStyleBundle());
        host.getEditCallback().onParagraphStyleChanged(getParagraphBundle());
    }

    /**
     * Used as the completion passed to applyBundleEdit, so the refreshed bundles are delivered on
     * the UI thread.
     */
    private void applyStylesLater() {
        host.runOnUiThread(() -> applyStyles());
    }

    private void invalidateView() {
        pageView.getDocView().invalidateContent();
    }

    /**
     * The handle is created in edit mode, which is the only mode this class sets on it.
     */
    public TextEditMode(ReaderContext host, DocumentApiImpl controller, PageView
            pageView, TextEditListener listener) {
        super(host);
        this.host = host;
        this.controller = controller;
        this.pageView = pageView;
        this.listener = listener;
        cursorHandle = new CursorHandle(host);
        cursorHandle.setMode(CursorState.WATER_DROP_EDIT);
    }


    public void clearCharStyle() {
        this.charStyle = null;
    }

    public void clearParaStyle() {
        this.paraStyle = null;
    }

    @Override
    public HitState getCurrentElement() {
        return this.currentElement;
    }

    @Override
    public boolean hasCurrentElement() {
        return currentElement != null;
    }


    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }


    public TextStyle getCharStyle() {
        return charStyle;
    }


    public TextStyle getParaStyle() {
        return paraStyle;
    }


    @Override
    public RectF getBounds() {
        return getBoundingRect();
    }

    /**
     * The caret rect is kept in page space and narrowed to one unit wide before each edge is
     * mapped to canvas and then to screen. For example, a rect from left 100 to 180 becomes 100 to
     * 101. Null is returned when there is no valid element or the page is not available.
     */
    @Override
    public RectF getBoundingRect() {
        if (currentElement != null &&
                !currentElement.isInvalid()) {
            int pageIndex = currentElement.pageIndex;
            RectF rectF = new RectF(currentElement.rect);
            rectF.right = rectF.left + 1;
            DocumentPage documentPage = controller.getPage(pageIndex);
            if (documentPage == null) {
                return null;
            }
            RectF rectFInPoint = new RectF();
            rectFInPoint.left = host.getCoordinateMapper().pageToCanvasX(documentPage, rectF.left);
            rectFInPoint.right = host.getCoordinateMapper().pageToCanvasX(documentPage, rectF.right);
            rectFInPoint.top = host.getCoordinateMapper().pageToCanvasY(documentPage, rectF.top);
            rectFInPoint.bottom = host.getCoordinateMapper().pageToCanvasY(documentPage, rectF.bottom);
            return host.getCoordinateMapper().canvasToScreen(rectFInPoint,
                    pageIndex);
        }
        return null;
    }


    @Override
    public PointF getTouchPoint() {
        return touchPoint;
    }

    @Override
    public void commitElement() {
        controller.refreshEdit(currentElement);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }


    /**
     * Dispatches only after a touch up has marked a change as pending.
     */
    @Override
    public void flushPendingChange() {
        if (!pendingFlush) {
            return;
        }
        dispatchChange();
        pendingFlush = false;

    }

    /**
     * Builds the change event from the screen rect of the caret. The type is 1 when getText yields
     * an object, otherwise 3; getText here returns null, so this class sends type 3. Nothing is
     * sent without a caret or a mappable rect.
     */
    @Override
    public void dispatchChange() {
        if (currentElement == null) {
            return;
        }
        RectF rect = getBoundingRect();
        if (rect == null) {
            return;
        }
        Object text = getText();
        ChangeEvent event = new ChangeEvent();
        event.type = text != null ? 1 : 3;
        event.rect = rect;
        event.visible = true;
        event.editMode = host.getEditMode();
        event.menuFlags = host.getMenuFlags();
        event.text = text != null ? text.toString() : null;
        host.getEditCallback().onEditChanged(event);
    }

    /**
     * Character overrides win when present. Otherwise the run under the caret is used, falling
     * back to the run before it. A run without a colour reports black, a missing highlight is
     * reported as white, and the flags default to false. Size is converted from px to pt, so it
     * matches the pt values applyEditAction accepts.
     */
    @Override
    public Bundle getTextStyleBundle() {

        Float fontSize = null;
        Integer fontColor = null;
        Integer highLightColor = null;
        Boolean isBold = false;
        Boolean isItalic = false;
        Boolean isStrike = false;
        Boolean hasUnderline = false;
        TextStyle textStyle = getCharStyle();
        if (textStyle != null) {
            if (textStyle.getColor() != null) {
                fontColor = textStyle.getColor();
            }
            if (textStyle.getFontSize() != null) {
                fontSize = textStyle.getFontSize() ;
            }
            if (textStyle.getHighlight() != null) {
             highLightColor = textStyle.getHighlight();
            }
            isBold = textStyle.isBold();
            isItalic = textStyle.isItalic();
            isStrike = textStyle.isStrike();
            hasUnderline = textStyle.isUnderline();
        } else {
            // With neither overrides nor a caret, only the highlight and the four flags are put
            // into the bundle.
            if (currentElement != null) {
                Run cur = currentElement.run;
                if (cur == null){
                    cur = currentElement.prevRun;
                }
                if (cur != null) {
                    fontSize = cur.getFontSize();
                    if (cur.getColor() == null) {
                        fontColor = Color.BLACK;
                    } else {
                        fontColor = cur.getColor();
                    }
                    highLightColor = cur.getHighlight();
                    isBold = cur.isBold();
                    isItalic = cur.isItalic();
                    isStrike = cur.isStrike();
                    hasUnderline = cur.isUnderline();
                }
            }
        }
        Bundle bundle = new Bundle();
        if (fontSize != null) {
            bundle.putFloat("size", DocxUnitUtils.pxToPt(fontSize));
        }
        if (fontColor != null) {
            bundle.putInt("color", fontColor);
        }
        if (highLightColor != null) {
            bundle.putInt("highlight", highLightColor);
        } else {
            bundle.putInt("highlight", Color.WHITE);
        }
        bundle.putBoolean("bold", isBold);
        bundle.putBoolean("italic", isItalic);
        bundle.putBoolean("strike", isStrike);
        bundle.putBoolean("underline", hasUnderline);

        return bundle;
    }

    /**
     * Defaults to alignment 1 and line spacing 1. The controller is asked for the paragraph style
     * only when the caret has a run or previous run; the same HitState is passed as both range
     * ends.
     */
    @Override
    public Bundle getParagraphBundle() {
        TextStyle ptye = getParaStyle();
        int mAlignment = 1;
        float mLineSpaceMul = 1;
        if (ptye != null) {
            mAlignment = ptye.getAlignment();
            mLineSpaceMul = ptye.getLineSpacing();
        } else {
            if (currentElement != null) {
                Run cur = currentElement.run;
                if (cur == null) {
                    cur = currentElement.prevRun;
                }
                if (cur != null) {
                    TextStyle paraStyle = controller.
                            getParagraphStyle(currentElement, currentElement);
                    mAlignment = paraStyle.getAlignment();
                    mLineSpaceMul = paraStyle.getLineSpacing();
                }
            }
        }
        Bundle paraStyle = new Bundle();
        paraStyle.putFloat("linespace", mLineSpaceMul);
        paraStyle.putInt("align", mAlignment);
        return paraStyle;
    }

    @Override
    public void onFocusGained() {
    }

    @Override
    public void onFocusLost() {
    }


    @Override
    public boolean shouldHandleDrag(DocxView host, MotionEvent e) {
        return true;
    }


    /**
     * True while a touch started on the handle and has not been released.
     */
    @Override
    public boolean isDragging() {
        if (cursorState == CursorState.WATER_DROP_NONE) {
            return false;
        }
        return true;
    }

    /**
     * A tap on the handle only re-sends the change event and keeps the caret solid. A tap anywhere
     * else moves the caret there, shows the handle for 3000 ms and reports the change. Other
     * handle states skip both branches.
     */
    @Override
    public boolean handleTapConfirmed(DocxView view, MotionEvent event) {
        editing = true;
        CursorState touchState = cursorHandle.stateAt(event.getX(), event.getY());
        if (touchState == CursorState.WATER_DROP_START) {
            dispatchChange();
            cursorVisible = true;
        }
        if (touchState == CursorState.WATER_DROP_NONE) {
            // The page is chosen from the vertical screen offset, then the point goes screen to
            // canvas to page space before the hit test.
            int curPageIndex = pageView.getDocView().pageAtOffset(event.getY());
            PointF dp = host.getCoordinateMapper().screenToCanvas(event.getX(),
                    event.getY());
            DocumentPage page = controller.getPage(curPageIndex);
            PointF fp = host.getCoordinateMapper().canvasToPage(page,
                    dp);
            applyPosition(fp, curPageIndex, false);
            cursorHandle.show(CursorState.WATER_DROP_START);
            cursorHandle.hideDelayed(CursorState.WATER_DROP_START,
                    3000);
            dispatchChange();
        }
        // Marks this as a confirmed tap so the following touch up and tap up treat it as a tap
        // rather than a drag.
        touchPending = true;
        editing = true;
        elementChanged = false;
        return true;
    }


    /**
     * Ends a handle drag and hides the handle after 3000 ms. A flush is marked pending when
     * editing, or when no new element arrived since the tap was confirmed.
     */
    @Override
    public boolean handleTouchUp(DocxView view, MotionEvent event) {
        super.handleTouchUp(view, event);
        touchPoint = null;
        if (cursorState == CursorState.WATER_DROP_START) {
            cursorState = CursorState.WATER_DROP_NONE;
            cursorHandle.hideDelayed(CursorState.WATER_DROP_START,
                    3000);
        }
        if (touchPending) {
            editing = true;
        }
        if (editing || !elementChanged) {
            pendingFlush = true;
        }
        touchPending = false;
        return true;
    }

    /**
     * Records which handle, if any, is under the finger. On the handle, blinking stops and the
     * caret stays solid for the whole drag, and the finger-to-centre offset is captured once.
     */
    @Override
    public boolean handleTouchDown(DocxView view, MotionEvent event) {
        super.handleTouchDown(view, event);
        touchPoint = null;
        cursorState = cursorHandle.stateAt(event.getX(),
                event.getY());
        if (cursorState == CursorState.WATER_DROP_START) {
            handler.removeCallbacks(blinkTask);
            cursorVisible = true;
            cursorHandle.show(CursorState.WATER_DROP_START);
            PointF center = cursorHandle.getCenter(cursorState);
            if (cursorState != CursorState.WATER_DROP_NONE
                    && center != null) {
                PointF dp = host.getCoordinateMapper().screenToCanvas(event.getX(),
                        event.getY());
                if (dragOffset == null) {
                    dragOffset = new PointF();
                    dragOffset.x = dp.x - center.x;
                    dragOffset.y = dp.y - center.y;
                }
            }
        }
        // Cleared on every touch down; handleTapConfirmed and handleTouchUp set it again for taps.
        editing = false;
        return true;
    }


    /**
     * Moves the caret to follow the dragged handle and returns a DragResult with all three flags
     * set. Without a handle under the finger, it only may hide the popup and returns a default
     * result.
     */
    @Override
    public DragResult handleTapUp(DocxView view, MotionEvent event) {
        if (touchPoint == null) {
            touchPoint = new PointF();
        }
        touchPoint.x = event.getX();
        touchPoint.y = event.getY();
        if (cursorState == CursorState.WATER_DROP_NONE) {
            touchPoint = null;
            if (!touchPending || hasTouchMoved(view, event)) {
                host.getEditCallback().hidePopup();
            }
            return new DragResult();
        }
        int dropPage = view.getCurPageIndex();
        PointF dp = host.getCoordinateMapper().screenToCanvas(event.getX(), event.getY());
        PointF fp = new PointF(dp.x, dp.y);
        // The target point is lifted above the finger so the caret lands above the handle. With an
        // offset y of 30 and a finger at canvas y 400, the hit test uses y 365. Without an offset,
        // it uses half the handle height.
        if (dragOffset != null) {
            fp.y = dp.y - dragOffset.y - 5;
        } else {
            fp.y = dp.y - cursorHandle.getSize(cursorState).y / 2;
        }
        DocumentPage page = controller.getPage(dropPage);
        fp = host.getCoordinateMapper().canvasToPage(page, fp);
        applyPosition(fp, view.getCurPageIndex(), false);
        cursorHandle.show(CursorState.WATER_DROP_START);
        // The popup is hidden unless this is a confirmed tap that did not move.
        if (!touchPending || hasTouchMoved(view, event)) {
            host.getEditCallback().hidePopup();
        }
        cursorVisible = true;
        return new DragResult(true, true, true);
    }


    /**
     * A long press on the handle is consumed without moving the caret. Elsewhere it places the
     * caret as a tap does, stops the pending blink so the caret is drawn solid, and hides the
     * popup.
     */
    @Override
    public boolean handleLongPress(DocxView view, MotionEvent event) {
        CursorState touchState = cursorHandle.stateAt(event.getX(), event.getY());
        if (touchState == CursorState.WATER_DROP_START) {
            return true;
        }
        int curPageIndex = pageView.getDocView().pageAtOffset(event.getY());
        PointF dp = host.getCoordinateMapper().screenToCanvas(event.getX(), event
                .getY());
        DocumentPage page = controller.getPage(curPageIndex);
        PointF fp = host.getCoordinateMapper().canvasToPage(page, dp);
        applyPosition(fp, curPageIndex, false);
        cursorHandle.show(CursorState.WATER_DROP_START);
        cursorHandle.hideDelayed(CursorState.WATER_DROP_START, 3000);
        refreshCursor();
        handler.removeCallbacks(blinkTask);
        cursorVisible = true;
        host.getEditCallback().hidePopup();
        return true;
    }


    @Override
    public boolean handleSingleTap(DocxView view, MotionEvent event) {
        selectAt(event.getX(), event.getY());
        return true;
    }


    /**
     * Like a confirmed tap, but passes true as the select argument of hitTest, and also asks the
     * view to refresh its cursor.
     */
    public void selectAt(float x, float y) {
        DocxView docView = pageView.getDocView();
        int curPageIndex = pageView.getDocView().pageAtOffset(y);
        PointF dp = host.getCoordinateMapper().screenToCanvas(x, y);
        DocumentPage page = controller.getPage(curPageIndex);
        dp = host.getCoordinateMapper().canvasToPage(page, dp);
        applyPosition(dp, docView.pageAtOffset(y), true);
        cursorHandle.show(CursorState.WATER_DROP_START);
        cursorHandle.hideDelayed(CursorState.WATER_DROP_START, 3000);
        refreshCursor();
    }

    @Override
    public void insertText(String text) {
        applyText(text, false);
    }

    private void notifyListener( Shape2 shape) {
        listener.onResult(shape);
    }

    /**
     * Works on a copy so the caller's bundle is not changed. Size arrives in pt and is stored in
     * px, the reverse of getTextStyleBundle. Character styles are only kept locally for the next
     * insert. Paragraph styles are kept and also applied to the document at once, after which the
     * style bundles are pushed again.
     */
    @Override
    public void applyEditAction(Bundle data) {
        if (data == null) {
            return;
        }
        Bundle copiedData = new Bundle(data);
        if (copiedData.containsKey("size")) {
            copiedData.putFloat("size", DocxUnitUtils.ptToPxFloat(copiedData.getFloat("size")));
        }
        String action = copiedData.getString("edit_action_type");
        if ("edit_set_style".equals(action)) {
            if (charStyle == null) {
                charStyle = new TextStyle();
            }
            charStyle.applyBundle(copiedData);
        } else if ("edit_set_para_pr".equals(action) ||
                "edit_set_para_style".equals(action)) {
            if (paraStyle == null) {
                paraStyle = new TextStyle();
            }
            paraStyle.applyBundle(copiedData);
            this.controller.applyBundleEdit(copiedData,
                    currentElement, currentElement, () -> applyStylesLater());
        }

    }

    /**
     * A null or invalid hit leaves the previous caret in place. Overrides are dropped only when
     * the left, top or bottom edge differs, since right is not compared. The input connection is
     * restarted when input is active. Any accepted element marks elementChanged.
     */
    @Override
    public void updateElement(HitState element) {
        if (element == null || element.isInvalid()) {
            return;
        }

        if (currentElement == null ||
                currentElement.rect.left != element.rect.left
                || currentElement.rect.top != element.rect.top ||
                currentElement.rect.bottom != element.rect.bottom) {
            clearCharStyle();
            clearParaStyle();
            if (host.isInputActive()) {
                host.getEditCallback().restartInput();
            }
        }
        currentElement = element;
        elementChanged = true;
    }

    @Override
    public void draw(Canvas canvas, int curPageIndex) {
        drawCursor(canvas, curPageIndex);
    }

    // 按位置重新定位光标并通知样式变化
    private void applyPosition(PointF point, int pageIndex, boolean select) {
        updateElement(controller.hitTest(null, point, pageIndex, select, false));
        host.getEditCallback().onTextStyleChanged(getTextStyleBundle());
        host.getEditCallback().onParagraphStyleChanged(getParagraphBundle());
    }

    /**
     * The controller applies the text asynchronously, and the resulting shape reaches the listener
     * through notifyListener.
     */
    @Override
    public void replaceTextWithCallback(String text) {
        if (currentElement == null) {
            return;
        }
        this.controller.applyStyleAsync(currentElement, text, this::notifyListener);
    }

    /**
     * The handle is hidden at once, and overrides are dropped before the controller deletes at the
     * caret.
     */
    @Override
    public void delete() {
        editing = false;
        host.getEditCallback().hidePopup();
        if (currentElement != null &&
                !currentElement.isInvalid()) {
            cursorHandle.hideDelayed(CursorState.WATER_DROP_START, 0);
            clearCharStyle();
            clearParaStyle();
            controller.applyOperation(currentElement);
        }
    }

    @Override
    public Object getText() {
        return null;
    }

    @Override
    public void destroy() {
        host.getEditCallback().hidePopup();
    }

    @Override
    public void appendText(String text) {
        applyText(text, true);
    }

    /**
     * Shared by insertText and appendText, which differ only in the append flag. A new TextStyle
     * built from the overrides is passed, so the mode's own override object is not handed to the
     * controller.
     */
    public void applyText(String text, boolean append) {

        editing = false;
        host.getEditCallback().hidePopup();
        if (currentElement == null ||
                currentElement.isInvalid()) {
            return;
        }
        cursorHandle.hideDelayed(CursorState.WATER_DROP_START,
                0);
        TextStyle charStyle = null;
        if (getCharStyle() != null) {
            charStyle = new TextStyle(getCharStyle());
        }
        this.controller.insertTextAt(currentElement, text, charStyle, append);
    }

    public void refreshCursor() {
        pageView.getDocView().refreshCursor();
    }

    /**
     * Sets the caret directly, without the override clearing, input restart and elementChanged
     * update done by updateElement.
     */
    public void setElement(HitState element) {
        this.currentElement = element;
        cursorHandle.show(CursorState.WATER_DROP_START);
        cursorHandle.hideDelayed(CursorState.WATER_DROP_START, 3000);
    }


    /**
     * Draws only on the caret's own page. The canvas is scaled and translated into page space, so
     * the caret rect can be used as is. Save and restore keep that transform from affecting the
     * handle, which is drawn in canvas coordinates at the caret's bottom-left.
     */
    private void drawCursor(Canvas canvas, int pageIndex) {
        if (currentElement == null ||
                currentElement.isInvalid()) {
            return;
        }
        if (currentElement.hidden) {
            return;
        }
        if (pageIndex != currentElement.pageIndex) {
            return;
        }
        DocumentPage page = controller.getPage(pageIndex);
        if (page == null) {
            return;
        }
        if (cursorVisible) {
            canvas.save();
            canvas.scale(host.getCoordinateMapper().getScaleX(page), host.getCoordinateMapper().getScaleY(page));
            canvas.translate(page.getOffsetX(), page.getOffsetY());
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(host.getCursorStyle().getWidth());
            paint.setColor(host.getCursorStyle().getColor());
            float cursorX = currentElement.rect.left;
            canvas.drawLine(cursorX, currentElement.rect.top,
                    cursorX, currentElement.rect.bottom,
                    paint);
            canvas.restore();
        }

        // 定时切换显示状态
        if (cursorState != CursorState.WATER_DROP_START) {
            scheduleBlink();
        }

        // 绘制水滴图标
        if (cursorHandle.isShowing(CursorState.WATER_DROP_START)) {
            float x = host.getCoordinateMapper().pageToCanvasX(page,
                    currentElement.rect.left);
            float y = host.getCoordinateMapper().pageToCanvasY(page,
                    currentElement.rect.bottom);
            cursorHandle.draw(canvas, pageIndex, x, y);
        }
    }

    /**
     * Removing the task before posting leaves at most one toggle queued, however often draw runs.
     */
    public void scheduleBlink() {
        handler.removeCallbacks(blinkTask);
        handler.postDelayed(blinkTask, host.getBlinkInterval());
    }

}
