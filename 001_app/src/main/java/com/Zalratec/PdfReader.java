package com.Zalratec;

/**
 * The PDF reader engine. PDFium loads its native libraries from libsDir when the system path has none.
 */
public class PdfReader {
	public static String libsDir = "";
}
