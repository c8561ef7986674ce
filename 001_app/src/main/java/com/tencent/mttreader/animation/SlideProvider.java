package com.tencent.mttreader.animation;

import android.graphics.Canvas;

import com.tencent.mttreader.ReaderController;

/** The plain page turn: the top page slides off to the left (or back in from the left). */
public class SlideProvider extends PageAnimation {

    public SlideProvider(ReaderController reader) {
        super(reader);
    }

    @Override
    public void draw(Canvas canvas) {
        float p = currentProgress();
        int width = reader.viewWidth;
        // The top page is shifted left by the turned part going forward, and by the part still
        // to come when the previous page is coming back.
        float shift = getDirection() == Direction.RTOL ? p : 1f - p;
        // The second page is drawn first, so the first page covers it.
        if (second != null && second.getBitmap() != null) {
            canvas.drawBitmap(second.getBitmap(), 0, 0, null);
        }
        if (first != null && first.getBitmap() != null) {
            // With width 1080 and progress 0.25 going forward, the top page is drawn at x = -270.
            canvas.drawBitmap(first.getBitmap(), -shift * width, 0, null);
        }
    }
}
