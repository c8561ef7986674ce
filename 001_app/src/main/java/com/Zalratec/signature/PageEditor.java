package com.Zalratec.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.Zalratec.annotation.AnnoShape;

/**
 * Moves and scales a placed signature on the overlay. Its handles: delete at the top right, scale at
 * the bottom right, the transparency toggle (drawn with the rotate icon) at the bottom left. Each
 * move or scale that ends writes the new rectangle back to the signature's page coordinates.
 */
public class PageEditor extends AnnoShape {
    private SignatureInfo info;
    private Bitmap rotateIcon;

    public PageEditor() {
        super(-1);
        // Always selected, so its handles are drawn from the start.
        setSelected(true);
    }

    public void draw(Canvas canvas, boolean highlight) {
        if (highlight) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x330000FF);
            canvas.drawRect(bounds, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        drawHandles(canvas);
        // The transparency toggle sits at the bottom-left corner; isOnAlphaIcon must test that
        // same corner.
        drawIcon(canvas, rotateIcon, bounds.left, bounds.bottom);
    }

    public boolean isOnAlphaIcon(float x, float y) {
        // Same icon and corner as draw, so a hit matches what is shown.
        return isOnIcon(rotateIcon, bounds.left, bounds.bottom, x, y);
    }

    public void toggleAlpha() {
        // Needs setInfo first, since info starts out null.
        info.transparent = !info.transparent;
    }

    @Override
    public void onMoveEnd(float x, float y) {
        super.onMoveEnd(x, y);
        storeRect();
    }

    @Override
    public void onScaleEnd(float x, float y) {
        super.onScaleEnd(x, y);
        storeRect();
    }

    private void storeRect() {
        // Runs only when a move or scale ends, so info.rect lags the view bounds during a drag.
        // Both corners are converted on the signature's own page.
        PointF start = axisConverter.viewToPage(bounds.left, bounds.top, info.pageIndex);
        PointF end = axisConverter.viewToPage(bounds.right, bounds.bottom, info.pageIndex);
        info.rect.set(start.x, start.y, end.x, end.y);
    }

    public SignatureInfo getInfo() {
        return info;
    }

    public void setInfo(SignatureInfo info) {
        this.info = info;
        // Puts the editor on the signature's page so coordinate conversion uses that page; info
        // must not be null.
        setPageIndex(info.pageIndex);
    }

    public void setRotateIcon(Bitmap rotateIcon) {
        this.rotateIcon = rotateIcon;
    }
}
