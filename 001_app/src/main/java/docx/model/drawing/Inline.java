/*
 * Builds and navigates the inline element of a drawing. onAdded sets zero distances and adds a
 * default extent (cx 990000, cy 792000), a zeroed effectExtent and a docPr, then the
 * graphic/graphicData chain, whose onAdded builds the picture. The static findElement walks a list
 * of child names one level at a time, and findPicture uses it to reach graphic/graphicData/pic.
 */
package docx.model.drawing;

import docx.model.ElementFactory;
import docx.model.Namespace;
import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * for <inline/> tag
 */

public class Inline extends ParentNode {

    private static final String[] childNames =  new String[]{"extent", "effectExtent", "docPr", "cNvGraphicFramePr", "graphic"};


    private void createChildren() {
        // Set before the children below are created, because each of them is created with this
        // node's prefix.
        setPrefix(Namespace.namespacePrefix(Namespace.WP.ordinal()));
        replaceAttribute("distT", "0"); replaceAttribute("distB", "0");
        replaceAttribute("distL", "0"); replaceAttribute("distR", "0");
        Node ext = ElementFactory.createElement("extent", prefix);
        addChild(ext);
        ext.replaceAttribute("cx", "990000"); ext.replaceAttribute("cy", "792000");
        Node effectExt = ElementFactory.createElement("effectExtent", prefix);
        effectExt.replaceAttribute("l", "0");
        effectExt.replaceAttribute("t", "0");
        effectExt.replaceAttribute("r", "0");
        effectExt.replaceAttribute("b", "0");
        addChild(effectExt);
        Node docPr = ElementFactory.createElement("docPr", prefix);
        docPr.replaceAttribute("id", "1");
        docPr.replaceAttribute("name", "new-add-image");
        addChild(docPr);

        // create the graphic element
        createGraphic(this);
    }


    public static void createGraphic(ParentNode mParent) {
        // Both child types come from mParent.getChildNode: for an Inline parent, graphic is
        // unknown, so a GenericElement is created, while graphicData yields a GraphicData.
        ParentNode n =  ElementFactory.getOrCreateChild(mParent, "graphic");
        String namespace = Namespace.namespacePrefix(Namespace.A.ordinal());
        n.setPrefix(namespace);
        mParent.addChild(n);
        ParentNode n2 =  ElementFactory.getOrCreateChild(mParent, "graphicData");
        n.addChild(n2);
        n2.setPrefix(namespace);
        // onAdded runs after n2 is attached under graphic, and for a GraphicData it builds the
        // picture subtree there.
        n2.onAdded(n);
    }


    public void onAdded(ParentNode mParent) {
        createChildren();
    }


    public ParentNode getChildNode(String name) {
        if("graphicData".equals(name))
            return new GraphicData();
        return null;
    }

    public String[] getChildNames() {return childNames;}


    public static Node findElement(ParentNode mNode, String nodeName, String[] names, int index) {
        if(mNode == null) return null;
        Node found = null;
        // Each level looks up names[index] among mNode's children. If that name equals nodeName,
        // the child is the result; otherwise the search goes down into it. Example: names
        // {graphic, graphicData, pic} with nodeName pic finds graphic, then graphicData, then
        // returns pic. A missing or childless intermediate node ends the search with null, and so
        // does running out of names.
        if(names.length > index) {
            int next = index + 1;
            String name = names[index];
            found = mNode.findChild(name);
            if(!nodeName.equals(name)) {
                mNode = (found == null || !found.hasChildren()) ? null : (ParentNode) found;
                found = findElement(mNode, nodeName, names, next);
            }
        }
        return found;
    }

    public static Picture findPicture(ParentNode mNode) {
        // The cast throws if the pic node found is not a Picture.
        Node found =  findElement(mNode, "pic", new String[]{"graphic", "graphicData", "pic"}, 0);
        return (found != null)? (Picture) found : null;
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }


}
