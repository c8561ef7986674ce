/*
 * Drawing element that holds an inline or anchor child and reaches the picture through
 * graphic/graphicData/pic beneath its first child. onAdded builds a default Inline subtree.
 * setExtent passes the given bounds to the picture's shape transform, to the extent element's cx
 * and cy in EMU, and to an anchor child when one exists.
 */
package docx.model.drawing;

import app.docx.render.shape.Bounds;
import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * drawing node representing inline object like image
 */

public class Drawing extends ParentNode {

    private final static String[] childNames = new String[]{"inline", "anchor"};
    private Node extentElement;

    private Picture picture;

    private void createInline() {
        Inline inline = new Inline();
        addChild(inline);
        inline.onAdded(this);
    }


    /**
     * Tries inline/extent first and then anchor/extent; setExtent caches the result in
     * extentElement.
     */
    private Node findExtent() {
        Node ext = Inline.findElement(this, "extent", new String[]{"inline", "extent"}, 0);
        if(ext == null)
            ext =  Inline.findElement(this, "extent", new String[]{"anchor", "extent"}, 0);
        return ext;
    }

    public String getEmbedId() {
        // The picture is cached after the first lookup that finds it.
        if(picture == null)
            picture = getPicture();
        return (picture != null) ? picture.getBlipFill().getEmbedId() : null;
    }

    public Picture getPicture() {
        return Inline.findPicture((ParentNode) getFirstChild());
    }

    public void onAdded(ParentNode mParent) {
        createInline();
    }

    public ParentNode getChildNode(String name) {
        // Returns a fresh, detached node for the two known names and null otherwise; on null,
        // ElementFactory.getOrCreateChild creates a GenericElement.
        if("inline".equals(name))
            return new Inline();
        else if("anchor".equals(name))
            return new Anchor();
        return null;
    }


    public String[] getChildNames() {return childNames;}


    public void setExtent(Bounds bound) {
        if(picture == null)
            picture = getPicture();
        // find extent node
        if(extentElement == null)
            extentElement = findExtent();
        picture.setShapeExtent(bound);
        // Bounds are in pixels, and setEmuAttribute multiplies by 9525, so a width of 100 becomes
        // cx="952500". A missing extent node is skipped without error.
        ShapeProperties.setEmuAttribute("cx", bound.width, extentElement);
        ShapeProperties.setEmuAttribute("cy", bound.height, extentElement);

        // Anchor drawings also get the bounds; an inline drawing has no anchor child, so this step
        // is skipped.
        ParentNode anchor = findElement("anchor");
        if(anchor != null)
            ((Anchor)anchor).setExtent(bound);
    }


    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }


}
