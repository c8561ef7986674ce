/*
 * Builds the pic element of an image. onAdded creates nvPicPr (holding cNvPr and cNvPicPr), then
 * blipFill, then spPr, all with this node's prefix. Embed ids go to the blipFill, and
 * setShapeExtent passes bounds to the spPr transform. Both fall back to finding the child by name
 * when the cached field is unset.
 */
package docx.model.drawing;

import app.docx.render.shape.Bounds;
import docx.model.ElementFactory;
import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
* collects details of the picture
 */

public class Picture extends ParentNode {

    private static final String[] childNames = new String[]{"nvPicPr", "blipFill", "spPr"};
    private BlipFill blipFill;
    private ShapeProperties shapeProperties;


    private void createPictureChildren() {
        // Read before any child is created, so the prefix must be set before onAdded, as
        // GraphicData does.
        String namespace = prefix;
        ParentNode nv = ElementFactory.createElement("nvPicPr", namespace);
        Node picProps = ElementFactory.createElement("cNvPr", namespace);
        picProps.replaceAttribute("id", "1");
        picProps.replaceAttribute("name", "test.jpg");
        nv.addChild(picProps);
        nv.addChild(ElementFactory.createElement("cNvPicPr", namespace));
        addChild(nv);

        // create the blip fill node
        this.blipFill = new BlipFill();
        blipFill.setName("blipFill");
        blipFill.setPrefix(namespace);
        addChild(blipFill);
        // blipFill is cached here, so setEmbedId skips the lookup on a freshly built picture.
        blipFill.onAdded(this);
    }

    private void createShapeProperties() {
        ShapeProperties properties = new ShapeProperties();
        properties.setName("spPr");
        properties.setPrefix(this.prefix);
        addChild(properties);
        shapeProperties = properties;
        shapeProperties.onAdded(this);
    }

    public BlipFill getBlipFill() {
        // Always a fresh lookup by name, whatever the cached field holds; the cast throws if the
        // found node is not a BlipFill.
        return (BlipFill) findElement("blipFill");
    }


    public void setShapeExtent(Bounds bounds) {
        if(shapeProperties == null)
            shapeProperties = (ShapeProperties) findElement("spPr");
        if(blipFill == null)
            blipFill = getBlipFill(); // lazy load.
        if(shapeProperties != null) {
            // Nothing happens when no spPr child exists.
            shapeProperties.setTransform(bounds);
        }
    }

    public ParentNode getChildNode(String name) {
        // Returns fresh, detached nodes; other names such as nvPicPr give null, so
        // getOrCreateChild uses a GenericElement for them.
        if("spPr".equals(name))
            return new ShapeProperties();
        else if("blipFill".equals(name))
            return new BlipFill();
        return null;
    }

    public void setEmbedId(String relId) {
        if(blipFill == null)
            blipFill = getBlipFill();
        if(blipFill != null)
            blipFill.setEmbedId(relId);
    }

    public String[] getChildNames() {return childNames;}

    /**
     * write stream
     */
    public void write(XmlWriter output) {
        output.startElement(prefix, name, "");
        writeAttributes(output);
        super.write(output);
        output.endElement();
    }


    public void onAdded(ParentNode mParent) {
        createPictureChildren();
        createShapeProperties();
    }
}
