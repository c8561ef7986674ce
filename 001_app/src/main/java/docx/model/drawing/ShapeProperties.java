/*
 * Builds spPr with an xfrm transform and a rectangle preset geometry, and converts pixel bounds
 * into EMU and angle strings. setTransform writes rotation to rot, width and height to ext cx and
 * cy, and x and y to off. The inner Transform caches its off and ext children and creates defaults
 * in onAdded: offset 0,0 and extent 990000 by 792000. Conversion uses 9525 EMU per pixel and 60000
 * units per degree, rounded to whole numbers.
 */
package docx.model.drawing;

import app.docx.render.shape.Bounds;
import docx.model.ElementFactory;
import docx.model.Namespace;
import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * node holding the positional and geometry properties
 */

public class ShapeProperties extends ParentNode {

    /**
     * Returned by getChildNames; of these, only xfrm gets a typed node in getChildNode.
     */
    private static final String[] childNames = new String[]{"xfrm", "prstGeom"};

    private Transform transform;

    private void createGeometry() {
        String namespace = Namespace.namespacePrefix(Namespace.A.ordinal());
        ParentNode prstGeom = ElementFactory.createElement("prstGeom", namespace);
        prstGeom.addAttribute("prst", "rect");
        prstGeom.addChild(ElementFactory.createElement("avLst", namespace));
        addChild(prstGeom);
    }

    private void createTransform() {
        String namespace = Namespace.namespacePrefix(Namespace.A.ordinal());
        Transform xfrm = new Transform();
        xfrm.setName("xfrm");
        xfrm.setPrefix(namespace);
        addChild(xfrm);
        transform = xfrm;
        transform.onAdded(this);
    }


    /**
     * Example: 10.5 pixels gives 10.5 * 9525 = 100012.5, which rounds to 100013. Math.round of a
     * float returns an int, so very large values clamp to Integer.MAX_VALUE. Any exception leaves
     * the empty string.
     */
    public static String toEmuString(float value) {
        String emu = "";
        try {
            emu = String.valueOf(Math.round(pixelsToEmu(value)));
        } catch (Exception e) {}
        return emu;
    }

    public void setTransform(Bounds bound) {
       // Falls back to the xfrm child when onAdded has not cached it; with neither, the bounds are
       // ignored.
       if(transform == null)
           transform = (Transform) findElement("xfrm");
       if(transform != null) {
           // Example: a rotation of 90 becomes rot="5400000".
           transform.replaceAttribute("rot", toAngle(bound.rotation));
           transform.setExtent(bound.width, bound.height);
           transform.setOffset(bound.x, bound.y);
       }
    }


    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }

    public String[] getChildNames() {return childNames;}

    public ParentNode getChildNode(String name) {
        if("xfrm".equals(name))
            return new Transform();
        return null;
    }


    public void onAdded(ParentNode mParent) {
        // The transform is created first, so xfrm comes before prstGeom in the child order.
        createTransform();
        createGeometry();
    }


    /**
     * An inner, non-static class, so each instance belongs to a ShapeProperties, which is where
     * createTransform and getChildNode construct it.
     */
    class Transform extends ParentNode {

        Node offsetElement, extentElement;

        private void createOffsetAndExtent() {
            // Both children take this Transform's prefix, which createTransform sets before
            // calling onAdded.
            this.offsetElement = ElementFactory.createElement("off", prefix);
            this.extentElement = ElementFactory.createElement("ext", prefix);
            addChild(offsetElement);
            addChild(extentElement);
            // These are the same default size numbers that Inline gives its extent, so a new
            // picture starts with matching sizes.
            extentElement.replaceAttribute("cx", "990000"); extentElement.replaceAttribute("cy", "792000");
            offsetElement.replaceAttribute("x", "0"); offsetElement.replaceAttribute("y", "0");

        }

        public void onAdded(ParentNode mParent) {
            createOffsetAndExtent();
        }

        public void setOffset(float x, float y) {
            // Looks up the off child by name when onAdded has not cached it.
            if(offsetElement == null) {
                offsetElement = findChild("off");
            }
            setEmuAttribute("x", x, offsetElement);
            setEmuAttribute("y", y, offsetElement);
        }


        public void write(XmlWriter writer) {
            writer.startElement(prefix, name, "");
            writeAttributes(writer);
            super.write(writer);
            writer.endElement();
        }

        public void setExtent(float cx, float cy) {
            if(extentElement == null) {
                // Looks up the ext child by name when onAdded has not cached it.
                extentElement = findChild("ext");
            }
            setEmuAttribute("cx", cx, extentElement);
            setEmuAttribute("cy", cy, extentElement);
        }
    }


    /**
     * A null node is skipped, so a missing off, ext or extent element drops the value without
     * error.
     */
    public static void setEmuAttribute(String name, float value, Node node) {
        if(node != null)
            node.replaceAttribute(name, toEmuString(value));
    }


    static String toAngle(float value) {
        String angle = "";
        try {
            // value * 60000.0 is a double, so Math.round returns a long here.
            angle = String.valueOf(Math.round(value * 60000.0));
        } catch (Exception e) {}
        return angle;
    }


    static float pixelsToEmu(float value) {return value * 9525f;}
}
