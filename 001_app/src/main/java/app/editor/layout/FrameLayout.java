package app.editor.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import app.editor.textedit.HitResult;
import app.layout.table.ContinuedFrameLayout;
import app.layout.table.DocumentPage;

import java.util.ArrayList;

/** The editing side of a frame laid out on a page: its element's node answers. */
public class FrameLayout extends ElementLayout {
    private final ContinuedFrameLayout frame;
    /**
     * May be null; every answer then is that of a node with nothing in it.
     */
    private final ElementNode element;

    public FrameLayout(ContinuedFrameLayout frame, ElementNode element) {
        this.frame = frame;
        this.element = element;
    }

    @Override
    public boolean isHidden() {
        return element != null && element.isRemoved();
    }

    @Override
    public boolean isLaidOut() {
        // A hidden element takes no room.
        return isHidden();
    }

    @Override
    public boolean isEmptyNode() {
        // A missing element counts as empty.
        return element == null || element.isEmpty();
    }

    @Override
    public HitResult getHitInfo(PointF point, DocumentPage page, int pageIndex) {
        // The page index goes to the element as its move argument.
        return element != null ? element.findPosition(point, page, pageIndex) : null;
    }

    @Override
    public boolean handleTouch(CaretPosition caret, float x, float y, DocumentPage page, boolean before, int subIndex) {
        // The caret is passed where the element takes a HitState, so CaretPosition is a HitState.
        return element != null && element.handleTouch(caret, x, y, page, before, subIndex);
    }

    @Override
    public void collectRects(CaretPosition start, CaretPosition end, ArrayList<RectF> rects, int subIndex) {
        if (element != null) {
            // A zero offset: the rectangles are not shifted.
            element.collectRects(start, end, rects, subIndex, new PointF());
        }
    }

    @Override
    public void collectRectsText(CaretPosition start, CaretPosition end, ArrayList<RectF> rects, int subIndex,
            StringBuilder text) {
        if (element != null) {
            element.collectRectsText(start, end, rects, subIndex, new PointF(), text);
        }
    }

    @Override
    public String extractText(CaretPosition start, CaretPosition end, int subIndex) {
        return element != null ? element.extractText(start, end, subIndex) : "";
    }

    @Override
    public boolean canDelete(CaretPosition caret) {
        return element != null && element.canDelete(caret);
    }

    @Override
    public boolean processCommand(RenderQueue queue, CaretPosition caret, CaretPosition start, CaretPosition end,
            TextStyle style) {
        return element != null && element.processCommand(queue, caret, start, end, style);
    }
}
