package app.converter.shape;

import app.format.ooxml.XmlNode;

/**
 * A table row (tr): its height (h) and cells.
 */
public class TableRowNode extends XmlNode {
    public TableRowNode() {
        super("tr");
        name = "tr";
    }

    /**
     * This is the raw h attribute string, while TableShape keeps row heights in pixels.
     */
    public String getHeight() {
        return getAttr("h");
    }
}
