package app.core.format;

/**
 * The file types FormatDetector tells apart, and the name the host gets as "realtype".
 */
public final class FileTypes {

    /** Not an office file the engines read. */
    public static final int UNKNOWN = 0;

    /** An OLE2 compound file (PowerPoint 97-2003, or an encrypted OOXML package). */
    public static final int COMPOUND = 1;

    /** An OOXML (zip) package. */
    public static final int OOXML = 2;

    /** An OOXML package inside an encrypted compound file. */
    public static final int ENCRYPTED_OOXML = 4;

    private FileTypes() {
    }

    /**
     * Every value other than COMPOUND, OOXML and ENCRYPTED_OOXML, UNKNOWN included, maps to
     * "unknown".
     */
    public static String nameOf(int type) {
        switch (type) {
            case COMPOUND:
                return "ppt";
            case OOXML:
                return "pptx";
            case ENCRYPTED_OOXML:
                return "encrypted";
            default:
                return "unknown";
        }
    }
}
