package app.ui.content;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Content a scrolling container hosts: its vertical extent, scrolling, touches handed on, and
 * the container's scroll and layout events.
 */
public interface ScrollContent {

    void reset();

    /**
     * These three give the content's vertical extent and its current place within it.
     */
    float getContentMaxY();

    float getContentMiniY();

    float getContentCurY();

    /** Scrolls by (vx, vy); returns the part of vy beyond the content's top. */
    float scroll(float vx, float vy);

    /**
     * Scrolls along the given axis by dx and dy.
     */
    float scrollAxis(int axis, float dx, float dy);

    void notifyDraw();

    /**
     * The raw events arrive here. Content that reads them takes no onTap.
     */
    void handleTouch(MotionEvent event, float bottom, float drawInfoFactor);

    void handleEvent(Bundle data);

    void onScrollStateChanged(int state);

    void onRangeChanged(int start, int total);

    void onRangeFinished(int start, int total);

    void onPageChanged(int page);

    void onLayoutChanged(int newPos, float factor, int mode, int hint);

    void onScrollChanged(float delta, float factor);

    void onOverScroll(float delta, float factor);

    void onFlingDelta(float delta, float contentDelta);

    /** A tap the container saw; content that reads the raw events in handleTouch takes none. */
    default void onTap(float x, float y) {
    }

    /** A drag the container scrolls begins at (x, y). */
    default void onTouchStart(float x, float y) {
    }

    /** The drag the container scrolled ends at (x, y). */
    default void onTouchEnd(float x, float y) {
    }
}
