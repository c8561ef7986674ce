package app.docx.render;

import android.graphics.Shader;

/** A picture tile: its scale, offset (pixels) and how it repeats on each axis. */
public class LinearGradient {
    /**
     * Defaults are unscaled, unshifted and repeating on both axes.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float offsetX;
    public float offsetY;
    public Shader.TileMode modeX = Shader.TileMode.REPEAT;
    public Shader.TileMode modeY = Shader.TileMode.REPEAT;
}
