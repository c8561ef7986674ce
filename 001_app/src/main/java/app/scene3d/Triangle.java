package app.scene3d;

/**
 * A face of a 3D scene: three vertices.
 */
public class Triangle {
	public final Point3[] vertices;

	public Triangle(Point3 a, Point3 b, Point3 c) {
		vertices = new Point3[] { a, b, c };
	}

	/**
	 * Distance from viewPoint to the centroid of the vertices.
	 */
	private double distanceTo(Point3 viewPoint) {
		double cx = 0, cy = 0, cz = 0;
		for (Point3 p : vertices) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		double n = vertices.length;
		double dx = cx / n - viewPoint.x;
		double dy = cy / n - viewPoint.y;
		double dz = cz / n - viewPoint.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * Negative when this triangle is nearer to viewPoint than other (it hides other), positive
	 * when farther, 0 when both centres are as far.
	 */
	public int compareDepth(Triangle other, Point3 viewPoint) {
		// Sorting with this puts nearer triangles first. For example, centroid distances 3 and 5
		// give a negative result.
		return Double.compare(distanceTo(viewPoint), other.distanceTo(viewPoint));
	}
}
