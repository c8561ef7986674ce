package a.f.u.a;

import a.f.u.a.p.BrushObject;
import a.f.u.a.p.PenObject;

/**
 * The drawing state of a metafile: map mode (objectType: 1 text, 2 low metric, 3 high metric,
 * 4 low English, 5 high English, 6 twips, 7 isotropic, 8 anisotropic), current position and the
 * selected brush and pen; subclasses map points between logical and device space.
 */
public abstract class GdiObject implements Cloneable {
	/**
	 * Starts at 1, text mode, where one logical unit is one device pixel.
	 */
	public int objectType = 1;
	public float currentX;
	public float currentY;
	protected BrushObject brush;
	protected PenObject pen;

	public BrushObject getBrush() {
		return brush;
	}

	public PenObject getPen() {
		return pen;
	}

	public abstract PointF2 toLogicalPoint(float x, float y);

	public abstract PointF2 toDevicePoint(float x, float y);

	public abstract void setCurrentPosition(float x, float y, PointF2 oldOrigin);

	/**
	 * A shallow copy, so the copy shares its brush and pen objects with this one.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
