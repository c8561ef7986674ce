package app.docx.render.shape;

import android.graphics.RectF;

import app.graphics.PageCanvas;

/**
 * A floating shape as a page keeps it for drawing and hit testing: the shape, the element that
 * placed it (its owner) and the shape's index in that element.
 */
public class PartVisitable {
    public final Object owner;
    public final Shape2 shape;
    public int index;

    public PartVisitable(Object owner, Shape2 shape) {
        this.owner = owner;
        this.shape = shape;
    }

    public void draw(PageCanvas canvas) {
        shape.drawWith(canvas);
    }

    /** the shape's rectangle on the page */
    public RectF getBounds() {
        return shape.getRectInPage();
    }

    /** the shape hit at the point: a group's child there, else the shape itself */
    public Shape2 hitAt(float x, float y) {
        Shape2 child = shape.hitChild(x, y);
        return child != null ? child : shape;
    }
}
