package app.scene3d.geometry;

/**
 * A colour of a 3D scene, channels 0 to 255.
 */
public class RgbColor {
	public final double red;
	public final double green;
	public final double blue;
	public final double alpha;

	public RgbColor(double red, double green, double blue) {
		this(red, green, blue, 255.0d);
	}

	private RgbColor(double red, double green, double blue, double alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * The colour lit by factor: a positive factor moves it that part of the way to light, a
	 * negative one that part of the way to black.
	 */
	public RgbColor shade(double factor, RgbColor light) {
		// Example: factor 0.5 takes red 100 toward light red 200, giving 150. Alpha never changes.
		if (factor >= 0) {
			return new RgbColor(red + (light.red - red) * factor, green + (light.green - green) * factor,
					blue + (light.blue - blue) * factor, alpha);
		}
		// A factor of -0.25 keeps 0.75 of each channel, so 100 becomes 75; a factor of -1 gives
		// black.
		double keep = 1.0d + factor;
		return new RgbColor(red * keep, green * keep, blue * keep, alpha);
	}
}
