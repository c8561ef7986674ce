/*
 * Fixed table of Office Open XML, Dublin Core and VML namespaces, each with its URI and usual
 * prefix. A static list copies the constants in declaration order, so an index into it equals the
 * constant's ordinal. namespaceUri and namespacePrefix look entries up by that number, as
 * MainDocumentPart does with Namespace.PIC.ordinal(). An index past the end yields an empty string
 * rather than an exception.
 */
package docx.model;

import java.util.ArrayList;

public enum Namespace {
    /**
     * Declaration order is the lookup index: NONE is 0, A is 10, PIC is 17, W is 23. Inserting or
     * reordering constants changes the result for every caller that passes a fixed number.
     */
    NONE("", "", "none"),
    XML("http://www.w3.org/XML/1998/namespace", "xml", "Office2007"),
    CP("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "cp", "Office2007"),
    AP("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "ap", "Office2007"),
    OP("http://schemas.openxmlformats.org/officeDocument/2006/custom-properties", "op", "Office2007"),
    VT("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "vt", "Office2007"),
    DC("http://purl.org/dc/elements/1.1/", "dc", "Office2007"),
    ECTERMS("http://purl.org/dc/terms/", "dcterms", "Office2007"),
    AC("http://schemas.openxmlformats.org/officeDocument/2006/characteristics", "ac", "Office2007"),
    B("http://schemas.openxmlformats.org/officeDocument/2006/bibliography", "b", "Office2007"),
    A("http://schemas.openxmlformats.org/drawingml/2006/main", "a", "Office2007"),
    C("http://schemas.openxmlformats.org/drawingml/2006/chart", "c", "Office2007"),
    CDR("http://schemas.openxmlformats.org/drawingml/2006/chartDrawing", "cdr", "Office2007"),
    COMP("http://schemas.openxmlformats.org/drawingml/2006/compatibility", "comp", "Office2007"),
    DGM("http://schemas.openxmlformats.org/drawingml/2006/diagram", "dgm", "Office2007"),
    LC("http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas", "lc", "Office2007"),
    WP("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "wp", "Office2007"),
    PIC("http://schemas.openxmlformats.org/drawingml/2006/picture", "pic", "Office2007"),
    XDR("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "xdr", "Office2007"),
    R("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "r", "Office2007"),
    DS("http://schemas.openxmlformats.org/officeDocument/2006/customXml", "ds", "Office2007"),
    M("http://schemas.openxmlformats.org/officeDocument/2006/math", "m", "Office2007"),
    X("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "x", "Office2007"),
    W("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w", "Office2007"),
    P("http://schemas.openxmlformats.org/presentationml/2006/main", "p", "Office2007"),
    SL("http://schemas.openxmlformats.org/schemaLibrary/2006/main", "sl", "Office2007"),
    V("urn:schemas-microsoft-com:vml", "v", "Office2007"),
    O("urn:schemas-microsoft-com:office:office", "o", "Office2007"),
    W10("urn:schemas-microsoft-com:office:word", "w10", "Office2007"),
    XVM("urn:schemas-microsoft-com:office:excel", "xvml", "Office2007"),
    PVML("urn:schemas-microsoft-com:office:powerpoint", "pvml", "Office2007"),
    MC("http://schemas.openxmlformats.org/markup-compatibility/2006", "mc", "Office2007"),
    XNE("http://schemas.microsoft.com/office/excel/2006/main", "xne", "Office2007");
    private String uri;
    private String prefix;
    private String schemaVersion;

    Namespace(String uri, String prefix, String schemaVersion) {
        this.uri = uri;
        this.prefix = prefix;
        this.schemaVersion = schemaVersion;
    }

    /**
     * Filled once in the static block below; all enum constants are created before it runs, so
     * values() is complete there.
     */
    private static final ArrayList<Namespace> NAMESPACES = new ArrayList<Namespace>();

    static {
        for (Namespace ns : Namespace.values()) {
            NAMESPACES.add(ns);
        }
    }

    /**
     * get uri for indexed namespace
     */
    public static String namespaceUri(int index) {
        // Only too-large indexes are guarded; a negative index reaches ArrayList.get and throws
        // IndexOutOfBoundsException.
        if (NAMESPACES.size() <= index)
            return "";
        return NAMESPACES.get(index).uri;
    }

    /**
     * Same bounds rule as namespaceUri; index 0 gives the empty prefix of NONE, and index 19 gives
     * r.
     */
    public static String namespacePrefix(int index) {
        if (NAMESPACES.size() <= index)
            return "";
        return NAMESPACES.get(index).prefix;
    }
}
