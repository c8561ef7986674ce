package a.f.u.a;

/**
 * A point of a metafile drawing, logical or device coordinates.
 */
public class PointF2 {
	/**
	 * Whether logical or device depends on which mapping made the point.
	 */
	public float x;
	public float y;

	public PointF2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
