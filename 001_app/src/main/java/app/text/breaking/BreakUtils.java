package app.text.breaking;

import android.os.Bundle;

/**
 * Character-cluster, unit and value helpers of the docx text layout. Sizes are pixels at 96 dpi.
 */
public class BreakUtils {

	/**
	 * true for a value that only switches a property on ("true", "on", "1"): an on/off element
	 * without a val attribute means the same
	 */
	public static boolean isBreakValue(String value) {
		if (value == null) {
			return false;
		}
		// Surrounding blanks and case are ignored, so " ON " counts as on.
		switch (value.trim().toLowerCase()) {
			case "true":
			case "on":
			case "1":
				return true;
			default:
				return false;
		}
	}

	/** A VML/shape boolean: "t", "true", "on" or "1" (null or anything else is false). */
	public static boolean parseBoolean(String value) {
		return value != null && (isBreakValue(value) || value.trim().equalsIgnoreCase("t"));
	}

	/** The bundle's value for key when the bundle holds it, else the fallback. */
	public static Object getValue(Bundle bundle, String key, Object fallback) {
		if (bundle != null && bundle.containsKey(key)) {
			// containsKey is checked rather than a null result, so a key stored with a null value
			// returns null, not the fallback.
			return bundle.get(key);
		}
		return fallback;
	}

	/** A colour as hex digits: RRGGBB when rgbOnly, else AARRGGBB. */
	public static String toHexColor(int color, boolean rgbOnly) {
		// The mask drops alpha: 0xFF336699 gives "336699" with rgbOnly, otherwise "FF336699". %X
		// prints a negative int as unsigned hex.
		return rgbOnly ? String.format("%06X", color & 0xFFFFFF) : String.format("%08X", color);
	}

	/** Pixels to half-points (w:sz, w:position). */
	public static int toSizeUnits(float px) {
		// 16 px is 12 pt, which is 24 half-points.
		return Math.round(px * 72f / 96f * 2f);
	}

	/** Pixels to twips (w:spacing of a run). */
	public static int toSpacingUnits(float px) {
		return toTwips(px);
	}

	/** Pixels to twips (paragraph spacing). */
	public static int toTwips(float px) {
		// 15 twips per pixel at 96 dpi: 16 px gives 240.
		return Math.round(px * 1440f / 96f);
	}

	/** The size a line holds for a run: the larger of its own size and its format's size. */
	public static float computeLineHeight(float fontSize, float formatSize) {
		return Math.max(fontSize, formatSize);
	}

	/** The size text is laid out at: its format's own size, or the run's when the format has none. */
	public static float scaledFontSize(float fontSize, float formatSize) {
		return formatSize > 0f ? formatSize : fontSize;
	}

	/** A CJK ideograph, kana or hangul letter. */
	public static boolean isCjkLetter(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.HIRAGANA
				|| block == Character.UnicodeBlock.KATAKANA
				|| block == Character.UnicodeBlock.HANGUL_SYLLABLES;
	}

	/** A CJK or full-width punctuation mark. */
	public static boolean isCjkPunctuation(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		if (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
				|| block == Character.UnicodeBlock.VERTICAL_FORMS) {
			return true;
		}
		// Full-width letters and digits sit in the same block and are excluded here.
		return block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS && !Character.isLetterOrDigit(c);
	}

	/** The high half of a surrogate pair: the characters after it up to the low half belong to it. */
	public static boolean isClusterLead(char c) {
		return Character.isHighSurrogate(c);
	}

	/** The characters at index and index + 1 form one surrogate pair. */
	public static boolean startsCharPair(CharSequence text, int index) {
		return text != null && index >= 0 && index + 1 < text.length()
				&& Character.isSurrogatePair(text.charAt(index), text.charAt(index + 1));
	}

	/** The character at index is a combining mark or a variation selector (it joins the one before). */
	public static boolean isCombiningAt(CharSequence text, int index) {
		if (text == null || index < 0 || index >= text.length()) {
			return false;
		}
		char c = text.charAt(index);
		// The variation selector range is checked explicitly, before the general category test.
		if (c >= '\uFE00' && c <= '\uFE0F') {
			return true;
		}
		int type = Character.getType(c);
		return type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
				|| type == Character.COMBINING_SPACING_MARK;
	}

	/** The character at index is a zero-width joiner or follows one. */
	public static boolean isJoinerAt(CharSequence text, int index) {
		if (text == null || index < 0 || index >= text.length()) {
			return false;
		}
		// True on both sides of a joiner, so the character after a ZWJ is treated as joined to the
		// one before it.
		return text.charAt(index) == '\u200D' || index > 0 && text.charAt(index - 1) == '\u200D';
	}

	/** The character at index starts a cluster: a surrogate pair, or one a mark or joiner follows. */
	public static boolean startsCluster(CharSequence text, int index) {
		if (text == null || index < 0 || index >= text.length()) {
			return false;
		}
		// A lone high surrogate counts as a cluster start even when no low half follows it.
		return Character.isHighSurrogate(text.charAt(index))
				|| isCombiningAt(text, index + 1) || isJoinerAt(text, index + 1);
	}

	/** Letter spacing is not added after a character that the next one joins. */
	public static boolean skipsLetterSpacing(CharSequence text, int index) {
		// Looks at the next character, so the spacing lands only after the last character of a
		// cluster.
		return startsCharPair(text, index) || isCombiningAt(text, index + 1) || isJoinerAt(text, index + 1);
	}

	/** Deleting the character at index takes two characters: a surrogate pair or a CR LF. */
	public static boolean isBreakAt(CharSequence text, int index) {
		return startsCharPair(text, index)
				|| text != null && index >= 0 && index + 1 < text.length()
				&& text.charAt(index) == '\r' && text.charAt(index + 1) == '\n';
	}

	/**
	 * The characters a backward delete of the character at start + offset removes, widened to the
	 * whole cluster it ends: {count, offset of the first removed character from start}.
	 */
	public static int[] findBreakRange(CharSequence text, int start, int offset) {
		int end = start + offset + 1;
		int begin = start + offset;
		// Out of range or null text falls back to deleting just the one character.
		if (text == null || begin < 0 || end > text.length()) {
			return new int[]{1, offset};
		}
		// The walk never goes past start, so a cluster that began before start is only partly
		// removed.
		while (begin > start) {
			char c = text.charAt(begin);
			if (Character.isLowSurrogate(c) && Character.isHighSurrogate(text.charAt(begin - 1))
					|| isCombiningAt(text, begin) || isJoinerAt(text, begin)) {
				begin--;
			} else {
				break;
			}
		}
		// Example: "e" + U+0301 with start 0, offset 1 gives {2, 0}, because the mark pulls in the
		// "e".
		return new int[]{end - begin, begin - start};
	}
}
