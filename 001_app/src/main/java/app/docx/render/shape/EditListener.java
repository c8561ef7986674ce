package app.docx.render.shape;

import android.graphics.RectF;

/**
 * What a shape is attached to the text by (the frame properties of a floating or inline shape
 * extend it): whether it may be dragged, the left edge it may not be moved past, and the
 * selection and drawn bounds the editor keeps for it.
 */
public class EditListener {

    protected boolean draggable;
    protected float leftBound;
    protected boolean selected;
    /** the anchor the shape was last selected or drawn on */
    protected Anchor anchor;
    /** the shape's bounds when last drawn for dragging, null before */
    protected RectF dragBounds;

    public EditListener() {
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getLeftBound() {
        return leftBound;
    }

    /**
     * The anchor is recorded on deselection too, so it stays the last one the shape was selected
     * or deselected on.
     */
    public void onSelect(Anchor anchor, boolean selected) {
        this.anchor = anchor;
        this.selected = selected;
    }

    /** a draggable shape was drawn on the anchor's page box at these bounds */
    public void onDraw(Anchor anchor, Object ref, LayoutBox page, RectF bounds) {
        // ref and page are not kept. bounds is held by reference, so a caller changing it later
        // changes dragBounds too.
        this.anchor = anchor;
        this.dragBounds = bounds;
    }
}
