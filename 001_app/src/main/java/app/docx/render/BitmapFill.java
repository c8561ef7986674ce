package app.docx.render;

import app.docx.render.shape.Background;

/** A fill painted from an image file (path). */
public class BitmapFill extends Background {
    /**
     * The image file's path; ShapeNode still paints only the inherited color, not the image.
     */
    public String path;
}
