package app.doc.section;

import android.graphics.Bitmap;

/** Where the RenderService hands a drawn page: the bitmap, or null when it was not asked for. */
public interface BitmapCallback {
    /**
     * pageIndex is the drawn page; check the bitmap for null before use.
     */
    void onBitmapReady(int pageIndex, Bitmap bitmap);
}
