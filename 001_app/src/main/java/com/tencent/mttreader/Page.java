package com.tencent.mttreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A page buffer: a bitmap with its canvas and the laid-out page it currently shows. */
public class Page {
    /**
     * Shared, and returned while no layout is set.
     */
    private static final Position NONE = new Position(-1, -1, -1);

    public int index;
    public int pageId;
    public int pageIndex;
    public int top;
    public boolean dirty;
    public boolean rendered;
    public boolean stale;

    private Bitmap bitmap;
    private Canvas canvas;
    private LayoutState layout;

    public Page() {
    }

    public void allocateBitmap(int width, int height, Bitmap.Config config) {
        // The same size keeps the buffer and what it shows; any other size makes a new one.
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return;
        }
        createBitmap(width, height, config);
    }

    public void createBitmap(int width, int height, Bitmap.Config config) {
        bitmap = Bitmap.createBitmap(width, height, config);
        canvas = new Canvas(bitmap);
        // A new bitmap is blank, so it has to be painted again.
        rendered = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public int getBitmapWidth() {
        return getWidth();
    }

    public int getBitmapHeight() {
        return getHeight();
    }

    public LayoutState getLayout() {
        return layout;
    }

    public void setLayout(LayoutState layout) {
        this.layout = layout;
        // A newly set layout is current, not stale.
        this.stale = false;
    }

    /** Start of the shown page; an invalid position (-1) while the buffer holds no page. */
    public Position getStartPos() {
        return layout != null ? layout.getHead() : NONE;
    }

    public Position getEndPos() {
        return layout != null ? layout.getTail() : NONE;
    }

    public Position getPosition() {
        return getStartPos();
    }

    /** Whether the position lies on this page (from its start up to, not including, its end). */
    public boolean contains(Position pos) {
        return layout != null && layout.overlaps(pos);
    }

    @Override
    public String toString() {
        return "Page[" + pageIndex + " " + getStartPos() + "-" + getEndPos() + "]";
    }
}
