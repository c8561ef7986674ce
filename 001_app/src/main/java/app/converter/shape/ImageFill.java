package app.converter.shape;

import android.graphics.RectF;

import app.docx.render.BitmapFill;
import app.docx.render.GradientRect;
import app.docx.render.LinearGradient;
import app.sheet.ExcelReaderContext;

/**
 * A picture fill of a sheet shape: the image file, its crop, stretch or tile, and the blip effects
 * (grayscale, duotone colours, colour change, luminance, bi-level threshold, alpha).
 */
public class ImageFill extends BitmapFill {
    public final ExcelReaderContext context;
    public RectF cropRect;
    public GradientRect stretch;
    public LinearGradient tile;
    public boolean grayscale;
    public boolean duotone;
    public int duotoneFirst;
    public int duotoneSecond;
    public boolean colorChange;
    public int colorFrom;
    public int colorTo;
    /** the bi-level threshold (thousandths of a percent), -1 for none */
    public int threshold = -1;
    /**
     * Starts at 1, fully opaque.
     */
    public float alpha = 1f;
    /**
     * Both start at 0 until setLuminance sets them.
     */
    public float contrast;
    public float brightness;

    /**
     * cropRect, stretch and tile stay null until set.
     */
    public ImageFill(ExcelReaderContext context) {
        this.context = context;
    }

    /** the luminance effect (lum contrast and bright, thousandths of a percent) */
    public void setLuminance(float contrast, float brightness) {
        this.contrast = contrast;
        this.brightness = brightness;
    }
}
