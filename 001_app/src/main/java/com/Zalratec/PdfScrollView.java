package com.Zalratec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.widget.FrameLayout;

/**
 * The pages of a document laid out top to bottom at the view width, with a gap between pages; maps
 * between page coordinates (PDF points, as PdfRenderer reports the page size) and view coordinates.
 */
public class PdfScrollView extends FrameLayout {
    private final float[] pageWidths;
    private final float[] pageHeights;
    private int pageGap = 16;
    private int topBarHeight;
    private int bottomBarHeight;
    private final Paint sheet = new Paint();

    public PdfScrollView(Context context, PdfRenderer renderer) {
        this(context, new float[renderer.getPageCount()], new float[renderer.getPageCount()]);
        for (int i = 0; i < pageWidths.length; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            pageWidths[i] = page.getWidth();
            pageHeights[i] = page.getHeight();
            page.close();
        }
    }

    /** Page sizes in page units. */
    public PdfScrollView(Context context, float[] pageWidths, float[] pageHeights) {
        super(context);
        this.pageWidths = pageWidths;
        this.pageHeights = pageHeights;
        sheet.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /** Each page as a blank sheet at its place: what is on it is PDFium's to draw, which is not in the tree. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pageWidths.length; i++) {
            float top = getPageTop(i) + getScrollY();
            canvas.drawRect(0, top, getViewWidth(), top + getPageHeight(i), sheet);
        }
    }

    public void setBarHeights(int top, int bottom) {
        topBarHeight = top;
        bottomBarHeight = bottom;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public int getBottomBarHeight() {
        return bottomBarHeight;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    /** The gap kept above each page. */
    public int getPageTopOffset(int index) {
        return pageGap;
    }

    /** View pixels per page unit of page index. */
    private float zoom(int index) {
        return getViewWidth() / pageWidths[index];
    }

    public float getPageHeight(int index) {
        return pageHeights[index] * zoom(index);
    }

    public float getPageAspectRatio(int index) {
        return pageHeights[index] / pageWidths[index];
    }

    public float getPageTop(int index) {
        float top = pageGap;
        for (int i = 0; i < index; i++) {
            top += getPageHeight(i) + pageGap;
        }
        return top - getScrollY();
    }

    public float getPageBottom(int index) {
        return getPageTop(index) + getPageHeight(index);
    }

    /** The page at view height y; a y in the gap after a page, or past the last page, gives that page. */
    public int getPageIndexAtY(float y) {
        int last = pageHeights.length - 1;
        for (int i = 0; i < last; i++) {
            if (y < getPageBottom(i) + pageGap) {
                return i;
            }
        }
        return Math.max(last, 0);
    }

    /** A length in page units of page index, in view pixels. */
    public float getScaledValue(int index, float value) {
        return value * zoom(index);
    }

    public PointF pageToView(int index, float x, float y) {
        float zoom = zoom(index);
        return new PointF(x * zoom, getPageTop(index) + y * zoom);
    }

    public PointF viewToPage(float x, float y, int index) {
        float zoom = zoom(index);
        return new PointF(x / zoom, (y - getPageTop(index)) / zoom);
    }
}
