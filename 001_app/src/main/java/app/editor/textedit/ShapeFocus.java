/*
 * Tracks one selected shape in a document view and lets the user move or resize it by touch,
 * drawing a dashed frame, handles, a drop-position line and a faint bitmap preview while the
 * gesture runs. Touch-down either picks a resize handle (dragMode) or starts a move (dragging) and
 * records downPoint. Each move updates offsetPoint and looks up pendingItem as the drop target.
 * Touch-up hands the resulting rect or point to the DocumentApiImpl callback, and reset clears the
 * gesture state. While an edit is in flight, busy stops the frame from being drawn until the
 * completion lambda clears it. setHost, setCallback and setToolbar must be called before any touch
 * or draw method, since those dereference host, callback and toolbar without null checks.
 */
package app.editor.textedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import app.doc.event.ChangeEvent;
import app.doc.loader.DocumentApiImpl;
import app.doc.section.DocxView;
import app.doc.section.ReaderContext;
import app.doc.section.ThumbnailCache;
import app.doc.viewport.ViewMapper;
import app.docx.render.shape.ImageRef;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.Shape2;
import app.docx.render.shape.ShapeCallback;
import app.editor.layout.HitState;
import app.editor.layout.PageView;
import app.editor.textedit.LayoutPass.HandleType;
import app.editor.textedit.LayoutPass.ScaleAxis;
import app.layout.table.DocumentPage;

public class ShapeFocus implements HitResult, ShapeCallback {
    private static final String TAG = "ShapeFocus";
    private static final int FOCUS_TYPE = 304;

    /**
     * View coordinates where the gesture began; offsetPoint holds the current finger position
     * minus this point.
     */
    protected PointF downPoint;
    protected PointF offsetPoint;
    /**
     * Set only when a move starts, so a resize gesture leaves it null; compared with movePoint to
     * tell real motion from a still press.
     */
    protected PointF startPoint = null;
    protected PointF movePoint = null;

    /**
     * Set once in the constructor from a dp value; it is both the default minimum size and the cap
     * on the shorter side of the move preview in clampRect.
     */
    private final float maxSize;

    private final ReaderContext context;
    /**
     * Handle hit at touch-down; None means no resize is in progress, which is how isScaling
     * decides.
     */
    private HandleType dragMode = HandleType.None;
    /**
     * -1 marks raw sizes not yet read from the host; setPreview reads them once.
     */
    private float rawWidth = -1;
    private float rawHeight = -1;

    private boolean dragging = false;
    /**
     * Set when an edit is sent to the callback and cleared by endLoading or endAnimating;
     * volatile, so a write made on one thread is seen by the others.
     */
    private volatile boolean busy = false;

    /**
     * pendingItem is the drop target found during a drag; activeItem is the tapped item that
     * positions the overlay and drives moveToActivePage.
     */
    private HitState pendingItem = null;
    private HitState activeItem = null;

    /**
     * Shape rectangle in view space, replaced by updateBounds and by each onDraw with the live
     * gesture rect.
     */
    private RectF bounds = null;
    private Paint paint = null;
    private Bitmap preview;
    /**
     * Two flags that toggleOverlay flips, one for forced hiding and one for plain taps;
     * refreshOverlay reads both.
     */
    private boolean overlayHidden = false;
    private boolean overlayVisible = true;
    /**
     * Locked by chooseAxis on the first resize step of a gesture and cleared by reset.
     */
    private ScaleAxis scaleAxis = ScaleAxis.ByNone;
    private Shape2 host;
    private DocumentApiImpl callback;
    /**
     * Smallest size a resize may produce; starts at maxSize and may be lowered by setPreview.
     */
    private float minWidth;
    private float minHeight;
    private PageView toolbar;

    public ShapeFocus(ReaderContext context) {
        this.context = context;
        // The context is made ready before dpToPx is used.
        this.context.ensureReady();
        this.maxSize = this.context.dpToPx(101.333336f);
        this.minWidth = maxSize;
        this.minHeight = maxSize;
    }

