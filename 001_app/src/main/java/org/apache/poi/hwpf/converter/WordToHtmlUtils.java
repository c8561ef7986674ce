package org.apache.poi.hwpf.converter;

/**
 * Switches of the reader's Word-to-HTML conversion.
 */
public class WordToHtmlUtils extends AbstractWordUtils {
	/** Whether e-mail addresses and phone numbers in the text become mailto: and tel: links (reader action 43). */
	public static boolean IS_EMAIL_TEL_CHECK_ENABLE = false;
}
