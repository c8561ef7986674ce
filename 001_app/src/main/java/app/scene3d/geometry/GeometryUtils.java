package app.scene3d.geometry;

import app.scene3d.Point3;

import java.util.List;

/**
 * Plane geometry of projected faces (x and y of the points).
 */
public class GeometryUtils {
	private GeometryUtils() {
	}

	/**
	 * Whether two convex polygons overlap (share more than an edge): no edge of either separates
	 * them.
	 */
	public static boolean overlaps(Point3[] a, Point3[] b) {
		if (a == null || b == null || a.length == 0 || b.length == 0)
			return false;
		// Both polygons' edges are tried as separating axes; convexity makes that enough.
		return !separated(a, b) && !separated(b, a);
	}

	private static boolean separated(Point3[] edges, Point3[] other) {
		int n = edges.length;
		for (int i = 0; i < n; i++) {
			Point3 p = edges[i];
			Point3 q = edges[(i + 1) % n];
			// The edge's normal (dy, -dx). It is not normalised because both polygons are
			// projected onto the same axis.
			double nx = q.y - p.y;
			double ny = p.x - q.x;
			double minA = Double.MAX_VALUE, maxA = -Double.MAX_VALUE;
			for (Point3 v : edges) {
				double d = v.x * nx + v.y * ny;
				minA = Math.min(minA, d);
				maxA = Math.max(maxA, d);
			}
			double minB = Double.MAX_VALUE, maxB = -Double.MAX_VALUE;
			for (Point3 v : other) {
				double d = v.x * nx + v.y * ny;
				minB = Math.min(minB, d);
				maxB = Math.max(maxB, d);
			}
			// Touching (max equal to min) counts as separated, so a shared edge is not an overlap.
			if (maxA <= minB || maxB <= minA)
				return true;
		}
		return false;
	}

	/** Whether (x, y) lies inside the polygon (even-odd rule). */
	public static boolean containsPoint(List<Point3> polygon, double x, double y) {
		boolean inside = false;
		int n = polygon.size();
		// j trails i, so each edge from i to j is visited once, including the closing edge. An
		// empty polygon gives false.
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Point3 a = polygon.get(i);
			Point3 b = polygon.get(j);
			// The half-open test skips horizontal edges, so b.y - a.y is never zero here.
			if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x)
				inside = !inside;
		}
		return inside;
	}

	/** Whether (x, y) lies within distance of an edge of the polygon. */
	public static boolean isNearPolygon(List<Point3> polygon, double x, double y, double distance) {
		int n = polygon.size();
		for (int i = 0; i < n; i++) {
			Point3 a = polygon.get(i);
			Point3 b = polygon.get((i + 1) % n);
			double dx = b.x - a.x;
			double dy = b.y - a.y;
			double len2 = dx * dx + dy * dy;
			// t is clamped to the segment, so the nearest point can be an endpoint. A zero-length
			// edge is measured to its point.
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
			double px = a.x + t * dx - x;
			double py = a.y + t * dy - y;
			// Squared distances are compared to avoid a sqrt.
			if (px * px + py * py <= distance * distance)
				return true;
		}
		return false;
	}
}
