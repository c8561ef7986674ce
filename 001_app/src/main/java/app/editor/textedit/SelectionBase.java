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
 * A text selection on the paged document view: the touches the view hands it (press, move,
 * release), the range's marks, its rectangles, text and formats, and the edits on it. A touch
 * counts as moved once it left its press point by more than the touch slop.
 */
public abstract class SelectionBase {
    protected final ReaderContext context;
    /** Takes touches; a release turns it off. */
    protected boolean enabled;
    /** Where the touch that made the selection was (view coordinates), or null. */
    protected PointF touchPoint;
    private PointF pressPoint;

    protected SelectionBase(ReaderContext context) {
        this.context = context;
    }

    public boolean onPress(DocxView view, MotionEvent event) {
        // hasMoved measures from this point. An override that skips super leaves it unset, and
        // hasMoved then stays false.
        pressPoint = new PointF(event.getX(), event.getY());
        return true;
    }

    /**
     * A release keeps the press point, so later moves are measured against the last press.
     */
    public boolean onRelease(DocxView view, MotionEvent event) {
        return true;
    }

    protected boolean hasMoved(DocxView view, MotionEvent event) {
        // Before any press, nothing counts as moved.
        if (pressPoint == null) {
            return false;
        }
        // The slop is in pixels scaled for the display density and is looked up on every call.
        int slop = ViewConfiguration.get(context.getContext()).getScaledTouchSlop();
        // This is the straight-line distance and must be strictly larger than the slop. With slop
        // 8, a move of (6, 6) is 8.49 and counts; a move of (8, 0) does not.
        return Math.hypot(event.getX() - pressPoint.x, event.getY() - pressPoint.y) > slop;
    }

    public abstract void setMoving(boolean moving);

    public abstract boolean isMoving();

    public abstract boolean hasDropHandle();

    public abstract boolean isDraggingHandle();

    public abstract boolean canDrag(DocxView view, MotionEvent event);

    public abstract boolean canDragAt(DocxView view, MotionEvent event);

    public abstract boolean canStartTouch(DocxView view, MotionEvent event);

    public abstract DragResult onMove(DocxView view, MotionEvent event);

    public abstract boolean onLongPress(DocxView view, MotionEvent event);

    public abstract HitState getLastMark();

    public abstract void setLastMark(HitState mark);

    public abstract PointF getDragPoint();

    public abstract RectF getBounds();

    public abstract RectF getSelectionRect();

    public abstract void prepareRange();

    public abstract Bundle getFormatBundle();

    public abstract Bundle getParagraphBundle();

    public abstract void addHighlight();

    public abstract void commitPending();

    public abstract Object getSelectedText();

    public abstract void drawText(Canvas canvas, int pageIndex);

    public abstract void applyFormat(Bundle format);

    public abstract void insertText(String text);

    public abstract void setNoteText(String text);

    public abstract void delete();

    public abstract void destroy();

    public abstract void onTextInput(String text);

    public abstract void onRefresh();

    public abstract void onReset();

    public abstract void onDetach();

    public abstract void onFlush();
}
