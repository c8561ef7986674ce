package app.docx.model.style;

import app.format.ooxml.XmlNode;

/**
 * A pattern fill colour (fgClr, bgClr): its colour child.
 */
public class PatternColorNode extends XmlNode {
    /**
     * Built as fgClr; PattFillNode.getBg uses the same class for bgClr.
     */
    public PatternColorNode() {
        super("fgClr");
        name = "fgClr";
    }

}
