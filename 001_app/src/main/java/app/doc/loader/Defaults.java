package app.doc.loader;

/** Type ids of the parsed document nodes (XmlNode.typeId). */
public final class Defaults {
    public static final int SECTION_PROPERTIES = 1;
    /** Type id of a table cell's properties node (tcPr). */
    public static final Integer CELL_PROPERTIES = 2;
    /** Element name of a table cell's properties. */
    public static final String CELL_PROPERTIES_TAG = "tcPr";

    /**
     * Constants only: the private constructor keeps the class from being instantiated.
     */
    private Defaults() {
    }
}
