package app.docx.text;

/**
 * The date parts a run can show (the w:dayLong ... w:yearShort elements, named as the constants).
 */
public enum DateField {
	dayLong,
	dayShort,
	monthLong,
	monthShort,
	yearLong,
	yearShort;

	/** the part of the element name, null for any other name */
	public static DateField parse(String name) {
		for (DateField field : values()) {
			// Matched with case, so only the exact element name matches.
			if (field.name().equals(name)) {
				return field;
			}
		}
		// Callers must check for null on unknown names.
		return null;
	}
}
