package a.f.u.a;

/**
 * The attributes of a metafile font (LOGFONT).
 */
public interface FontInfo {
	/**
	 * LOGFONT weight runs from 0 to 1000, with 400 normal and 700 bold.
	 */
	boolean isStrikeOut();

	boolean isUnderline();

	int getOrientation();

	int getPitchAndFamily();

	int getCharset();

	int getClipPrecision();

	float getHeight();

	float getWidth();

	int getEscapement();

	boolean isItalic();

	int getWeight();

	int getOutPrecision();

	int getQuality();

	String getFaceName();
}
