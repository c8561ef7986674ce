/*
 * Keeps one selection position and draws a handle for it on a canvas. The rectangle it draws is
 * recorded in bounds, so contains hit-tests touches against the last drawn spot. isBetween tests
 * the selection against the half-open range [a, b).
 */
package com.tencent.mttreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Cursor {

    public static int DEFAULT_OFFSET = -50;
    public HitResult selection;
    public Rect bounds;
    private ReaderController reader;
    public Paint paint;

    public Cursor(ReaderController reader) {
        selection = new HitResult();
        paint = new Paint();
        paint.setColor(Color.RED);
        bounds = new Rect();
        this.reader = reader;
    }

    /**
     * Keeps the same HitResult instance and fills it through copyFrom, so any reference to
     * selection held elsewhere stays the current one.
     */
    public void setSelection(HitResult selection) {
        this.selection.copyFrom(selection);

    }

    /**
     * Without a bitmap, a 40 by 80 red rectangle spans x-20 to x+20 downward from y. With a
     * bitmap, it is drawn centred on x in every case and only bounds differ. For a 30-wide bitmap
     * at x=100 the left edge is 85, and the bounds right edge is 115 unmirrored, 100 when mirrored
     * and reversed, and 130 when mirrored otherwise.
     */
    public void draw(Canvas canvas, int x, int y, Bitmap bitmap, boolean isReverse) {
        if (bitmap == null) {
            bounds.set(x - 20, y, x + 20, y + 80);
            canvas.drawRect(bounds, paint);
        } else {
            int width = bitmap.getWidth();
            if (!this.reader.callback.mirrorCursor) {
                bounds.set(x - width / 2, y, x + width / 2, y + bitmap.getHeight());
                canvas.drawBitmap(bitmap, (float) (x - width / 2), (float) y, paint);
            } else if (isReverse) {
                bounds.set(x - width / 2, y, x, y + bitmap.getHeight());
                canvas.drawBitmap(bitmap, (float) (x - width / 2), (float) y, paint);
            } else {
                bounds.set(x - width / 2, y, x + width, y + bitmap.getHeight());
                canvas.drawBitmap(bitmap, (float) (x - width / 2), (float) y, paint);
            }
        }
    }

    public boolean isBetween(Position a, Position b) {
        return (a.equals(selection) || a.isBefore(selection)) && selection.isBefore(b);
    }

    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }
}
