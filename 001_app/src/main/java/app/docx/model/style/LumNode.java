package app.docx.model.style;

import app.format.ooxml.XmlNode;

/**
 * A picture's luminance effect (lum): bright and contrast, thousandths of a percent.
 */
public class LumNode extends XmlNode {
    /**
     * Only the tag is set; bright and contrast stay raw attributes.
     */
    public LumNode() {
        super("lum");
        name = "lum";
    }

}