    /**
     * Each call flips one flag: with forceHide it reads and updates overlayHidden, otherwise
     * overlayVisible. For example, with forceHide false and overlayVisible true, the menu is shown
     * and overlayVisible becomes false; the next such call cancels dispatcher work and sets it
     * back to true.
     */
    private void toggleOverlay(boolean forceHide) {
        boolean visible = overlayVisible;
        boolean next;
        if (forceHide ? !overlayHidden : visible) {
            showMenu();
            next = false;
        } else {
            context.getDispatcher().cancelAll();
            next = true;
        }
        if (forceHide) {
            overlayHidden = !next;
        } else {
            overlayVisible = next;
        }
    }

    /**
     * Works on a copy so the stored bounds stay the shape's own rect. Example: bounds
     * (100,100,300,200) with a move offset of (20,-10) gives (120,90,320,190); during a resize the
     * copy is reshaped by applyResize instead.
     */
    private RectF computeBounds() {
        updateBounds();
        RectF result = new RectF(this.bounds);
        if (offsetPoint == null) {
            return result;
        }
        if (isScaling()) {
            applyResize(result);
        } else {
            result.offset(offsetPoint.x, offsetPoint.y);
        }
        return result;
    }

    /**
     * Ends a gesture. overlayHidden becomes true, so the next refreshOverlay shows the menu;
     * activeItem, preview and the raw sizes survive.
     */
    private void reset() {
        dragMode = HandleType.None;
        scaleAxis = ScaleAxis.ByNone;
        dragging = false;
        downPoint = null;
        offsetPoint = null;
        startPoint = null;
        movePoint = null;
        pendingItem = null;
        overlayHidden = true;
    }

    /**
     * A preview bitmap, once received, takes priority. Otherwise only a PictureShape with a non-empty
     * image path gets anything shown, and that is the path text.
     */
    private void showPreview() {
        if (preview != null) {
            context.getDispatcher().setPreviewBitmap(preview);
            return;
        }
        if (!(host instanceof PictureShape)) {
            return;
        }
        PictureShape source = (PictureShape) host;
        ImageRef ref = source.imageRef;
        if (ref == null) {
            return;
        }
        if (TextUtils.isEmpty(ref.path)) {
            return;
        }
        context.getDispatcher().showText(source.imageRef.path);
    }

    /**
     * Completion for a move: bounds are re-read from the host's updated rect before busy is
     * cleared, so the next frame draws at the new place.
     */
    private void endAnimating() {
        updateBounds();
        busy = false;
    }

    /**
     * Completion for a resize, same order as endAnimating.
     */
    private void endLoading() {
        updateBounds();
        busy = false;
    }

    public void setCallback(DocumentApiImpl callback) {
        this.callback = callback;
    }

    @Override
    public DragResult onTouchMove(DocxView view, MotionEvent event) {
        // Only an active move or resize updates state; other moves are ignored.
        if (isScaling() || dragging) {
            if (movePoint == null) {
                movePoint = new PointF();
            }
            movePoint.set(event.getX(), event.getY());
            String info = "onTouchMoveEvent: mDownPoint=" + startPoint + " mMovePoint=" + movePoint;
            // Motion away from the start closes dispatcher menus. startPoint is null during a
            // resize, so this only fires for moves; onTouchDown already closed menus for resizes.
            if (startPoint != null && !movePoint.equals(startPoint)) {
                context.getDispatcher().cancelAll();
                overlayHidden = false;
            }
            // The offset must be updated first, because updateSelection reaches computeBounds,
            // which reads offsetPoint.
            updateOffset(event.getX(), event.getY());
            updateSelection(event.getY());
        }

        return new DragResult(true, true, true);
    }

