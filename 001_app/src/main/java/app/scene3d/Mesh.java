package app.scene3d;

/**
 * A solid of a 3D scene: its triangles.
 */
public class Mesh {
	private final Triangle[] triangles;

	public Mesh(Triangle... triangles) {
		// The varargs array is kept, not copied.
		this.triangles = triangles;
	}

	public Triangle[] getTriangles() {
		return triangles;
	}

	@Override
	public String toString() {
		return "mesh(" + triangles.length + ")";
	}
}
