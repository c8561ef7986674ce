package app.docx.render.build;

/**
 * How the text of a shape's text box sits in it: its margins, the insets read from the shape,
 * whether the text wraps, fits the shape or widens with the page, and its vertical alignment
 * (alignMode: 1 top, 2 bottom, else middle).
 */
public class TextInsets {
	/**
	 * left to bottom are the text margins; the inset fields keep the values read from the shape,
	 * apart from them.
	 */
	public float left;
	public float top;
	public float right;
	public float bottom;
	public float insetLeft;
	public float insetTop;
	public float insetRight;
	public float insetBottom;
	public boolean enabled;
	public boolean wrapText;
	public boolean autoFit;
	public boolean fillWidth;
	public boolean fixedWidth;
	/** text drawn vertically, and its rotation in degrees */
	public boolean vertical;
	public float rotation;
	/** the shape grows to fit its text */
	public boolean fit;
	/**
	 * 1 is top and 2 is bottom; any other value, 0 included, centres the text.
	 */
	public int alignMode;
	public int anchorText;

	public TextInsets() {
	}
}
