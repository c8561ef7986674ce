package app.docx.render.shape;

import android.graphics.RectF;

import app.graphics.PageCanvas;
import app.layout.table.PictureDrawable;

/**
 * A picture shape: its drawable (the image, painted as the shape's fill) drawn into the shape's
 * box, and where the image came from.
 */
public class PictureShape extends Shape2 {
    public PictureDrawable drawable;
    public ImageRef imageRef;
    /** the fill a sheet drawing's picture is painted with, and the shape its box outline comes from */
    public Background fill;
    public Shape2 textShape;

    public PictureShape() {
    }

    /** the picture's drawable, which the package keeps the image bytes for */
    @Override
    public Background createHandler(Anchor anchor) {
        return drawable;
    }

    @Override
    public void draw(PageCanvas canvas) {
        if (hidden || drawable == null) {
            return;
        }
        Bounds bounds = getCurrentGeometry();
        canvas.save();
        bounds.applyTo(canvas);
        drawable.draw(canvas, new RectF(0, 0, bounds.width, bounds.height));
        canvas.restore();
    }
}
