package app.text.layout;

import android.graphics.Bitmap;

/**
 * A numbering level's picture bullet (w:lvlPicBulletId): the bitmap drawn in place of the label.
 */
public class BulletImage {
    /**
     * Starts null, so a reader has to check it before drawing.
     */
    public Bitmap bitmap = null;
}
