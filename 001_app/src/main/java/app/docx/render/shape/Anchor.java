package app.docx.render.shape;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;

import app.graphics.PageCanvas;
import app.text.layout.TextLine;

/**
 * What text and shapes are laid out and drawn against: a page, a header/footer or a text box
 * (DocumentPage and its kin extend it). It hands paragraphs their line slots, draws shapes, takes
 * their touches, and answers the page state layout asks about (index, direction, visibility,
 * whether layout was cancelled or is done). The defaults describe a plain editable horizontal
 * area with no floating shapes: one slot spanning the band asked for.
 */
public class Anchor {
    protected int pageIndex;
    protected int state;
    protected boolean collapsed;
    protected boolean cancelled;
    protected boolean finished;
    protected boolean hidden;
    protected boolean readOnly;
    protected boolean vertical;
    protected boolean clipOverflow;
    protected int layer = -1;
    protected float width;
    protected float height;
    protected Object tag;
    protected Anchor owner;
    protected Background background;
    /** The shape pressed last (press / handleTouch). */
    protected Shape2 pressed;

    public Anchor() {
    }

    /** The area this one lies in (a text box's page); itself for a top-level area. */
    public Anchor getOwner() {
        return owner != null ? owner : this;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isInvisible() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isVertical() {
        return vertical;
    }

    /** The direction rows are measured in (true = vertical), as table rows ask for it. */
    public boolean getPosition() {
        return isVertical();
    }

    /** Whether inline shapes may reach past the slot they sit in (false: clipped to it). */
    public boolean clipsOverflow() {
        return clipOverflow;
    }

    public int getState() {
        return state;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** The object laying out against this area now (a cell or text box), or the area itself. */
    public Object getTag() {
        return tag != null ? tag : this;
    }

    public int getLayer() {
        return layer;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Background getBackground() {
        return background;
    }

    /** The line slots of a band (getHighlights). */
    public TextLine[] layoutLines(LayoutBox box, Object excluding) {
        return getHighlights(box, excluding);
    }

    /**
     * The line slots of a band left free by the floating shapes: with nothing floating in it, one
     * slot from the band's left to its right edge at its top.
     */
    public TextLine[] getHighlights(LayoutBox box, Object excluding) {
        TextLine line = new TextLine();
        line.leftEdge = box.left;
        line.rightEdge = box.right;
        line.top = box.top;
        return new TextLine[]{line};
    }

    /** Draws a shape on the canvas (a hidden area draws nothing). */
    public void drawShape(PageCanvas canvas, Shape2 shape) {
        if (!isHidden() && shape != null) {
            shape.draw(canvas);
        }
    }

    /** A touch at x on a shape: taken (true) when the area is editable. */
    public boolean handleTouch(Shape2 shape, int x) {
        if (isReadOnly()) {
            return false;
        }
        pressed = shape;
        return true;
    }

    public void press(Shape2 shape, int x, int y) {
        pressed = shape;
    }

    /** The activity the area is shown in; none for a plain area. */
    public Activity getActivity() {
        return null;
    }

    public boolean isEditable() {
        return !isReadOnly();
    }

    /** Whether drawing is stopped (the area's layout was cancelled). */
    public boolean isDrawStopped() {
        return isCancelled();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setHidden(boolean hide) {
        this.hidden = hide;
    }

    /** Takes a floating shape into the area at an item index; a plain area holds none. */
    public boolean bindShape(Shape2 shape, int index) {
        return false;
    }

    /** Where an anchored object is placed in its parent rectangle: its top left for a plain area. */
    public PointF getPointOf(Object index, RectF parent) {
        return parent != null ? new PointF(parent.left, parent.top) : null;
    }

    /** Fits a cell's shape to the area; a plain area keeps its own size. */
    public void scaleCell(Shape2 shape, int targetHeight, int index) {
    }

    /** Prepares the canvas before a cell's border is drawn; nothing to do for a plain area. */
    public void drawCellBorder(PageCanvas canvas, Shape2 cell) {
    }

    /** The document background drawn behind the area. */
    public Background getDocument() {
        return getBackground();
    }
}
