/*
 * Holds the window and viewport origins and extents that turn logical coordinates into device
 * coordinates, along with the fill mode, brush color and pen color, and copies brush, pen and fill
 * mode onto Android Paint and Path objects. Every point conversion goes through mapPoint, reached
 * via toDevicePoint, toDevicePointInto, mapRect and mapRectF; its formula depends on mapMode and
 * the inherited objectType. toLogicalPoint applies the matching scale factors without origins, and
 * applyFontTransform uses it to resize fonts. Origins and extents are state shared by all these
 * conversions, so they must be set before points are mapped. clone returns a field-by-field copy
 * from Object.clone.
 */
package a.f.u.a.p;

import a.f.u.a.GdiObject;
import a.f.u.a.PointF2;
import a.f.u.a.Size;

public class DeviceContext extends GdiObject implements Cloneable {
	private static int DEFAULT_TEXT_SIZE = 32;
	private static int DEFAULT_PEN_WIDTH = 4;
	private static float CM_PER_INCH = 2.54f;
	private static float DEVICE_SCALE = 1.44f;

	/**
	 * The window pair describes logical space and the viewport pair describes device space. With
	 * the defaults, the default branch of mapPoint scales by 10000/1, so logical 3 maps to device
	 * 30000.
	 */
	private int windowOriginX = 0;
	private int windowOriginY = 0;
	private int windowExtX = 1;
	private int windowExtY = 1;
	private int viewportOriginX = 0;
	private int viewportOriginY = 0;
	private int viewportExtX = 10000;
	private int viewportExtY = 10000;

	private int textAlign = 13;
	private int polyFillMode = 1;
	private int mapMode = 1;
	/**
	 * These fields are read only by the default branch of toLogicalPoint, where the factor is
	 * (int)(100*1/100) = 1.
	 */
	private int scaleDenomX = 100;
	private int scaleDenomY = 100;
	private int scaleNumX = 1;
	private int scaleNumY = 1;

	private int brushColor = 0;
	private int penColor = 0;

	public DeviceContext(ReaderImplementor reader) {
	}

	// Maps a logical point to device coordinates, depending on the map mode
	// and the type of the current object; reuses the given point if present.
	private PointF2 mapPoint(float x, float y, PointF2 point) {

		// A zero window extent would divide by zero in the default branch, so the point collapses
		// to (0,0) instead.
		if (windowExtX == 0 || windowExtY == 0) {
			if (point != null) {
				point.x = 0;
				point.y = 0;
			} else {
				point = new PointF2(0f, 0f);
			}
			return point;
		}

		// Only map mode 1 transforms coordinates; any other mode only rounds x and y.
		if (mapMode == 1) {
			switch (this.objectType) {
			case 1:
			case 7:
			case 8:
				// Types 1, 7 and 8 subtract the window origin and flip each axis whose extent is
				// negative, and ignore the viewport. With origin (100,50), extent (-200,300) and
				// point (150,80), the result is (-50,30).
				x = x - windowOriginX;
				y = y - windowOriginY;
				if (windowExtX < 0) {
					x = -x;
				}
				if (windowExtY < 0) {
					y = -y;
				}
				break;
			case 2:
				// Here y is measured downward from the window origin, so it is negated. For
				// example, x=5 with zero origins gives 50, and y=5 gives -50.
				x = (x - windowOriginX) * 10 + viewportOriginX;
				y = viewportOriginY + (windowOriginY - y) * 10;
				break;
			case 3:
				x = x - windowOriginX + viewportOriginX;
				y = viewportOriginY + (windowOriginY - y);
				break;
			case 4:
				// The factor is 2.54*10 = 25.4 per unit, with y inverted as in the cases above.
				x = (x - windowOriginX) * CM_PER_INCH * 10 + viewportOriginX;
				y = viewportOriginY + (windowOriginY - y) * CM_PER_INCH * 10;
				break;
			case 5:
				x = (x - windowOriginX) * CM_PER_INCH + viewportOriginX;
				y = viewportOriginY + (windowOriginY - y) * CM_PER_INCH;
				break;
			case 6:
				x = (x - windowOriginX) * CM_PER_INCH / DEVICE_SCALE
						+ viewportOriginX;
				y = viewportOriginY + (windowOriginY - y) * CM_PER_INCH
						/ DEVICE_SCALE;
				break;
			default:
				// Proportional scaling: with window extent 200, viewport extent 1000 and zero
				// origins, x=50 becomes 250.
				x = (x - windowOriginX) * viewportExtX / (float) windowExtX
						+ viewportOriginX;
				y = (y - windowOriginY) * viewportExtY / (float) windowExtY
						+ viewportOriginY;
			}

		}
		// The result is rounded to whole numbers, and a caller-supplied point is overwritten
		// rather than a new one allocated.
		if (point != null) {
			point.x = Math.round(x);
			point.y = Math.round(y);
		} else {
			point = new PointF2(Math.round(x), Math.round(y));
		}
		return point;
	}

