package a.f.u.a.p;

import android.graphics.Bitmap;

/**
 * A metafile brush: type 0 solid (colour), 1 hollow, 2 pattern (bitmap).
 */
public class BrushObject {
	private final int type;
	private final int color;
	private final Bitmap bitmap;

	public BrushObject(int type, int color, Bitmap bitmap) {
		this.type = type;
		this.color = color;
		this.bitmap = bitmap;
	}

	public int getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public String toString() {
		// The bitmap is left out, and the colour prints as hex, so 0xFF0000 shows as ff0000.
		return "BrushObject[type=" + type + ", color=" + Integer.toHexString(color) + "]";
	}
}
