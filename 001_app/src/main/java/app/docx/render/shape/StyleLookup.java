package app.docx.render.shape;

import android.graphics.RectF;

import app.graphics.Canvas2;

/**
 * A shape with its own look: fill (background), outline (border), the flip its text keeps, and
 * the box its content is laid out in. The fill is looked up per page through resolve.
 */
public abstract class StyleLookup extends Shape2 {
    public Background background = null;
    public BorderLine border = null;
    public Bounds flip = null;
    public RectF boxRect = new RectF();
    public RectF textRect = new RectF();

    /** The fill in effect for the page (a null page gives the shape's own fill). */
    public Background resolve(Anchor anchor) {
        return background;
    }

    @Override
    public Background createHandler(Anchor anchor) {
        return resolve(anchor);
    }

    /** Moves the canvas to where the shape is placed on the page: drawing position, then offset. */
    public void drawContent(Canvas2 canvas) {
        canvas.translate(drawingX, drawingY);
        if (offset != null) {
            canvas.translate(offset.x, offset.y);
        }
    }
}
