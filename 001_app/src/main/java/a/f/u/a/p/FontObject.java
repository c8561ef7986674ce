/*
 * Holds font attributes read from a font record, together with a Typeface built for them.
 * DeviceContext.applyFontTransform later rewrites width, height and orientation through setSize
 * and setOrientation. The constructor decodes the face-name bytes with TextDecoder, lets
 * TextDecoder derive the charset from the face name and the given charset, and creates the
 * Typeface, passing bold only when weight is exactly 700. equals and hashCode use every attribute
 * except text, scale and typeface, so fonts with identical settings are equal even when their
 * Typeface objects differ.
 */
package a.f.u.a.p;

import breaking.DocumentContext;
import a.f.u.a.FontInfo;
import a.f.u.c.TextDecoder;

import android.graphics.Typeface;

public class FontObject implements FontInfo {

	private String text;
	private int charset;
	private int clipPrecision;
	private int escapement;
	private String faceName;
	private float height;
	private boolean italic;
	private int orientation;
	private int outPrecision;
	private int pitchAndFamily;
	private int quality;
	private boolean strikeOut;
	private boolean underline;
	private int weight;
	private float width;
	private double scale = 1;
	private Typeface typeface;

	public FontObject(int height, int width, int escapement, int orientation,
			int weight, boolean italic, boolean underline, boolean strikeOut,
			int charset, int outPrecision, int clipPrecision, int quality,
			int pitchAndFamily, byte[] bytes, int bytescharset,
			DocumentContext documentContext) {

		this.height = height;
		this.width = width;
		// Integer division truncates, so 900 becomes 90 and 905 also becomes 90.
		this.escapement = escapement / 10;
		this.orientation = orientation / 10;
		this.weight = weight;
		this.italic = italic;
		this.underline = underline;
		this.strikeOut = strikeOut;
		this.outPrecision = outPrecision;
		this.clipPrecision = clipPrecision;
		this.quality = quality;
		this.pitchAndFamily = pitchAndFamily;

		this.faceName = TextDecoder.decodeText(bytes, bytescharset);
		this.charset = TextDecoder.decodeCharset(faceName, charset);
		// The typeface is built once here. Later calls to setSize or setOrientation do not rebuild
		// it.
		typeface = TextDecoder.createTypeface(documentContext, faceName,
				this.charset, isBold());
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public boolean isStrikeOut() {
		return strikeOut;
	}

	@Override
	public boolean isUnderline() {
		return underline;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	public int getPitchAndFamily() {
		return pitchAndFamily;
	}

	/**
	 * Requires the exact FontObject class, so a subclass instance never equals a FontObject. Float
	 * fields are compared with !=.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (FontObject.class != obj.getClass())
			return false;
		FontObject other = (FontObject) obj;
		if (charset != other.charset)
			return false;
		if (clipPrecision != other.clipPrecision)
			return false;
		if (escapement != other.escapement)
			return false;
		if (faceName == null) {
			if (other.faceName != null)
				return false;
		} else if (!faceName.equals(other.faceName))
			return false;
		if (height != other.height)
			return false;
		if (italic != other.italic)
			return false;
		if (orientation != other.orientation)
			return false;
		if (outPrecision != other.outPrecision)
			return false;
		if (quality != other.quality)
			return false;
		if (pitchAndFamily != other.pitchAndFamily)
			return false;
		if (strikeOut != other.strikeOut)
			return false;
		if (underline != other.underline)
			return false;
		if (weight != other.weight)
			return false;
		if (width != other.width)
			return false;
		return true;
	}

	@Override
	public int getCharset() {
		return charset;
	}

	@Override
	public int getClipPrecision() {
		return clipPrecision;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	public String getText() {
		return text;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + charset;
		result = prime * result + clipPrecision;
		result = prime * result + escapement;
		result = prime * result + ((faceName == null) ? 0 : faceName.hashCode());
		// Float height and width are added in float arithmetic and truncated back to int. Equal
		// fields still give equal sums, so hashCode stays consistent with equals.
		result = (int) (prime * result + height);
		result = prime * result + (italic ? 1231 : 1237);
		result = prime * result + orientation;
		result = prime * result + outPrecision;
		result = prime * result + pitchAndFamily;
		result = prime * result + quality;
		result = prime * result + (strikeOut ? 1231 : 1237);
		result = prime * result + (underline ? 1231 : 1237);
		result = prime * result + weight;
		result = (int) (prime * result + width);
		return result;
	}

	@Override
	public int getEscapement() {
		return escapement;
	}

	@Override
	public boolean isItalic() {
		return italic;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	@Override
	public int getWeight() {
		return weight;
	}

	@Override
	public int getOutPrecision() {
		return outPrecision;
	}

	@Override
	public int getQuality() {
		return quality;
	}

	@Override
	public String getFaceName() {
		return faceName;
	}

	/**
	 * Only exactly 700 counts, so a weight of 800 is not bold.
	 */
	public boolean isBold() {
		return weight == 700;
	}

	/**
	 * Returns the same field as getHeight, including any value set later through setSize.
	 */
	public float getLogicalHeight() {
		return height;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

}
