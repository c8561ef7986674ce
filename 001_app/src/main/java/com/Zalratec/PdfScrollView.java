package com.Zalratec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.pdfium.PDFium;

/**
 * The pages of a document laid out top to bottom at the view width, with a gap between pages; maps
 * between page coordinates (PDF points, as PDFium reports the page size) and view coordinates. Each
 * visible page is drawn from a bitmap PDFium renders it into at its view size.
 */
public class PdfScrollView extends FrameLayout {
    /** The document's binding and handle (PdfReader searches through them). */
    final PDFium pdfium;
    final long document;
    private final float[] pageWidths;
    private final float[] pageHeights;
    private final Bitmap[] rendered;
    private int pageGap = 16;
    private int topBarHeight;
    private int bottomBarHeight;
    private final Paint sheet = new Paint();
    /**
     * A drag the annotation layer above hands on (outside annotation mode) scrolls the pages with the finger, from the
     * first page at its place down to the last page at the top.
     */
    private final GestureDetector drags = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int last = pageHeights.length - 1;
            scrollBy(0, Math.round(Math.max(-getScrollY(), Math.min(distanceY, getPageTop(last) - getPageTopOffset(last)))));
            return true;
        }
    });

    /** The pages of a document PDFium opened (its handle). */
    public PdfScrollView(Context context, PDFium pdfium, long document) {
        this(context, pdfium, document, pdfium.getPagesSize(document, 0, pdfium.getPageCount(document) - 1));
    }

    private PdfScrollView(Context context, PDFium pdfium, long document, float[] sizes) {
        this(context, pdfium, document, every(sizes, 0), every(sizes, 1));
    }

    /** Page sizes in page units, with no document: blank sheets. */
    public PdfScrollView(Context context, float[] pageWidths, float[] pageHeights) {
        this(context, null, 0, pageWidths, pageHeights);
    }

    private PdfScrollView(Context context, PDFium pdfium, long document, float[] pageWidths, float[] pageHeights) {
        super(context);
        this.pdfium = pdfium;
        this.document = document;
        this.pageWidths = pageWidths;
        this.pageHeights = pageHeights;
        rendered = new Bitmap[pageWidths.length];
        sheet.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /** Every second value of PDFium's page sizes (width, height of each page) from first. */
    private static float[] every(float[] sizes, int first) {
        float[] values = new float[sizes.length / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = sizes[2 * i + first];
        }
        return values;
    }

    /** The pages take the room they are given: they have no size of their own a host's wrap_content could take. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    /** Each page at its place: a visible one from its rendered bitmap; the others are let go. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pageWidths.length; i++) {
            float top = getPageTop(i) + getScrollY();
            boolean visible = getPageBottom(i) > 0 && getPageTop(i) < getViewHeight();
            Bitmap page = visible ? render(i) : null;
            if (page != null) {
                canvas.drawBitmap(page, 0, top, null);
            } else {
                canvas.drawRect(0, top, getViewWidth(), top + getPageHeight(i), sheet);
            }
            if (!visible && rendered[i] != null) {
                rendered[i].recycle();
                rendered[i] = null;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drags.onTouchEvent(event);
        return true;
    }

    /** Page index rendered at the view's width (kept while its size holds); null with no document. */
    private Bitmap render(int index) {
        int width = getViewWidth();
        int height = Math.round(getPageHeight(index));
        if (pdfium == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap page = rendered[index];
        if (page == null || page.getWidth() != width || page.getHeight() != height) {
            page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.WHITE);
            long pagePtr = pdfium.loadPage(document, index);
            pdfium.renderPage(document, pagePtr, 0, 0, width, height, page, true);
            pdfium.closePage(pagePtr);
            rendered[index] = page;
        }
        return page;
    }

    /** Closes the document. */
    public void close() {
        if (pdfium != null) {
            pdfium.closeDocument(document);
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
