package app.sheet;

/**
 * The text formats a workbook that is neither xls nor xlsx may be in.
 */
public class FileFormat {

    public enum Kind {
        UNKNOWN, CSV, XML
    }

    /** CSV by extension; XML when the text starts with a tag; else UNKNOWN. */
    public static Kind detect(String path, String head) {
        // The extension is checked first, so a .csv file counts as CSV whatever its text starts
        // with.
        if (path != null && path.toLowerCase().endsWith(".csv")) {
            return Kind.CSV;
        }
        if (head != null && head.trim().startsWith("<")) {
            return Kind.XML;
        }
        return Kind.UNKNOWN;
    }
}
