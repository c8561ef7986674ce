package app.graphics;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;

import app.docx.render.shape.Anchor;

/**
 * The canvas the document engines draw a page with: an android Canvas (usually over the page's
 * bitmap, set with setBitmap) that carries the drawing state the layout nodes read: the page
 * being drawn (swapped to a header/footer while it draws), the anchor that draws shapes, the
 * reader the canvas was made for, the page-to-pixel scale, and a colour filter laid over
 * header/footer text.
 */
public class PageCanvas extends Canvas {
    /** The page (or header/footer) being drawn. */
    public Anchor page;
    /** Draws shapes for the shapes' drawWith; null draws none. */
    public Anchor anchor;
    /** What this canvas was made for: a DocumentPage, or a sheet's render target. */
    public Object reader;
    /** The document context layout nodes hand on while drawing (the reader, unless set). */
    public Object context;
    public Mode mode = new Mode(false);
    /** Laid over run colours while set (faded header/footer text). */
    public ColorMatrixColorFilter colorFilter;
    /** Page units to pixels, as set before scale() by the page renderer. */
    public float scaleX = 1f;
    public float scaleY = 1f;

    public PageCanvas(Object reader) {
        this.reader = reader;
        this.context = reader;
    }

    /**
     * How the page is drawn: a retained drawing keeps each line's own spacing; otherwise lines
     * that are not a paragraph's last are justified to the line width.
     */
    public static class Mode {
        private final boolean retained;

        public Mode(boolean retained) {
            this.retained = retained;
        }

        public boolean isRetained() {
            return retained;
        }
    }
}
