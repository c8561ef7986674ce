package app.doc.section;

/**
 * A page queued on the RenderService: the size it is drawn at, the part of it that is visible,
 * and whether the bitmap is handed to the view when drawn. A negative page index stops the
 * service.
 */
public class RenderTask {
    /**
     * A negative value means stop, so page indices start at 0.
     */
    public int pageIndex;
    public int width;
    public int height;
    public int visibleWidth;
    public int visibleHeight;
    public boolean deliverBitmap;
}
