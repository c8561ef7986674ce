package com.tencent.mttreader.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mttreader.ReaderController;

/** A fade from the first page (a snapshot of what was shown) to the second. */
public class PageTurnAnimation extends PageAnimation {
    private final Paint paint = new Paint();

    public PageTurnAnimation(ReaderController reader) {
        super(reader);
    }

    @Override
    public void start() {
        super.start();
        // A zero-length touch releases the turn at once, so the fade runs from progress 0. The
        // automatic flag from setPages decides its end.
        onTouchDown(0, 0);
        onTouchUp(0, 0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        float p = currentProgress();
        if (second != null && second.getBitmap() != null) {
            canvas.drawBitmap(second.getBitmap(), 0, 0, null);
        }
        if (first != null && first.getBitmap() != null) {
            // Alpha goes from 255 at progress 0 to 0 at progress 1; at 0.5 it is 127.
            paint.setAlpha((int) ((1f - p) * 255));
            canvas.drawBitmap(first.getBitmap(), 0, 0, paint);
        }
    }
}
