package com.tencent.mttreader.animation;

import android.graphics.Canvas;
import android.os.SystemClock;

import com.tencent.mttreader.Page;
import com.tencent.mttreader.ReaderController;

/**
 * A page turn between two page buffers, driven by touch or played on its own. The first page is
 * the one on top (the current page going forward, the previous page coming back); progress 1
 * means the turn is complete. A turn released before it is far enough goes back (kind
 * AnimatedScrollingBackward) and leaves the current page in place.
 */
public abstract class PageAnimation {

    public enum Direction {
        /** Left to right: the previous page comes in. */
        LTOR,
        /** Right to left: the next page comes in. */
        RTOL
    }

    public enum AnimationState {
        Created, Animating, Stoped
    }

    public enum AnimationKind {
        AnimatedScrollingForward, AnimatedScrollingBackward
    }

    /** Fraction of the width a released drag must cover to complete the turn. */
    static final float COMPLETE_FRACTION = 0.25f;
    /**
     * A released turn always takes this long, whatever its distance. Released at 0.6 going
     * forward, it covers the remaining 0.4 in the full 300 ms.
     */
    static final long DURATION_MS = 300;

    protected final ReaderController reader;
    protected Page first;
    protected Page second;
    private Direction direction = Direction.RTOL;
    private AnimationState state = AnimationState.Created;
    private AnimationKind kind = AnimationKind.AnimatedScrollingForward;
    private boolean automatic;
    private int downX;
    private int lastTouchX;
    private float progress;
    private float releaseProgress;
    /**
     * A negative value means not yet released. Until release, touch moves drive progress; after
     * it, moves only update lastTouchX.
     */
    private long releaseTime = -1;

    protected PageAnimation(ReaderController reader) {
        this.reader = reader;
    }

    public void setPages(Page first, Page second, Direction direction, boolean automatic) {
        this.first = first;
        this.second = second;
        this.direction = direction;
        this.automatic = automatic;
    }

    public void start() {
        state = AnimationState.Animating;
        kind = AnimationKind.AnimatedScrollingForward;
        progress = 0;
        // Clears the release so a reused animation follows the drag again.
        releaseTime = -1;
    }

    public void stop() {
        state = AnimationState.Stoped;
    }

    public AnimationState getState() {
        return state;
    }

    public AnimationKind getKind() {
        return kind;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getLastTouchX() {
        return lastTouchX;
    }

    public void onTouchDown(int x, int y) {
        downX = x;
        lastTouchX = x;
    }

    public void onTouchMove(int x, int y) {
        lastTouchX = x;
        if (releaseTime < 0) {
            progress = dragProgress(x);
        }
    }

    /** Marks the last touch as handled, so the next move is measured from it. */
    public void updateTouch() {
        if (releaseTime < 0) {
            progress = dragProgress(lastTouchX);
        }
    }

    /**
     * Releases the drag: a played turn, a fling in the turn's direction or a drag past
     * COMPLETE_FRACTION completes it, anything else goes back.
     */
    public void onTouchUp(int x, int y, int velocityX) {
        lastTouchX = x;
        // A played turn is released from 0, so the whole turn plays out.
        float dragged = automatic ? 0 : dragProgress(x);
        // For RTOL a leftward (negative) fling completes the turn; for LTOR a rightward one does.
        boolean fling = direction == Direction.RTOL ? velocityX < 0 : velocityX > 0;
        // Any non-zero velocity decides alone: a drag past the quarter that is flung back still
        // goes back.
        boolean complete = automatic || (velocityX != 0 ? fling : dragged >= COMPLETE_FRACTION);
        kind = complete ? AnimationKind.AnimatedScrollingForward : AnimationKind.AnimatedScrollingBackward;
        progress = dragged;
        releaseProgress = dragged;
        releaseTime = SystemClock.uptimeMillis();
    }

    /** Plays the released turn to its end now. */
    public void finishScroll() {
        // Jumps straight to the end value without playing the remaining time.
        progress = kind == AnimationKind.AnimatedScrollingForward ? 1f : 0f;
        state = AnimationState.Stoped;
    }

    private float dragProgress(int x) {
        // Guards against a zero view width.
        int width = Math.max(1, reader.viewWidth);
        // Dragging against the direction gives a negative distance, which is clamped to 0. With
        // width 1000 and RTOL, going from 800 down to 500 gives 0.3.
        float moved = direction == Direction.RTOL ? downX - x : x - downX;
        return Math.max(0f, Math.min(1f, moved / width));
    }

    /** Progress of the turn at this moment, 0 to 1. */
    protected float currentProgress() {
        // Only a released, running turn advances. Once stopped, progress keeps its last value.
        if (releaseTime >= 0 && state == AnimationState.Animating) {
            float t = Math.min(1f, (SystemClock.uptimeMillis() - releaseTime) / (float) DURATION_MS);
            float target = kind == AnimationKind.AnimatedScrollingForward ? 1f : 0f;
            progress = releaseProgress + (target - releaseProgress) * t;
            if (t >= 1f) {
                state = AnimationState.Stoped;
            }
        }
        return progress;
    }

    public abstract void draw(Canvas canvas);
}
