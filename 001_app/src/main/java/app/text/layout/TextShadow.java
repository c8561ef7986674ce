package app.text.layout;

import android.graphics.Paint;

/**
 * A run's shadow (w14:shadow): colour, blur radius and offset.
 */
public class TextShadow {
    public int color = 0xFF000000;
    /**
     * Kept above 0, because a zero radius removes the shadow layer.
     */
    public float blur = 0.1F;
    public float dx = 0.0F;
    public float dy = 0.0F;

    public void apply(Paint paint) {
        paint.setShadowLayer(this.blur, this.dx, this.dy, this.color);
    }
}
