package app.sheet.localview;

/**
 * The view a workbook draws in, as the workbook drives it: zoom, scroll, redraw.
 */
public interface ScrollableView {

    float getScaleRatio();

    /**
     * getScaleRatio reads back the scale currently in use.
     */
    void setZoomScale(float scale);

    /** Redraws the view. */
    void notifyDraw();

    /** Back to the first scale and scroll (the sheet changed). */
    void reset();

    void scrollTo(int x, int y);
}
