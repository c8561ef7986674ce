/*
 * Keeps a list of triangle faces, lights each one as it is added, projects them onto a 2D canvas
 * with an oblique projection and draws them as filled Android paths. Faces enter through
 * addTriangle, addTriangles or addMesh, which shade the color and mark the scene dirty. refresh
 * then projects every vertex, builds each face's Path, may drop back-facing or off-screen faces
 * from the list, and may reorder the rest by depth. draw paints the faces in list order, so later
 * faces cover earlier ones, and findFaceAt hit-tests the same list from either end; the transform
 * setters must run before refresh, since project reads them.
 */
package app.scene3d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.scene3d.geometry.GeometryUtils;
import app.scene3d.geometry.RgbColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class Scene3D implements Cloneable {
	/**
	 * One drawable triangle: its source geometry, shaded color, projected screen vertices and the
	 * Path and Paint built from them; state is 0 until sortFaces places the face and 1 afterwards.
	 */
	public static class Face {
		int index;
		final Mesh mesh;
		final Triangle triangle;
		final RgbColor color;
		Point3[] projected;
		final Paint paint;
		Path path;
		int state = 0;

		public Mesh getMesh() {
			return this.mesh;
		}

		public Triangle getTriangle() {
			return this.triangle;
		}

		Face(Triangle triangle, RgbColor faceColor, Mesh mesh) {
			this.path = new Path();
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Faces without a mesh (added through the two-argument addTriangle) get a 1-pixel
			// stroke, while mesh faces get width 0, which Android draws as a hairline.
			if (mesh == null) {
				this.paint.setStrokeWidth(1.0f);
			} else {
				this.paint.setStrokeWidth(0.0f);
			}
			this.triangle = triangle;
			this.color = faceColor;
			this.mesh = mesh;
			// The shaded channels are doubles and are truncated to int, so they are expected to
			// lie in 0 to 255.
			this.paint.setColor(Color.argb((int) faceColor.alpha, (int) faceColor.red, (int) faceColor.green,
					(int) faceColor.blue));
		}

		/**
		 * Shares the projected array, Path and Paint of the given face by reference rather than
		 * copying them, so rebuilding one face's path in refresh changes the other's too.
		 */
		Face(Face face) {
			this.projected = face.projected;
			this.path = face.path;
			this.state = face.state;
			this.paint = face.paint;
			this.triangle = face.triangle;
			this.color = face.color;
			this.mesh = face.mesh;
			this.index = face.index;
		}

		Face(Triangle triangle, RgbColor faceColor, Mesh mesh, int index) {
			this.path = new Path();
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (mesh == null) {
				this.paint.setStrokeWidth(1.0f);
			} else {
				this.paint.setStrokeWidth(0.0f);
			}
			this.triangle = triangle;
			this.color = faceColor;
			this.mesh = mesh;
			this.paint.setColor(Color.argb((int) faceColor.alpha, (int) faceColor.red, (int) faceColor.green,
					(int) faceColor.blue));
			this.index = index;
		}

		@Override
		public String toString() {
			String asStr = new String();
			// Faces with no mesh are labelled "line"; coordinates below are printed times 100 and
			// truncated, so (0.123, 1, 2) appears as (12, 100 ,200).
			asStr += this.mesh == null ? "line" : this.mesh.toString();
			int i = 0;
			asStr += this.index;
			asStr += ":[";
			Point3[] vertices = this.triangle.vertices;
			int length = vertices.length;
			while (true) {
				int vertexIndex = i;
				if (vertexIndex >= length) {
					break;
				}
				Point3 point = vertices[vertexIndex];
				asStr = (new StringBuilder(String.valueOf(asStr))).append("(").append((int) (point.x * 100.0d)).append(", ").append((int) (point.y * 100.0d)).append(" ,").append((int) (point.z * 100.0d)).append(")")
						.toString();
				i = vertexIndex + 1;
			}
			return new StringBuilder(String.valueOf(asStr)).append("]").toString();
		}
	}

	private final Vector3 lightSource = new Vector3(20.0d, -35.0d, -30.0d);
	private final Vector3 lightDirection;
	private final double lightIntensity;
	private double scale;
	private double skew;
	private double depthScale;
	private double offsetX;
	private double offsetY;
	private final RgbColor faceColor;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Set by adding or clearing faces and read by refresh; setTransform, setOffset and setAngle
	 * leave it unchanged.
	 */
	private boolean dirty;
	Point3 viewPoint = new Point3(12.0d, 2.0d, 2.0d);
	private List<Face> faces = new ArrayList<Face>();
	/**
	 * Numbers faces in the order they are added; clear does not reset it, so indices keep growing
	 * across clears.
	 */
	int faceCount = 0;
	private double angle = 2.617993877991494d;
	private double length = 70.0d;
	private double[][] axisEnds;

	public Scene3D() {
		this.lightDirection = this.lightSource.normalized();
		this.lightIntensity = 0.15d;
		this.faceColor = new RgbColor(255.0d, 255.0d, 255.0d);
		this.viewWidth = -1;
		this.viewHeight = -1;
		this.dirty = true;
		// With the default angle of 150 degrees and length 70, the two ends are about (-60.6, 35)
		// and (60.6, 35), mirrored across the vertical axis.
		this.axisEnds = new double[][] { { this.length * Math.cos(this.angle), this.length * Math.sin(this.angle) },
				{ this.length * Math.cos(3.141592653589793d - this.angle),
						this.length * Math.sin(3.141592653589793d - this.angle) } };
	}

	// Orders faces so that each one comes after every overlapping face that lies behind it.
	private List<Face> sortFaces() {
		List<Face> sortedFaces = new ArrayList<Face>();
		int faceCount = this.faces.size();
		// blockers.get(i) holds the indices of faces that must be appended before face i.
		List<List<Integer>> blockers = new ArrayList<List<Integer>>(faceCount);
		for (int i = 0; i < faceCount; i++) {
			blockers.add(i, new ArrayList<Integer>());
		}
		for (int candidateIndex = 0; candidateIndex < faceCount; candidateIndex++) {
			Face candidate = this.faces.get(candidateIndex);
			for (int j = 0; j < candidateIndex; j++) {
				int cmp;
				Face face = this.faces.get(j);
				// Only faces whose projections overlap are depth-compared; non-overlapping pairs
				// impose no order.
				if (!GeometryUtils.overlaps(candidate.projected, face.projected)) {
					continue;
				} else {
					cmp = candidate.triangle.compareDepth(face.triangle, this.viewPoint);
				}
				// A negative result puts j before the candidate, a positive one puts the candidate
				// before j, and zero leaves the pair unordered.
				if (cmp < 0) {
					blockers.get(candidateIndex).add(Integer.valueOf(j));
				} else if (cmp > 0) {
					blockers.get(j).add(Integer.valueOf(candidateIndex));
				}
			}
		}
		boolean sortingDone = false;
		// Each pass appends every unplaced face whose blockers are all placed; passes repeat until
		// one places nothing, since a face placed late in a pass can free an earlier one.
		while (!sortingDone) {
			sortingDone = true;
			for (int candidateIndex = 0; candidateIndex < faceCount; candidateIndex++) {
				Face candidate2 = this.faces.get(candidateIndex);
				List<Integer> blocs = blockers.get(candidateIndex);
				if (candidate2.state == 0) {
					int n = blocs.size();
					int blockerIndex = 0;
					boolean flag = false;
					while (true) {
						if (blockerIndex >= n) {
							flag = true;
							break;
						} else if (this.faces.get(blocs.get(blockerIndex).intValue()).state != 0) {
							blockerIndex++;
						} else {
							flag = false;
							break;
						}
					}
					if (flag) {
						// The copy is taken before state is set to 1, so the returned faces carry
						// state 0 and can be sorted again on a later refresh.
						sortedFaces.add(new Face(candidate2));
						candidate2.state = 1;
						this.faces.set(candidateIndex, candidate2);
						sortingDone = false;
					}
				}
			}
		}
		// Faces still unplaced lie in a cycle of blockers and are appended in their original
		// order.
		int nextIndex = 0;
		while (true) {
			int faceIndex = nextIndex;
			if (faceIndex >= faceCount) {
				return sortedFaces;
			}
			Face face2 = this.faces.get(faceIndex);
			if (face2.state == 0) {
				sortedFaces.add(new Face(face2));
			}
			nextIndex = faceIndex + 1;
		}
	}

	public void setOffset(double offsetX, double offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public Scene3D copy() {
		Scene3D cp = new Scene3D();
		cp.offsetX = this.offsetX;
		cp.offsetY = this.offsetY;
		cp.scale = this.scale;
		cp.skew = this.skew;
		cp.depthScale = this.depthScale;
		cp.angle = this.angle;
		return cp;
	}

	public double getAngle() {
		return this.angle;
	}

	public double getLength() {
		return this.length;
	}

	public double getScale() {
		return this.scale;
	}

	public double getSkew() {
		return this.skew;
	}

	public double getDepthScale() {
		return this.depthScale;
	}

	/**
	 * Oblique projection: x = offsetX + scale·x·cos(angle) + y·skew, y = offsetY +
	 * scale·x·sin(angle) − z·depthScale; with scale 10, skew 5, depthScale 4, zero offsets and the
	 * default angle, (1, 2, 3) maps to about (1.34, −7).
	 */
	public Point3 project(Point3 point) {
		return new Point3(this.offsetX + this.scale * point.x * Math.cos(this.angle) + point.y * this.skew,
				this.offsetY + this.scale * point.x * Math.sin(this.angle) - point.z * this.depthScale);
	}

	public void addTriangle(Triangle triangle, RgbColor color) {
		addFace(triangle, color, null);
	}

	public void addTriangle(Triangle triangle, RgbColor color, Mesh mesh) {
		addFace(triangle, color, mesh);
	}

	private void addFace(Triangle triangle, RgbColor color, Mesh mesh) {
		this.dirty = true;
		// The color is shaded once here from the 3D triangle, so it does not change with later
		// transform settings.
		this.faces.add(new Face(triangle, computeFaceColor(triangle, color), mesh, this.faceCount++));
	}

	public void addTriangles(Triangle[] triangles, RgbColor color) {
		for (Triangle triangle : triangles) {
			addTriangle(triangle, color);
		}
	}

	// Shades the color by the angle between the face normal and the light direction.
	private RgbColor computeFaceColor(Triangle t, RgbColor color) {
		Point3 p1 = t.vertices[0];
		Point3 p2 = t.vertices[1];
		Point3 p3 = t.vertices[2];
		double A1 = p1.x - p2.x;
		double B1 = p1.y - p2.y;
		double C1 = p1.z - p2.z;
		double A2 = p2.x - p3.x;
		double B2 = p2.y - p3.y;
		double C2 = p2.z - p3.z;
		// Cross product of edges p1−p2 and p2−p3; the negated term gives A2·C1 − A1·C2, the usual
		// y component.
		double ORTHOX = B1 * C2 - B2 * C1;
		double ORTHOY = (C2 * A1 - A2 * C1) * -1.0d;
		double ORTHOZ = A1 * B2 - A2 * B1;
		double LEN = Math.sqrt((ORTHOX * ORTHOX) + (ORTHOY * ORTHOY) + (ORTHOZ * ORTHOZ));
		// A degenerate triangle has zero normal length, so the normal becomes zero and the shade
		// amount 0 instead of dividing by zero.
		double NORMX = LEN == 0.0d ? 0.0d : ORTHOX / LEN;
		double NORMY = LEN == 0.0d ? 0.0d : ORTHOY / LEN;
		double NORMZ = LEN == 0.0d ? 0.0d : ORTHOZ / LEN;
		// The shade amount is the normal's dot product with lightDirection times 0.15; for normal
		// (0, 0, 1) and a light of (20, −35, −30) scaled to unit length it is about −0.09.
		return color.shade(((NORMX * this.lightDirection.x) + (NORMY * this.lightDirection.y) + (NORMZ * this.lightDirection.z)) * this.lightIntensity,
				this.faceColor);
	}

	public void addTriangles(Triangle[] triangles, RgbColor color, Mesh mesh) {
		for (Triangle triangle : triangles) {
			addTriangle(triangle, color, mesh);
		}
	}

	public void addMesh(Mesh mesh, RgbColor color) {
		for (Triangle triangle : mesh.getTriangles()) {
			addFace(triangle, color, mesh);
		}
	}

	public void clear() {
		this.dirty = true;
		this.faces.clear();
	}

	public void refresh(int width, int height, boolean sort, boolean backFaceCull, boolean viewportCull) {
		// Returns early unless the size changed or faces were added or cleared, so a new transform
		// alone is not re-projected.
		if (this.viewWidth == width && this.viewHeight == height && !this.dirty) {
			return;
		}
		this.viewWidth = width;
		this.viewHeight = height;
		this.dirty = false;
		int n = this.faces.size();
		int index = 0;
		while (index < n) {
			Face face = this.faces.get(index);
			face.projected = new Point3[face.triangle.vertices.length];
			if (!face.path.isEmpty()) {
				// Rewinding clears the outline left by the previous refresh before the new one is
				// traced.
				face.path.rewind();
			}
			for (int i = 0; i < face.triangle.vertices.length; i++) {
				Point3 point = face.triangle.vertices[i];
				face.projected[i] = project(point);
			}
			// A kept face advances the index; a culled face is removed from the list for good and
			// the face shifted into its slot is handled next.
			if ((!backFaceCull || !isBackFace(face)) && (!viewportCull || isInViewport(face))) {
				index++;
				face.path.moveTo((float) face.projected[0].x, (float) face.projected[0].y);
				int vertexIndex = 1;
				while (vertexIndex < face.projected.length) {
					face.path.lineTo((float) face.projected[vertexIndex].x, (float) face.projected[vertexIndex].y);
					vertexIndex++;
				}
				face.path.close();
			} else {
				this.faces.remove(index);
				n--;
			}
		}
		if (sort) {
			// Sorting replaces the list with the ordered copies, which draw and findFaceAt then
			// use.
			this.faces = sortFaces();
		}
	}

	private boolean isInViewport(Face face) {
		int len = face.projected.length;
		boolean isInViewport = false;
		int i = 0;
		while (true) {
			if (i >= len) {
				break;
			} else if (face.projected[i].getX() >= 0.0d && face.projected[i].getX() <= ((double) this.viewWidth) && face.projected[i].getY() >= 0.0d && face.projected[i].getY() <= ((double) this.viewHeight)) {
				isInViewport = true;
				break;
			} else {
				i++;
			}
		}
		return isInViewport;
	}

	// Sign of the projected triangle's area tells its winding order.
	private boolean isBackFace(Face face) {
		// The shoelace sum is twice the signed area of the first three projected vertices; (0,0),
		// (10,0), (0,10) give 100, which counts as a back face.
		return (((((face.projected[0].getX() * face.projected[1].getY()) + (face.projected[1].getX() * face.projected[2].getY())) + (face.projected[2].getX() * face.projected[0].getY())) - (face.projected[1].getX() * face.projected[0].getY())) - (face.projected[2].getX() * face.projected[1].getY())) - (face.projected[0].getX() * face.projected[2].getY()) > 0.0d;
	}

	public void draw(Canvas canvas) {
		for (Face face : this.faces) {
			face.toString();
			canvas.drawPath(face.path, face.paint);
		}
	}

	public Face findFaceAt(Point3 coords, boolean reverse, boolean limit, double limitDist) {
		if (coords == null) {
			return null;
		}
		// Reverse search starts at the end of the list, where the last-drawn, topmost faces lie.
		ListIterator<Face> it = this.faces.listIterator(reverse ? this.faces.size() : 0);
		while (reverse ? it.hasPrevious() : it.hasNext()) {
			Face face = reverse ? it.previous() : it.next();
			// Faces never projected by refresh have no screen position and are skipped.
			if (face.projected != null) {
				Point3 maxYPoint = null;
				Point3 minYPoint = null;
				Point3 minXPoint = null;
				Point3 maxXPoint = null;
				List<Point3> poly = new ArrayList<Point3>();
				// Collect the extreme vertices of the projected face as the hit-test outline.
				for (Point3 vertex : face.projected) {
					if (maxYPoint == null) {
						// Ties keep the first vertex found, because only strictly greater or
						// smaller values replace an extreme.
						maxYPoint = new Point3(vertex.x, vertex.y);
					} else if (vertex.y > maxYPoint.y) {
						maxYPoint.y = vertex.y;
						maxYPoint.x = vertex.x;
					}
					if (minYPoint == null) {
						minYPoint = new Point3(vertex.x, vertex.y);
					} else if (vertex.y < minYPoint.y) {
						minYPoint.y = vertex.y;
						minYPoint.x = vertex.x;
					}
					if (minXPoint == null) {
						minXPoint = new Point3(vertex.x, vertex.y);
					} else if (vertex.x < minXPoint.x) {
						minXPoint.x = vertex.x;
						minXPoint.y = vertex.y;
					}
					if (maxXPoint == null) {
						maxXPoint = new Point3(vertex.x, vertex.y);
					} else if (vertex.x > maxXPoint.x) {
						maxXPoint.x = vertex.x;
						maxXPoint.y = vertex.y;
					}
				}
				poly.add(minXPoint);
				poly.add(maxYPoint);
				poly.add(maxXPoint);
				poly.add(minYPoint);
				// Vertices tied with an extreme on one axis but not the other are added as well,
				// so for (0,0), (0,10), (10,5) both left-edge corners are kept.
				for (Point3 point : face.projected) {
					if (point.x == minXPoint.x && point.y != minXPoint.y) {
						poly.add(point);
					}
					if (point.x == maxXPoint.x && point.y != maxXPoint.y) {
						poly.add(point);
					}
					if (point.y == maxYPoint.y && point.x != maxYPoint.x) {
						poly.add(point);
					}
					if (point.y == minYPoint.y && point.x != minYPoint.x) {
						poly.add(point);
					}
				}
				// The added vertices are put in order around the outline's centre, so it does not
				// cross itself.
				double cx = (minXPoint.x + maxXPoint.x) / 2, cy = (minYPoint.y + maxYPoint.y) / 2;
				Collections.sort(poly, (a, b) -> Double.compare(Math.atan2(a.y - cy, a.x - cx), Math.atan2(b.y - cy, b.x - cx)));
				// With limit set, a point within limitDist of the outline also counts as a hit;
				// the first face that matches in the chosen direction is returned.
				if ((limit && GeometryUtils.isNearPolygon(poly, coords.x, coords.y, limitDist))
						|| GeometryUtils.containsPoint(poly, coords.x, coords.y)) {
					return face;
				}
			}
		}
		return null;
	}

	/**
	 * The second argument is stored as skew and the third as depthScale, the y and z weights used
	 * by project.
	 */
	public void setTransform(double scale, double angle, double shear) {
		this.scale = scale;
		this.skew = angle;
		this.depthScale = shear;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}
}
