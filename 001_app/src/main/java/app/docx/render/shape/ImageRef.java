package app.docx.render.shape;

/**
 * Where a picture's image comes from: its path (a package part or a file).
 */
public class ImageRef {
    /**
     * Null until set; the no-arg constructor sets nothing.
     */
    public String path;

    public ImageRef() {
    }
}
