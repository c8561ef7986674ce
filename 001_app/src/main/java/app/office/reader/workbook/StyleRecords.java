package app.office.reader.workbook;

/**
 * Names the style records of a binary workbook use.
 */
public final class StyleRecords {

    /** The border line styles by their BIFF and SpreadsheetML number (0 none). */
    public static final String[] STYLE_NAMES = {"none", "thin", "medium", "dashed", "dotted", "thick", "double",
            "hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"};

    /**
     * No instances. STYLE_NAMES has 14 entries, so style numbers above 13 have no name.
     */
    private StyleRecords() {
    }
}
