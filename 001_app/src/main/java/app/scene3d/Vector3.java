package app.scene3d;

/**
 * A direction in a 3D scene.
 */
public class Vector3 {
	public final double x;
	public final double y;
	public final double z;

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The vector scaled to length 1; a zero vector stays zero. */
	public Vector3 normalized() {
		double length = Math.sqrt(x * x + y * y + z * z);
		// A zero vector returns itself rather than dividing by zero into NaN.
		return length == 0.0d ? this : new Vector3(x / length, y / length, z / length);
	}
}
