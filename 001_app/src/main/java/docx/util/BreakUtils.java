package docx.util;

/**
 * Value helpers of the docx model.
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
		switch (value.trim().toLowerCase()) {
			case "true":
			case "on":
			case "1":
				return true;
			default:
				return false;
		}
	}
}
