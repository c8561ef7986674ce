package app.layout.table;

import android.graphics.RectF;

/**
 * The part of a table cell laid out on one page: the cell's box there (x, y, width, height), the
 * rectangle its paragraphs fill inside its margins and borders, how far vertical alignment moves
 * them down (contentOffset), the first and last paragraph it shows, whether every paragraph fit
 * (finished) and whether its layout must be done again (flagged).
 */
public class RowRange {
    public float x;
    public float y;
    public float width;
    public float height;
    public RectF contentRect;
    /**
     * This is 0 when the content sits at the top.
     */
    public float contentOffset;
    /**
     * The paragraphs shown run from startCell to endCell.
     */
    public int startCell;
    public int endCell;
    public boolean finished;
    public boolean flagged;
}