    @Override
    public boolean onTap(DocxView view, MotionEvent event) {
        // On a hit in read-only mode only the preview is shown. In editable mode the hit state at
        // the tapped page is resolved and the overlay toggled.
        boolean hit = hitTest(event);
        if (hit && !context.isEditable()) {
            showPreview();
            return true;
        }
        if (hit && context.isEditable()) {
            int pageIndex = toolbar.getPageLocator().pageIndexAt(event.getY());
            PointF point = context.getViewMapper().toPagePoint(event.getX(), event.getY());
            // The touch point is mapped to page coordinates and then through pointToView for the
            // tapped page, the form callback.hitTest receives.
            PointF pointF = context.getViewMapper().pointToView(callback.getPage(pageIndex), point);
            activeItem = callback.hitTest(null, pointF, pageIndex, false, true);
            toolbar.getPageLocator().clearHover();
            toggleOverlay(false);
        }
        return hit;
    }

    @Override
    public void destroy() {
        context.getDispatcher().cancelAll();
        preview = null;
    }

    @Override
    public boolean onTouchUp(DocxView view, MotionEvent event) {
        // The page under the finger's final Y decides the target page. onTouchDown sets only one
        // of dragMode and dragging, so at most one of applyScale and applyMove acts.
        int pageIndex = toolbar.getPageLocator().pageIndexAt(event.getY());
        if (context.isEditable()) {
            applyScale(pageIndex);
            applyMove(pageIndex);
        }
        // Gesture state is cleared even when the document is not editable.
        reset();
        return true;
    }

    @Override
    public boolean onLongPress(DocxView view, MotionEvent event) {
        return true;
    }

    @Override
    public void moveToActivePage() {
        if (activeItem != null) {
            scrollToItem(activeItem.pageIndex);
        }
    }

    @Override
    public boolean onDoubleTap(DocxView view, MotionEvent event) {
        return true;
    }

    @Override
    public void refreshOverlay() {
        if (!context.isEditable()) {
            return;
        }
        if (overlayHidden) {
            showMenu();
            return;
        }
        if (!overlayVisible) {
            return;
        }
        context.getDispatcher().cancelAll();
    }

    @Override
    public HitState getItem() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public RectF getOverlayRect() {
        // No rect without a live active item. Example with a 1000 px viewport: a shape spanning
        // 100 to 300 has its center at 200, above 500, so the result runs from 0 to 216; a lower
        // shape gets a zero-height rect at its top. viewHeight / 2 is integer division.
        if (activeItem == null || activeItem.isDetached()) {
            return null;
        }
        int viewHeight =
                context.getViewMapper().getViewport().getViewHeight();
        int pageIndex = activeItem.pageIndex;
        RectF viewRect = context.getViewMapper().toViewRect(bounds, pageIndex);
        float top = (viewRect.top + viewRect.bottom) / 2.0f;
        RectF result = new RectF();
        result.left = viewRect.left;
        result.right = viewRect.right;
        if (top < viewHeight / 2) {
            result.top = 0.0f;
            result.bottom = viewRect.bottom - 84.0f;
        } else {
            result.top = viewRect.top;
            result.bottom = result.top;
        }
        return result;
    }

