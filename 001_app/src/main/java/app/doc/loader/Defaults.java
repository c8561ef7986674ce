package app.doc.loader;

/** Type ids of the parsed document nodes (XmlNode.typeId). */
public final class Defaults {
    public static final int SECTION_PROPERTIES = 1;

    private Defaults() {
    }
}
