package app.text.layout;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

/**
 * A run's glow (w14:glow): a blurred halo of its colour around the glyphs.
 */
public class TextGlow {
    public float size;
    public int color;

    public TextGlow(float size, int color) {
        this.size = size;
        this.color = color;
    }

    /**
     * Paints only the halo. OUTER draws nothing inside the glyphs, so this paint leaves the glyphs
     * themselves unpainted.
     */
    public void apply(Paint paint) {
        paint.setColor(this.color);
        // BlurMaskFilter wants a positive radius
        paint.setMaskFilter(new BlurMaskFilter(Math.max(0.1f, this.size), BlurMaskFilter.Blur.OUTER));
    }
}
