package app.format.ooxml.drawing;

import app.format.ooxml.XmlNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DrawingML shape properties (spPr): transform, geometry, fill and line as children.
 */
public class ShapeProperties extends XmlNode {
    /**
     * The order decides which child wins when several fills are present; noFill comes first.
     */
    private static final String[] FILLS = {"noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill"};

    /** The children by name; a child removed here leaves the child list too. */
    public final Map<String, XmlNode> childMap;

    public ShapeProperties() {
        super("spPr");
        // This map is swapped in before any child exists. Only remove syncs the list; a put over
        // an existing key does not.
        children = new LinkedHashMap<String, XmlNode>() {
            @Override
            public XmlNode remove(Object key) {
                XmlNode removed = super.remove(key);
                if (removed != null) {
                    // This drops the first list entry equal to the removed node.
                    childList.remove(removed);
                }
                return removed;
            }
        };
        // This is the same map object as children.
        childMap = children;
    }

    /** The fill child (noFill, solidFill, gradFill, blipFill, pattFill or grpFill), null when none. */
    public XmlNode getFill() {
        for (String name : FILLS) {
            XmlNode fill = getChild(name);
            if (fill != null) {
                return fill;
            }
        }
        return null;
    }

    public XmlNode getLine() {
        return getChild("ln");
    }
}
