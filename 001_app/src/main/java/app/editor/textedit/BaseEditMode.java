package app.editor.textedit;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.doc.section.DocxView;
import app.doc.section.ReaderContext;
import app.editor.layout.HitState;

/**
 * An edit mode of the paged document view (the caret's): the touches the view hands it, the
 * element it edits at, the styles it reports and the text edits it takes. A touch counts as moved
 * once it left its down point by more than the touch slop.
 */
public abstract class BaseEditMode {
    protected final ReaderContext context;
    /** A tap is under way: set by a confirmed tap, cleared when the touch ends. */
    protected boolean touchPending;
    private PointF downPoint;

    protected BaseEditMode(ReaderContext context) {
        this.context = context;
    }

    public boolean handleTouchDown(DocxView view, MotionEvent event) {
        // Replaced on every down; hasTouchMoved measures from the latest one.
        downPoint = new PointF(event.getX(), event.getY());
        return true;
    }

    public boolean handleTouchUp(DocxView view, MotionEvent event) {
        // Takes every lift by default and keeps downPoint, so a later hasTouchMoved still measures
        // from the last down.
        return true;
    }

    protected boolean hasTouchMoved(DocxView view, MotionEvent event) {
        // Before any down, no touch counts as moved.
        if (downPoint == null) {
            return false;
        }
        // Slop in pixels for the display, read fresh on each call.
        int slop = ViewConfiguration.get(context.getContext()).getScaledTouchSlop();
        // Strictly more than the slop: with slop 8, a move of (6, 8) is 10 away and counts as
        // moved; exactly 8 does not.
        return Math.hypot(event.getX() - downPoint.x, event.getY() - downPoint.y) > slop;
    }

    public abstract HitState getCurrentElement();

    public abstract boolean hasCurrentElement();

    public abstract boolean isActive();

    public abstract void setActive(boolean active);

    public abstract RectF getBounds();

    public abstract RectF getBoundingRect();

    public abstract PointF getTouchPoint();

    public abstract void commitElement();

    public abstract void onShow();

    public abstract void onHide();

    public abstract void flushPendingChange();

    public abstract void dispatchChange();

    public abstract Bundle getTextStyleBundle();

    public abstract Bundle getParagraphBundle();

    public abstract void onFocusGained();

    public abstract void onFocusLost();

    public abstract boolean shouldHandleDrag(DocxView view, MotionEvent event);

    public abstract boolean isDragging();

    public abstract boolean handleTapConfirmed(DocxView view, MotionEvent event);

    public abstract DragResult handleTapUp(DocxView view, MotionEvent event);

    public abstract boolean handleLongPress(DocxView view, MotionEvent event);

    public abstract boolean handleSingleTap(DocxView view, MotionEvent event);

    public abstract void insertText(String text);

    public abstract void appendText(String text);

    public abstract void applyEditAction(Bundle data);

    public abstract void updateElement(HitState element);

    public abstract void draw(Canvas canvas, int pageIndex);

    public abstract void replaceTextWithCallback(String text);

    public abstract void delete();

    public abstract Object getText();

    public abstract void destroy();
}
