package app.xml.tree;

/**
 * Kinds of the typed nodes the docx body handlers make (XmlNode.typeId), after the ids of
 * app.doc.loader.Defaults.
 */
public enum NodeType {
    /**
     * These numbers are stored in XmlNode.typeId, so changing one changes what stored nodes mean.
     */
    PARAGRAPH(3),
    TABLE(4),
    TABLE_ROW(5);

    private final int value;

    NodeType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
