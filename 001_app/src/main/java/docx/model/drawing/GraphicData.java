package docx.model.drawing;

import docx.model.ElementFactory;
import docx.model.Namespace;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * template for any embedded image child node on the edit tree
 */

public class GraphicData extends ParentNode {

    private static final String[] childNames = new String[]{"pic"};
    static final String PICTURE_NAMESPACE = "http://schemas.openxmlformats.org/drawingml/2006/picture";

    private void createPicture() {
        // Sets the uri to the picture namespace so the data is read as a picture.
        replaceAttribute("uri", PICTURE_NAMESPACE);
        // Through the Inline lookup this resolves to a Picture, whose onAdded builds the picture
        // subtree.
        ParentNode pict = ElementFactory.getOrCreateChild(this, "pic");
        pict.setPrefix(Namespace.namespacePrefix(Namespace.PIC.ordinal()));
        addChild(pict);
        pict.onAdded(this);
    }

    public void onAdded(ParentNode mParent) {
        createPicture();
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }


    public String[] getKeyNames() {return childNames;}

    public ParentNode getChildNode(String name) {
        if("pic".equals(name))
            return new Picture();
        return null;
    }

}
