package app.ppt;

import android.graphics.Bitmap;

/**
 * One slide's picture on the PageRenderer: the size it is to be drawn at, the bitmap drawn so
 * far and where it stands. The page view marks it RENDERED or NONE (to be drawn again).
 */
public class RenderTask {

    /**
     * A task goes NONE, then QUEUED, then RENDERED, and back to NONE when it has to be drawn
     * again.
     */
    public enum RenderState {
        /** To be drawn (again). */
        NONE,
        /** Waiting on the renderer's queue. */
        QUEUED,
        /** Drawn and handed to the view. */
        RENDERED
    }

    final int page;

    /** The size, in pixels, the page is to be drawn at. */
    int width;
    int height;

    /** The last drawing of the page, possibly at another size; null before the first. */
    Bitmap bitmap;

    /**
     * A new task has not been drawn.
     */
    private RenderState state = RenderState.NONE;

    RenderTask(int page) {
        this.page = page;
    }

    public RenderState getState() {
        return state;
    }

    public void setState(RenderState state) {
        this.state = state;
    }

    /** Whether the bitmap shows the page at the size asked for. */
    public boolean isComplete() {
        // After a resize this is false until the page is redrawn, even though the old bitmap is
        // still there to show. For example, a 400x300 bitmap with 800x600 asked for gives false.
        return bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
    }
}
