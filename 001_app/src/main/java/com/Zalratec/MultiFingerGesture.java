package com.Zalratec;

import android.view.MotionEvent;

/**
 * Recognises a slip of two or more fingers: true once a multi-finger gesture has moved further than
 * the slop, until all fingers are up.
 */
public class MultiFingerGesture {
    private final float slop;
    private float startY;
    private boolean tracking;
    private boolean slipped;

    public MultiFingerGesture(float slop) {
        this.slop = slop;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                tracking = true;
                slipped = false;
                // Measured from the first pointer at the moment another finger lands; each further
                // finger restarts the measure and clears a slip.
                startY = event.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel counts, and it must exceed the slop strictly.
                if (tracking && event.getPointerCount() > 1 && Math.abs(event.getY(0) - startY) > slop) {
                    slipped = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final lift still reports the slip once, then the state clears so the next
                // gesture starts fresh.
                boolean was = slipped;
                tracking = false;
                slipped = false;
                return was;
            default:
                break;
        }
        return slipped;
    }
}
