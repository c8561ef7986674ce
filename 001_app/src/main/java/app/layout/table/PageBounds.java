package app.layout.table;

import android.graphics.RectF;

/**
 * Where a floating frame is placed on a page: the body's band (frameRect) and the page's clip
 * (clipRect) in body coordinates, the left/right of the line it anchors to, and the state of the
 * paragraph holding it at its start or end on the page (pen x/y, first and least x, and the cell
 * and content rectangles of a table cell it lies in). The Float values stay null until known.
 */
public class PageBounds {
    public float x;
    public float y;
    public float startX;
    /**
     * Null means not known yet, which a 0 could not be told apart from.
     */
    public Float minX;
    public Float firstX;
    public Float startY;
    public Float endY;
    public Float anchorY;
    public float left;
    public float right;
    public RectF cellRect;
    public RectF contentRect;
    public RectF frameRect;
    public RectF clipRect;
}
