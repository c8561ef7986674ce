package app.docx.model.style;

import app.format.ooxml.XmlNode;

/**
 * A colour map (clrMap): scheme colour names (bg1, tx1, ...) mapped to theme colour names.
 */
public class ColorMapNode extends XmlNode {
    /**
     * Only the tag is set here; mapping a name is left to callers.
     */
    public ColorMapNode() {
        super("clrMap");
        name = "clrMap";
    }

}
