package app.editor.textedit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;

import app.doc.section.ReaderContext;

import java.util.EnumMap;

/**
 * The drop-shaped handles under the caret and at a selection's ends: each is drawn below its
 * anchor (canvas coordinates), is hit within its circle, and shows until it is hidden (at once or
 * after a delay).
 */
public class CursorHandle {
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CursorState mode = CursorState.WATER_DROP_START;
    private final EnumMap<CursorState, PointF> centers = new EnumMap<>(CursorState.class);
    /** Uptime (ms) until which each handle shows. */
    private final EnumMap<CursorState, Long> shownUntil = new EnumMap<>(CursorState.class);

    public CursorHandle(ReaderContext context) {
        // 10 dp in pixels; the hit circle and the handle size follow from it.
        radius = context.dpToPx(10);
        ReaderContext.CursorStyle style = context.getCursorStyle();
        // Without a cursor style the paint takes this fixed ARGB colour.
        paint.setColor(style != null ? style.getColor() : 0xFF1E88E5);
    }

    public void setMode(CursorState mode) {
        this.mode = mode;
    }

    public CursorState getMode() {
        return mode;
    }

    public void show(CursorState state) {
        // Long.MAX_VALUE keeps the handle shown until hideDelayed sets an end.
        shownUntil.put(state, Long.MAX_VALUE);
    }

    /** A shown handle hides delay ms from now. */
    public void hideDelayed(CursorState state, long delay) {
        // A hidden handle stays hidden; for a shown one, delay 300 at uptime 1000 hides it at
        // 1300.
        if (isShowing(state)) {
            shownUntil.put(state, SystemClock.uptimeMillis() + delay);
        }
    }

    public boolean isShowing(CursorState state) {
        Long until = shownUntil.get(state);
        // A handle never shown reads hidden, and so does one at exactly its end time.
        return until != null && SystemClock.uptimeMillis() < until;
    }

    /** The shown handle whose circle holds the point, else none. */
    public CursorState stateAt(float x, float y) {
        // Start is tried before end, so where the circles overlap the start handle wins.
        for (CursorState state : new CursorState[] {CursorState.WATER_DROP_START, CursorState.WATER_DROP_END}) {
            PointF center = centers.get(state);
            // A handle not drawn yet has no centre; the circle's edge counts as inside.
            if (center != null && isShowing(state) && Math.hypot(x - center.x, y - center.y) <= radius) {
                return state;
            }
        }
        return CursorState.WATER_DROP_NONE;
    }

    public CursorState findHandle(float x, float y) {
        return stateAt(x, y);
    }

    /** The centre the handle was last drawn at (null before). */
    public PointF getCenter(CursorState state) {
        return centers.get(state);
    }

    public PointF getHandlePosition(CursorState state) {
        return getCenter(state);
    }

    public PointF getSize(CursorState state) {
        return new PointF(radius * 2, radius * 2);
    }

    public PointF getHandleSize(CursorState state) {
        return getSize(state);
    }

    /** The caret's handle below (x, y). */
    public void draw(Canvas canvas, int pageIndex, float x, float y) {
        // Unlike drawStartHandle this does not mark the handle shown.
        drawHandle(canvas, CursorState.WATER_DROP_START, x, y);
    }

    public void drawStartHandle(Canvas canvas, int pageIndex, float x, float y) {
        show(CursorState.WATER_DROP_START);
        drawHandle(canvas, CursorState.WATER_DROP_START, x, y);
    }

    public void drawEndHandle(Canvas canvas, int pageIndex, float x, float y) {
        show(CursorState.WATER_DROP_END);
        drawHandle(canvas, CursorState.WATER_DROP_END, x, y);
    }

    private void drawHandle(Canvas canvas, CursorState state, float x, float y) {
        // The centre is one radius below the anchor, so the circle's top touches it; a 2 px stem
        // joins them.
        PointF center = new PointF(x, y + radius);
        centers.put(state, center);
        canvas.drawCircle(center.x, center.y, radius, paint);
        canvas.drawRect(x - 1, y, x + 1, center.y, paint);
    }
}
