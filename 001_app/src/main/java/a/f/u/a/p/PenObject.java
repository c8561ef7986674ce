package a.f.u.a.p;

/**
 * A metafile pen: style (type; 5 null pen, 6 inside frame), colour and width.
 */
public class PenObject {
	private final int type;
	private final int color;
	private final float width;

	public PenObject(int type, int color, float width) {
		this.type = type;
		this.color = color;
		this.width = width;
	}

	public int getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	@Override
	public String toString() {
		// The colour prints as unpadded hex, so 0x0000FF shows as ff and black as 0.
		return "PenObject[type=" + type + ", color=" + Integer.toHexString(color) + ", width=" + width + "]";
	}
}
