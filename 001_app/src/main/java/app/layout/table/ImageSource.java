package app.layout.table;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.doc.section.layout.BackgroundImage;
import app.docx.render.shape.Background;

/**
 * What a page's background is drawn from: a fill colour, a second fill laid over it, and a
 * picture laid over both; any of them may be missing.
 */
public class ImageSource {
    private final Background fill;
    private final Background overlay;
    private final BackgroundImage picture;

    public ImageSource(Background fill, Background overlay, BackgroundImage picture) {
        this.fill = fill;
        this.overlay = overlay;
        this.picture = picture;
    }

    /**
     * The layers go down in a fixed order, fill, then overlay, then picture, so each later layer
     * covers the one before it.
     */
    public void drawBackground(Canvas canvas, RectF rect) {
        // A missing layer is skipped; the others are still drawn.
        if (fill != null) {
            fill.draw(canvas, rect);
        }
        if (overlay != null) {
            overlay.draw(canvas, rect);
        }
        if (picture != null) {
            picture.draw(canvas, rect);
        }
    }
}
