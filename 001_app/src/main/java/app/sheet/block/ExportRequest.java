package app.sheet.block;

/**
 * The size of a bitmap an export renders the sheet into.
 */
public class ExportRequest {
    /**
     * Pixel size of the target bitmap; both fields stay mutable and no range is checked here.
     */
    public int width;
    public int height;

    public ExportRequest(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
