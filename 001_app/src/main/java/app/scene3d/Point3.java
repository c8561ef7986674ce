package app.scene3d;

/**
 * A point of a 3D scene; projected points keep z at 0.
 */
public class Point3 {
	public double x;
	public double y;
	public double z;

	/**
	 * For projected points, z is 0.
	 */
	public Point3(double x, double y) {
		this(x, y, 0.0d);
	}

	public Point3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
