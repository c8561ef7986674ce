package app.text.layout;

import android.graphics.Paint;

/**
 * A run's solid text fill (w14:textFill): the colour the glyphs are painted in.
 */
public class TextFill {
    public int color = 0xFF000000;

    public void apply(Paint paint) {
        // Replaces the paint's colour, alpha included. The style is left as it is.
        paint.setColor(this.color);
    }
}
