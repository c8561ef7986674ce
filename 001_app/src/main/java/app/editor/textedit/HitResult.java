package app.editor.textedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import app.doc.section.DocxView;
import app.editor.layout.HitState;

/**
 * What a touch on a page hit and now handles (a shape's focus, a text selection): it follows the
 * touch events the view hands it, draws its overlay, shows its menu and keeps its state across a
 * pause.
 */
public interface HitResult {
    boolean canHandleTouch(DocxView view, MotionEvent event);

    boolean onTouchDown(DocxView view, MotionEvent event);

    /**
     * A move answers with a DragResult: taken or not, redraw, keep dragging.
     */
    DragResult onTouchMove(DocxView view, MotionEvent event);

    boolean onTouchUp(DocxView view, MotionEvent event);

    boolean onTap(DocxView view, MotionEvent event);

    boolean onDoubleTap(DocxView view, MotionEvent event);

    boolean onLongPress(DocxView view, MotionEvent event);

    boolean isDragging();

    void onDraw(Canvas canvas, int viewIndex);

    void refreshOverlay();

    RectF getOverlayRect();

    RectF getRect();

    PointF getPoint();

    HitState getItem();

    void setActiveItem(HitState item);

    Object getTag();

    Bundle getExtras();

    boolean isEmpty();

    boolean isVisible();

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setLabel(String label);

    void setPreview(Bitmap preview);

    void showMenu();

    void markBusy();

    void moveToActivePage();

    void clear();

    void delete();

    void destroy();

    void onPause();

    void onStop();

    /**
     * The state to keep across a pause; restoreState takes such a bundle back.
     */
    Bundle saveState();

    void restoreState(Bundle bundle);
}
