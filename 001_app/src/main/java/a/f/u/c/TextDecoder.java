package a.f.u.c;

import breaking.DocumentContext;

import android.graphics.Typeface;

import java.nio.charset.Charset;

/**
 * Text of metafile records: the bytes decoded by the font's character set (LOGFONT lfCharSet),
 * advances per byte turned into advances per character, and the font's typeface.
 */
public class TextDecoder {
	private static final int ANSI_CHARSET = 0;
	private static final int DEFAULT_CHARSET = 1;
	private static final int GB2312_CHARSET = 134;

	private TextDecoder() {
	}

	private static Charset toCharset(int charset) {
		String name;
		switch (charset) {
		case 2:
			name = "ISO-8859-1";
			break;
		case 128:
			name = "Shift_JIS";
			break;
		case 129:
			name = "x-windows-949";
			break;
		case 134:
			name = "GBK";
			break;
		case 136:
			name = "Big5";
			break;
		case 161:
			name = "windows-1253";
			break;
		case 162:
			name = "windows-1254";
			break;
		case 177:
			name = "windows-1255";
			break;
		case 178:
			name = "windows-1256";
			break;
		case 186:
			name = "windows-1257";
			break;
		case 204:
			name = "windows-1251";
			break;
		case 222:
			name = "x-windows-874";
			break;
		case 238:
			name = "windows-1250";
			break;
		case 255:
			name = "IBM437";
			break;
		default:
			// Any set not listed, ANSI and default included, falls back to windows-1252.
			name = "windows-1252";
		}
		try {
			return Charset.forName(name);
		} catch (IllegalArgumentException e) {
			// A name this runtime has no charset for also falls back to windows-1252.
			return Charset.forName("windows-1252");
		}
	}

	/** The text of bytes in the character set, up to the first NUL. */
	public static String decodeText(byte[] bytes, int charset) {
		if (bytes == null)
			return "";
		int end = 0;
		// The text ends at the first zero byte; with none, the whole array is decoded.
		while (end < bytes.length && bytes[end] != 0)
			end++;
		return new String(bytes, 0, end, toCharset(charset));
	}

	/**
	 * The advances of the characters of bytes: each character gets the sum of the advances of
	 * the bytes it is made of.
	 */
	public static int[] decodeOffsets(byte[] bytes, int[] offsets, int charset) {
		Charset cs = toCharset(charset);
		String text = decodeText(bytes, charset);
		int[] result = new int[text.length()];
		int at = 0;
		for (int i = 0; i < text.length(); i++) {
			// Counts a character's bytes by encoding it again: a Han character is 2 bytes in GBK,
			// so advances 5 and 7 sum to 12.
			int size = String.valueOf(text.charAt(i)).getBytes(cs).length;
			int sum = 0;
			// Stops when the offsets run out, so characters without advances get 0.
			for (int k = 0; k < size && at < offsets.length; k++)
				sum += offsets[at++];
			result[i] = sum;
		}
		return result;
	}

	/** A face named in Chinese under the ANSI or default set is a GB2312 font. */
	public static int decodeCharset(String faceName, int charset) {
		if ((charset == ANSI_CHARSET || charset == DEFAULT_CHARSET) && faceName != null) {
			for (int i = 0; i < faceName.length(); i++) {
				if (Character.UnicodeScript.of(faceName.charAt(i)) == Character.UnicodeScript.HAN)
					return GB2312_CHARSET;
			}
		}
		return charset;
	}

	public static Typeface createTypeface(DocumentContext documentContext, String faceName, int charset, boolean bold) {
		// documentContext and charset play no part in the typeface chosen.
		return Typeface.create(faceName, bold ? Typeface.BOLD : Typeface.NORMAL);
	}
}