    @Override
    public PointF getPoint() {
        return null;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void delete() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setActiveItem(HitState item) {
        this.activeItem = item;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setSubtitle(String subtitle) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void markBusy() {
        busy = true;
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public Bundle saveState() {
        return null;
    }

    /**
     * Sends a kind-2 ChangeEvent carrying the overlay rect; nothing is dispatched when
     * getOverlayRect returns null.
     */
    @Override
    public void showMenu() {
        RectF rect = getOverlayRect();
        if (rect == null) {
            return;
        }
        ChangeEvent event = new ChangeEvent();
        event.kind = 2;
        event.bounds = rect;
        event.scrollIntoView = true;
        event.editable = context.isEditable();
        event.readOnly = context.isReadOnly();
        event.target = null;
        event.notify = true;
        context.getDispatcher().dispatch(event);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setLabel(String label) {
    }

    /**
     * The raw size is read only on the first call that finds both sizes negative and a host set.
     * Example: raw width 60 with maxSize 150 gives minWidth 60, so a resize cannot shrink the
     * shape below its raw width; a negative raw size keeps maxSize.
     */
    @Override
    public void setPreview(Bitmap shape) {
        this.preview = shape;
        if (this.rawWidth < 0 && rawHeight < 0 && host != null) {
            this.rawWidth = host.getRawWidth();
            rawHeight = host.getRawHeight();
            if (this.rawWidth >= 0) {
                this.minWidth = Math.min(this.rawWidth, maxSize);
            } else {
                this.minWidth = maxSize;
            }

            if (rawHeight >= 0) {
                this.minHeight = Math.min(rawHeight, maxSize);
            } else {
                this.minHeight = maxSize;
            }
        }
    }

    @Override
    public RectF getRect() {
        return null;
    }

    @Override
    public boolean isDragging() {
        // True for both kinds of gesture, move and resize.
        return this.dragging || this.isScaling();
    }

    /**
     * Built once and reused: a dashed stroke drawn 10 on, 10 off.
     */
    public Paint getStrokePaint() {
        if (paint != null) {
            return paint;
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-10066330);
        paint.setStrokeWidth(4.0f);
        paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0));
        return paint;
    }

    public boolean isScaling() {
        return dragMode != HandleType.None;
    }


    /**
     * Host's in-page rect, then page rect, then view rect. If the host's page is not available,
     * the old bounds stay. The first call with no preview also asks the callback for a bitmap,
     * passing this object as the ShapeCallback.
     */
    public void updateBounds() {
        RectF localRect = host.getRectInPage();
        ViewMapper mapper = context.getViewMapper();
        DocumentPage localPage = callback.getPage(host.getLayer());
        if (localPage == null) {
            return;
        }
        RectF globalRect = mapper.toPageRect(localPage, localRect);
        this.bounds = context.getViewMapper().toViewRectOf(localPage, globalRect);
        requestPreview(this.bounds);
    }


    public void setToolbar(PageView toolbar) {
        this.toolbar = toolbar;
    }


    public void setHost(Shape2 host) {
        this.host = host;
    }

    /**
     * Fails when the host's page or bounds are missing, or when the touch Y lies on another page;
     * otherwise the page point is tested against bounds.
     */
    private boolean hitTest(MotionEvent event) {
        DocumentPage page = callback.getPage(host.getLayer());
        if (page == null) {
            return false;
        }
        if (bounds == null) {
            return false;
        }
        float viewY = event.getY();
        int pageIndex = context.getViewMapper().pageAtY(viewY);
        if (pageIndex != page.getPageIndex()) {
            return false;
        }
        PointF pointF = context.getViewMapper().toPagePoint(event.getX(), event.getY());
        return bounds.contains(pointF.x, pointF.y);
    }

    /**
     * Only for a resize that has moved. The live rect is converted to a global rect on the host's
     * page, and busy stays set until endLoading runs.
     */
    private void applyScale(int pageIndex) {
        if (!isScaling() || offsetPoint == null) {
            return;
        }
        RectF rect = computeBounds();
        DocumentPage hostPage = callback.getPage(host.getLayer());
        RectF globalRect = context.getViewMapper().toGlobalRect(hostPage, rect);
        busy = true;
        // The lower of the two page indices is used, e.g. finger on page 3 with the host on page 2
        // gives 2.
        int targetIndex = Math.min(pageIndex, host.getLayer());
        callback.applyObjectEdit(targetIndex, host, globalRect, pendingItem, () -> this.endLoading());
    }

    /**
     * Needs a drop target from updateSelection, so a move that never reached onTouchMove sends
     * nothing.
     */
    private void applyMove(int pageIndex) {
        if (!dragging || offsetPoint == null || pendingItem == null) {
            return;
        }
        busy = true;
        DocumentPage hitPage = callback.getPage(pageIndex);
        // The total offset is mapped for the finger's page and shifted by that page's getScaleX
        // and getOffsetY values before being sent.
        PointF converted = context.getViewMapper().pointToView(hitPage, offsetPoint);
        PointF movedPoint = new PointF();
        movedPoint.y = converted.y + hitPage.getScaleX();
        movedPoint.x += converted.x + hitPage.getOffsetY();
        // The drop target takes the host's layer before the callback sees it.
        pendingItem.layer = host.getLayer();
        int targetIndex = Math.min(pageIndex, host.getLayer());
        callback.moveObjectAt(targetIndex, host, pendingItem, movedPoint, () -> this.endAnimating());
    }

    @Override
    public boolean onTouchDown(DocxView view, MotionEvent event) {
        if (context.isEditable()) {
            PointF pagePoint = context.getViewMapper().toPagePoint(event.getX(), event.getY());
            ThumbnailCache handleStyle = context.getHandleStyle();
            // The handle test also receives the smaller of the two minimum sizes.
            dragMode = LayoutPass.hitHandle(pagePoint, bounds, handleStyle, Math.min(minWidth, minHeight));
            // Resize: record the origin and close menus. Otherwise a press inside starts a move,
            // and a press outside toggles the forced-hide flag.
            if (isScaling()) {
                updateOrigin(event.getX(), event.getY());
                context.getDispatcher().cancelAll();
                overlayHidden = false;
            } else {
                if (hitTest(event)) {
                    dragging = true;
                    startPoint = new PointF(event.getX(), event.getY());
                    updateOrigin(event.getX(), event.getY());
                } else {
                    toggleOverlay(true);
                }
            }
        }
        return true;
    }

    /**
     * Centre of the live rect, shifted one page height toward the requested page. Example: centre
     * y 900, page view height 1200, next page requested, gives -300.
     */
    private PointF pointForItem(int desiredIndex) {
        RectF rect = computeBounds();
        DocumentPage currentPage = callback.getPage(host.getLayer());
        float offset = context.getViewMapper().viewHeightOf(currentPage, currentPage.getLayoutHeight());
        if (desiredIndex > currentPage.getPageIndex()) {
            rect.top -= offset;
            rect.bottom -= offset;
        } else if (desiredIndex < currentPage.getPageIndex()) {
            rect.top += offset;
            rect.bottom += offset;
        }
        return new PointF(rect.centerX(), rect.centerY());
    }


    /**
     * Only in editable mode and for an in-range page index. The hit state at the host's centre on
     * that page is found first, then passed to notifyItem after applyAt completes.
     */
    public void scrollToItem(final int item) {
        if (!context.isEditable()) {
            return;
        }
        if (item < 0 || item >= callback.getPageCount()) {
            return;
        }
        busy = true;
        RectF currentRect = this.host.getRectInPage();
        PointF center = new PointF(currentRect.centerX(), currentRect.centerY());
        HitState target = callback.hitTest(null, center, item, true, true);
        callback.applyAt(item, host, () -> this.notifyItem(target));
    }

    /**
     * Only acts during a move with real motion. The rect is replaced by one whose top-left is the
     * finger's page point, shifted a page height when the finger is over another page, and whose
     * shorter side is capped at maxSize with the aspect ratio kept. Example: bounds 400x200 with
     * maxSize 150 gives 300x150.
     */
    private void clampRect(RectF output) {
        if (!dragging || movePoint == null || output == null) {
            return;
        }
        if (startPoint == null || startPoint.equals(movePoint)) {
            return;
        }
        ViewMapper mapper = context.getViewMapper();
        PointF pagePoint = mapper.toPagePoint(movePoint.x, movePoint.y);
        int desiredPage = toolbar.getPageLocator().pageIndexAt(movePoint.y);

        DocumentPage currentPage = callback.getPage(this.host.getLayer());
        float offset = mapper.viewHeightOf(currentPage, currentPage.getLayoutHeight());
        if (desiredPage < currentPage.getPageIndex()) {
            pagePoint.y -= offset;
        } else if (desiredPage > currentPage.getPageIndex()) {
            pagePoint.y += offset;
        }
        output.left = pagePoint.x;
        output.top = pagePoint.y;

        float max = maxSize;

        float aspectRatio = this.bounds.width() / this.bounds.height();
        float newRight;
        float newBottom;
        if (this.bounds.width() <= bounds.height()) {
            newRight = Math.min(max, this.bounds.width());
            newBottom= newRight / aspectRatio;
        } else {
            newBottom = Math.min(max, this.bounds.height());
            newRight= aspectRatio * newBottom;
        }
        float left = output.left;
        float top = output.top;
        output.set(left, top, left + newRight, top + newBottom);
    }

    /**
     * Claims the touch only in editable mode and only when it lands on the shape.
     */
    @Override
    public boolean canHandleTouch(DocxView view, MotionEvent event) {
        if (!context.isEditable()) {
            return false;
        }
        return hitTest(event);
    }

    /**
     * Completion for scrollToItem: refreshes the edit with the new hit state and hands it to the
     * toolbar's hit handler.
     */
    private void notifyItem(HitState state) {
        callback.refreshEdit(state);
        toolbar.getHitHandler().setHit(state);
    }

    /**
     * Does nothing before an origin is recorded. The offset is the total since touch-down, not a
     * per-event step, so computeBounds can apply it to freshly read bounds each time.
     */
    private void updateOffset(float x, float y) {
        if (downPoint == null) {
            return;
        }
        if (offsetPoint == null) {
            offsetPoint = new PointF();
        }
        offsetPoint.x = x - downPoint.x;
        offsetPoint.y = y - downPoint.y;
    }

    private void updateOrigin(float x, float y) {
        if (downPoint == null) {
            downPoint = new PointF();
        }
        downPoint.x = x;
        downPoint.y = y;
    }

    /**
     * Only while moving or resizing: the bitmap is stretched into the rect at alpha 50 of 255.
     */
    private void drawPreview(Canvas canvas, RectF bounds) {
        if (preview == null) {
            return;
        }
        if (!isDragging()) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(50);
        canvas.drawBitmap(preview, null, bounds, paint);
    }


    /**
     * Hit-tests where the shape's centre would land on the page under the finger; the result
     * becomes pendingItem for applyMove and drawItem.
     */
    private void updateSelection(float y) {
        int pageIndex = toolbar.getPageLocator().pageIndexAt(y);
        PointF point = pointForItem(pageIndex);
        PointF pointF = context.getViewMapper().pointToView(callback.getPage(pageIndex), point);
        pendingItem = callback.hitTest(null, pointF, pageIndex, true, false);
    }

    /**
     * Draws a vertical line at the left edge of pendingItem's rect in page coordinates; save and
     * restore keep the scale and translate from affecting later drawing.
     */
    private void drawItem(Canvas canvas, int pageIndex) {
        if (isItemActive(pageIndex)) {
            return;
        }
        DocumentPage page = callback.getPage(pageIndex);
        if (page == null) {
            return;
        }
        ViewMapper mapper = context.getViewMapper();
        canvas.save();
        canvas.scale(mapper.scaleXOf(page), mapper.scaleYOf(page));
        canvas.translate(page.getOffsetY(), page.getScaleX());
        TextPaint linePaint = new TextPaint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(context.getHandleStyle().getStrokeWidth());
        linePaint.setColor(context.getHandleStyle().getColor());
        canvas.drawLine(pendingItem.rect.left, pendingItem.rect.top, pendingItem.rect.left, pendingItem.rect.bottom, linePaint);
        canvas.restore();
    }

    /**
     * On the host's page and when not busy it draws the frame, handles, drop line and preview;
     * otherwise only the drop line.
     */
    @Override
    public void onDraw(Canvas canvas, int viewIndex) {
        if (!context.isEditable()) {
            return;
        }
        DocumentPage page = callback.getPage(host.getLayer());
        if (page == null || page.getPageIndex() != viewIndex || busy) {
            drawItem(canvas, viewIndex);
            return;
        }
        RectF viewRect = computeBounds();
        // The live gesture rect becomes bounds before clampRect reshapes the drawn copy, so later
        // hit tests and handle tests use where the shape now appears.
        this.bounds = new RectF(viewRect);
        clampRect(viewRect);
        drawFrame(canvas, viewRect);
        LayoutPass.drawHandles(canvas, viewRect, context.getHandleStyle());
        drawItem(canvas, viewIndex);
        drawPreview(canvas, viewRect);
    }

    /**
     * True means skip drawing: no usable pendingItem, or one on another page.
     */
    private boolean isItemActive(int pageIndex) {
        if (pendingItem == null || pendingItem.isDetached() || pendingItem.stale) {
            return true;
        }
        return pageIndex != pendingItem.pageIndex;
    }


    /**
     * Only the first call in a gesture decides: the larger magnitude wins and a tie goes to X.
     */
    private void chooseAxis(double offX, double offY) {
        if (scaleAxis != ScaleAxis.ByNone) {
            return;
        }
        if (offX >= offY) {
            scaleAxis = ScaleAxis.ByX;
        } else {
            scaleAxis = ScaleAxis.ByY;
        }
    }

    private void requestPreview(RectF bounds) {
        if (preview == null) {
            callback.requestBitmap(host, bounds, this);
        }
    }

    /**
     * Corner drags scale both sides along the locked axis. Example: 200x100 with ByX and gapX 50
     * sets right +50 and bottom +25. Shrinking is stopped at the minimum: width 200, minWidth 150
     * and gapX -80 gives gapX -50. Side drags move one edge only, and a direction of 0 leaves the
     * rect unchanged.
     */
    private void applyResize(RectF bounds) {
        if (bounds == null) {
            return;
        }
        if (offsetPoint == null) {
            return;
        }
        double offX = offsetPoint.x;
        double offY = offsetPoint.y;
        double magnitudeX = Math.abs(offX);
        double magnitudeY = Math.abs(offY);
        chooseAxis(magnitudeX, magnitudeY);
        int direction = dragMode.directionOf(offsetPoint, scaleAxis);
        if (direction == 0) {
            return;
        }
        String log = "doScale: offX=" + offX + " offY=" + offY + " direction=" + direction;
        if (dragMode.isCornerDrag()) {
            double gapX = magnitudeX * direction;
            double gapY = magnitudeY * direction;
            double boundsWidth = bounds.width();
            double boundsHeight = bounds.height();
            if (scaleAxis == ScaleAxis.ByX) {
                if (boundsWidth + gapX < minWidth) {
                    gapX = (minWidth - boundsWidth);
                }
                bounds.right = (float) (bounds.right + gapX);
                double newHeight = gapX * boundsHeight / boundsWidth;
                bounds.bottom = (float) (bounds.bottom + newHeight);
            } else {
                if (boundsHeight + gapY < minHeight) {
                    gapY = (minHeight - boundsHeight);
                }
                double newWidth = boundsWidth * gapY / boundsHeight;
                bounds.right = (float) (bounds.right + newWidth);
                bounds.bottom = (float) (bounds.bottom + gapY);
            }
            if (bounds.width() < minWidth) {
                bounds.right = bounds.left + minWidth;
            }
            if (bounds.height() < minHeight) {
                bounds.bottom = bounds.top + minHeight;
            }
        } else if (dragMode.isRightSide()) {
            bounds.right = (float) (bounds.right + magnitudeX * direction);
            float currentWidth = bounds.width();
            if (currentWidth < minWidth) {
                bounds.right = bounds.left + minWidth;
            }
        } else if (dragMode.isBottomSide()) {
            bounds.bottom = (float) (bounds.bottom + magnitudeY * direction);
            float currentHeight = bounds.height();
            if (currentHeight < minHeight) {
                bounds.bottom = bounds.top + minHeight;
            }
        }
        // The result is then limited by the host page's clampToPage and fitToPage.
        if (isScaling()) {
            DocumentPage page = callback.getPage(host.getLayer());
            context.getViewMapper().clampToPage(page, bounds);
            context.getViewMapper().fitToPage(page, bounds);
        }
    }

    /**
     * The shared dashed paint is used for the frame.
     */
    private void drawFrame(Canvas canvas, RectF bounds) {
        Paint strokePaint = getStrokePaint();
        canvas.drawRect(bounds, strokePaint);
    }
}