	/**
	 * The previous origin is written into oldViewportOrg, when one is given, before it is
	 * replaced.
	 */
	public void setViewportOrigin(int x, int y, PointF2 oldViewportOrg) {
		if (oldViewportOrg != null) {
			oldViewportOrg.x = viewportOriginX;
			oldViewportOrg.y = viewportOriginY;
		}
		viewportOriginX = x;
		viewportOriginY = y;

	}

	public void setWindowOrigin(int x, int y, PointF2 oldWindowOrg) {
		if (oldWindowOrg != null) {
			oldWindowOrg.x = windowOriginX;
			oldWindowOrg.y = windowOriginY;
		}

		windowOriginX = x;
		windowOriginY = y;
	}

	@Override
	public Object clone() {
		try {
			return (DeviceContext) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}

	}

	public void setPolyFillMode(int mode) {
		this.polyFillMode = mode;
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	public int getViewportExtY() {
		return viewportExtY;
	}

	public int getViewportExtX() {
		return viewportExtX;
	}

	public int getWindowExtY() {
		return windowExtY;
	}

	public int getWindowExtX() {
		return windowExtX;
	}

	public int getWindowOriginX() {
		return windowOriginX;
	}

	public int getWindowOriginY() {
		return windowOriginY;
	}

	public void offsetViewportOrigin(int dx, int dy) {
		viewportOriginX += dx;
		viewportOriginY += dy;

	}

	public void offsetWindowOrigin(int dx, int dy) {
		windowOriginX += dx;
		windowOriginY += dy;
	}

	/**
	 * For object type 1, both window and viewport extents take the new size. For every other type,
	 * only the viewport changes.
	 */
	public void setViewportExt(int x, int y, Size oldViewportExt,
			boolean sizeisotropic) {
		if (oldViewportExt != null) {
			oldViewportExt.width = viewportExtX;
			oldViewportExt.height = viewportExtY;
		}

		if (this.objectType == 1) {
			windowExtX = x;
			viewportExtX = x;
			windowExtY = y;
			viewportExtY = y;
		} else if ((this.objectType == 7)
				|| (this.objectType == 8)) {
			viewportExtX = x;
			viewportExtY = y;
		} else {
			viewportExtX = x;
			viewportExtY = y;
		}

	}

	public void scaleWindowExt(int scx, int xdenom, int scy, int ydenom,
			Size oldWindowExt) {
		windowExtX = Math.round((float) (windowExtX * scx) / xdenom);
		windowExtY = Math.round((float) (windowExtY * scy) / ydenom);
		// The new viewport height keeps the window aspect ratio, e.g. viewport 1000, window
		// 200x100 gives 500; a window width rounded to 0 keeps the viewport height.
		int newExtY = windowExtX == 0 ? viewportExtY : Math.abs(viewportExtX * windowExtY / windowExtX);
		// Because this passes through setViewportExt, for object type 1 the window extent is
		// overwritten with the viewport values as well.
		setViewportExt(viewportExtX, newExtY, null, false);

	}

	public PointF2 toDevicePointInto(float x, float y, PointF2 point) {
		return mapPoint(x, y, point);
	}

	@Override
	public PointF2 toLogicalPoint(float x, float y) {
		// Converts a size rather than a position: origins are ignored, and a zero window extent
		// yields (0,0).
		if (windowExtX == 0 || windowExtY == 0) {
			x = 0;
			y = 0;
		} else {
			if (mapMode == 1) {
				switch (this.objectType) {
				case 1:
				case 7:
				case 8:
					break;
				case 2:
					// For example, (3,4) becomes (30,-40).
					x *= 10;
					y *= -10;
					break;
				case 3:
					y = y * -1f;
					break;
				case 4:
					x = x * (CM_PER_INCH * 10f);
					y = y * (-CM_PER_INCH * 10f);
					break;
				case 5:
					x = x * CM_PER_INCH;
					y = y * -CM_PER_INCH;
					break;
				case 6:
					x = x * (CM_PER_INCH / DEVICE_SCALE);
					y = y * (-CM_PER_INCH / DEVICE_SCALE);
					break;
				default:
					// The integer factor truncates. With scaleNumX 1 and scaleDenomX 150,
					// (int)(100/150) is 0, so x becomes 0.
					x = ((x / (float) windowExtX) * viewportExtX);
					y = ((y / (float) windowExtY) * viewportExtY);
					x = x * (int) ((100 * scaleNumX) / scaleDenomX);
					y = y * (int) ((100 * scaleNumY) / scaleDenomY);
					break;
				}

			}
		}
		return new PointF2(x, y);
	}

	public void scaleViewportExt(int scx, int xdenom, int scy, int ydenom,
			Size oldViewportExt) {
		// Each extent is scaled by num/denom and rounded. For example, 1000*3/4 gives 750.
		int newviewportextX = Math.round((float) (viewportExtX * scx) / xdenom);
		int newviewportextY = Math.round((float) (viewportExtY * scy) / ydenom);
		setViewportExt(newviewportextX, newviewportextY, null, false);

	}

	/**
	 * Extents change only for object types 1, 7 and 8; other types just report the old extent.
	 */
	public void setWindowExt(int x, int y, Size oldWindowExt) {
		if (oldWindowExt != null) {
			oldWindowExt.width = windowExtX;
			oldWindowExt.height = windowExtY;
		}
		if (this.objectType == 1) {
			windowExtX = x;
			viewportExtX = x;
			windowExtY = y;
			viewportExtY = y;
		} else if ((this.objectType == 7)
				|| (this.objectType == 8)) {
			windowExtX = x;
			windowExtY = y;
		}

	}

	@Override
	public PointF2 toDevicePoint(float x, float y) {
		return mapPoint(x, y, null);
	}

	@Override
	public void setCurrentPosition(float x, float y, PointF2 oldOrigin) {
		if (oldOrigin != null) {
			oldOrigin.x = currentX;
			oldOrigin.y = currentY;
		}
		this.currentX = x;
		this.currentY = y;
	}

	/**
	 * Returns false when there is no brush or its type is 1. Type 0 sets a solid color, and type 2
	 * installs a repeating bitmap shader with antialias, filter and dither flags. Other types
	 * return true without touching the paint.
	 */
	public boolean applyBrushToPaint(android.graphics.Paint paint) {
		boolean result = true;
		BrushObject brush = getBrush();
		new StringBuilder().append("setBrushToPaint ")
				.append(brush != null ? brush.toString() : null).toString();
		if (brush != null && brush.getType() != 1) {
			if (brush.getType() == 0) {
				brushColor = brush.getColor();
				paint.setColor(brushColor);
			} else if (brush.getType() == 2) {
				android.graphics.BitmapShader shader = new android.graphics.BitmapShader(
						brush.getBitmap(),
						android.graphics.Shader.TileMode.REPEAT,
						android.graphics.Shader.TileMode.REPEAT);
				paint.setShader(shader);
				paint.setFlags(android.graphics.Paint.ANTI_ALIAS_FLAG
						| android.graphics.Paint.FILTER_BITMAP_FLAG
						| android.graphics.Paint.DITHER_FLAG);
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Mode 2 selects WINDING and mode 1 selects EVEN_ODD; any other value leaves the path's fill
	 * type unchanged.
	 */
	public void applyFillModeToPath(android.graphics.Path path) {

		if (polyFillMode == 2)
			path.setFillType(android.graphics.Path.FillType.WINDING);
		else if (polyFillMode == 1)
			path.setFillType(android.graphics.Path.FillType.EVEN_ODD);

	}

	/**
	 * The two corners are mapped separately, so a flipped axis can produce left greater than
	 * right.
	 */
	public android.graphics.RectF mapRectF(android.graphics.Rect r) {
		PointF2 p1 = toDevicePoint(r.left, r.top);
		PointF2 p2 = toDevicePoint(r.right, r.bottom);
		return new android.graphics.RectF(p1.x, p1.y, p2.x, p2.y);
	}

	/**
	 * Width keeps its sign while height is stored as its absolute value. When exactly one window
	 * extent is negative, the orientation is mirrored, so 900 becomes 2700.
	 */
	public void applyFontTransform(FontObject font) {
		PointF2 logicalSize = toLogicalPoint(font.getWidth(), font.getHeight());
		font.setSize(logicalSize.x,
				logicalSize.y < 0 ? -logicalSize.y : logicalSize.y);
		if (windowExtX * windowExtY < 0) {
			font.setOrientation(3600 - font.getOrientation());
		}

	}

	/**
	 * Returns false when there is no pen or its type is 5. Otherwise it copies color and width,
	 * and widths below 2 become 0, which Android draws as a one-pixel hairline.
	 */
	public boolean applyPenToPaint(android.graphics.Paint paint) {
		boolean result = true;
		PenObject pen = getPen();
		new StringBuilder().append("setPenToPaint ").append(pen).toString();
		if (pen == null || pen.getType() == 5) {
			result = false;
		} else if (pen.getType() == 6) {
			penColor = pen.getColor();
			paint.setColor(penColor);
			float strokeWidth = pen.getWidth();
			if (strokeWidth < 2.0F)
				strokeWidth = 0.0F;
			paint.setStrokeWidth(strokeWidth);
			result = true;
		} else {
			penColor = pen.getColor();
			paint.setColor(penColor);
			float strokeWidth = pen.getWidth();
			if (strokeWidth < 2.0F)
				strokeWidth = 0.0F;
			paint.setStrokeWidth(strokeWidth);
		}
		return result;
	}

	/**
	 * The casts lose nothing because mapPoint already rounded both corners.
	 */
	public android.graphics.Rect mapRect(android.graphics.Rect r) {
		PointF2 p1 = toDevicePoint(r.left, r.top);
		PointF2 p2 = toDevicePoint(r.right, r.bottom);
		return new android.graphics.Rect((int) p1.x, (int) p1.y, (int) p2.x,
				(int) p2.y);
	}

}
