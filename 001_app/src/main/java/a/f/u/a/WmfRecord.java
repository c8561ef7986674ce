package a.f.u.a;

import android.graphics.Rect;

/**
 * A text record of a metafile: reference point, options, clip rectangle, text and the character
 * advances (dx, and dy when the offsets come in pairs).
 */
public class WmfRecord {
	/** ETO_PDY: the advances are pairs of x and y. */
	private static final int ETO_PDY = 0x2000;

	public int x;
	public int y;
	public int options;
	public Rect clipRect;
	public String text;
	public boolean hasPairedOffsets;
	public int[] dxOffsets;
	public int[] dyOffsets;

	/** Reads what the options say of the advances that follow the text. */
	protected void readReserved() {
		// Reads options, so it must run after options is set; before that the flag stays false.
		hasPairedOffsets = (options & ETO_PDY) != 0;
	}
}
