package docx.model.drawing;

import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * a:blip, the picture reference of a blip fill; r:embed names the image part's relationship.
 */
public class Blip extends ParentNode {

    private static final String EMBED = "r:embed";

    public Blip() {
    }

    /**
     * a blip has no children to build; its embed id is set afterwards
     */
    public void onAdded(ParentNode parent) {
    }

    public String getEmbedId() {
        return getAttribute(EMBED);
    }

    public void setEmbedId(String relId) {
        replaceAttribute(EMBED, relId);
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }
}
