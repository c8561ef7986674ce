/*
 * Builds and wraps the blipFill element of a picture. When it is added to a parent, it creates a
 * blip child and then a stretch child holding fillRect, both with the A namespace prefix. Reads
 * and writes of the embed id go to the blip, which is looked up by name when the field is unset.
 */
package docx.model.drawing;

import docx.model.ElementFactory;
import docx.model.Namespace;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * blipFill node holding the picture blip
 */

public class BlipFill extends ParentNode {

    private static final String[] fillModes = new String[]{"stretch", "tile"};
    private Blip blip;

    private void createBlip() {
        String namespace = Namespace.namespacePrefix(Namespace.A.ordinal());
        Blip blipNode = new Blip();
        blipNode.setPrefix(namespace);
        blipNode.setName("blip");
        this.blip = blipNode;
        addChild(blipNode);
        blip.onAdded(this);
    }

    private void createStretch() {
        String namespace = Namespace.namespacePrefix(Namespace.A.ordinal());
        ParentNode stretch = ElementFactory.createElement("stretch", namespace);
        stretch.addChild(ElementFactory.createElement("fillRect", namespace));
        addChild(stretch);
    }

    public String getEmbedId() {
        // Falls back to a lookup by name when onAdded has not cached the blip; with no blip child
        // the result is null.
        if(blip == null)
            blip = (Blip) findElement("blip");
        if(blip != null)
            return blip.getEmbedId();
        return null;
    }

    public void onAdded(ParentNode mParent) {
        createBlip();
        createStretch();
    }

    public ParentNode getChildNode(String name) {
        // Each call returns a new, detached Blip that is not added as a child here; other names
        // give null.
        if("blip".equals(name))
            return new Blip();
        return null;
    }

    public void setEmbedId(String relId) {
        if(blip == null)
            blip = (Blip) findElement("blip");
        if(blip != null)
            blip.setEmbedId(relId);
    }


    public String[] getChildNames() {return fillModes;}

    /**
     * write stream
     */
    public void write(XmlWriter output) {
        // Writes its own prefix and name with an empty namespace URI; the inherited write supplies
        // the content between the tags.
        output.startElement(prefix, name, "");
        writeAttributes(output);
        super.write(output);
        output.endElement();
    }
}
