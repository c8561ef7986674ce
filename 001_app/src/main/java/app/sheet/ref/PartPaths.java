package app.sheet.ref;

/** Paths of the parts of an OOXML package ("xl/worksheets/sheet1.xml"). */
public final class PartPaths {
    private PartPaths() {
    }

    /** The part's path from its package's root (a leading "/" dropped). */
    public static String parentOf(String path) {
        // A null path passes through: "/xl/workbook.xml" becomes "xl/workbook.xml".
        return path != null && path.startsWith("/") ? path.substring(1) : path;
    }

    /** The last segment of a part path ("sheet1.xml"). */
    public static String nameOf(String path) {
        int slash = path.lastIndexOf('/');
        // A path without a slash is returned whole. It must not be null.
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The relationships part of a part: "xl/worksheets/sheet1.xml" -> "xl/worksheets/_rels/sheet1.xml.rels". */
    public static String relsPathOf(String path) {
        int slash = path.lastIndexOf('/');
        // A top-level part: "workbook.xml" becomes "_rels/workbook.xml.rels".
        String folder = slash >= 0 ? path.substring(0, slash + 1) : "";
        return folder + "_rels/" + nameOf(path) + ".rels";
    }

    /** The folder a relationships part's relative targets start from: "xl/worksheets/_rels/sheet1.xml.rels" -> "xl/worksheets". */
    public static String sourceFolderOf(String relsPath) {
        int rels = relsPath.lastIndexOf("_rels/");
        String folder = rels >= 0 ? relsPath.substring(0, rels) : "";
        // The trailing slash is dropped; the package's own "_rels/.rels" gives "".
        return folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
    }
}
