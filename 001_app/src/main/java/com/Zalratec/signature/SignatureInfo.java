package com.Zalratec.signature;

import android.graphics.RectF;

/**
 * A signature placed on a page: its page, its rectangle in page coordinates, the image size and the
 * share of the view it takes when fitted.
 */
public class SignatureInfo {
    public int pageIndex;
    /**
     * Page coordinates, which PageEditor rewrites after each move or scale.
     */
    public RectF rect = new RectF();
    public int width;
    public int height;
    public float scale;
    public boolean transparent;
}
