package app.sheet;

import android.graphics.Canvas;

/**
 * A drawing of a sheet asked for outside the view: the canvas, the scroll and the scale.
 */
public class SheetPainter {

    /**
     * Holds the values as given; the store's paint hands them to the row layout unchanged.
     */
    public static class Job {
        public final Canvas canvas;
        public final float scrollX;
        public final float scrollY;
        public final float scale;

        public Job(Canvas canvas, float scrollX, float scrollY, float scale) {
            this.canvas = canvas;
            this.scrollX = scrollX;
            this.scrollY = scrollY;
            this.scale = scale;
        }
    }
}
