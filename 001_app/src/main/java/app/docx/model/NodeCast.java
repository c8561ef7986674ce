package app.docx.model;

import a.f.v.i.SolidFillNode;
import app.docx.model.drawing.BlipFillElement;
import app.docx.model.fill.GradFillNode;
import app.docx.model.fill.PattFillNode;
import app.format.ooxml.XmlNode;

/**
 * Typed views of DrawingML nodes: a child read as the node class the converters cast it to. A node
 * that already has the class is handed on; a plain node is copied into a new one (attributes and
 * children shared).
 */
public final class NodeCast {
    private NodeCast() {
    }

    public static <T extends XmlNode> T as(XmlNode node, Class<T> type) {
        // Null gives null, and a node already of the type is returned as it is.
        if (node == null || type.isInstance(node)) {
            return type.cast(node);
        }
        try {
            // The type needs an accessible no-argument constructor. Any reflective failure
            // surfaces as IllegalStateException.
            T typed = type.getDeclaredConstructor().newInstance();
            node.copyTo(typed);
            // If name is still null after copying, the new node takes its own tag name.
            if (typed.name == null) {
                typed.name = typed.tagName;
            }
            return typed;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first direct child with one of the names (prefix left out), null when there is none. */
    public static XmlNode first(XmlNode parent, String... tags) {
        if (parent == null) {
            return null;
        }
        for (XmlNode child : parent.childList) {
            // tagName is checked before name. The first child in document order that matches any
            // of the names wins, whatever the order of tags.
            String n = child.tagName != null ? child.tagName : child.name;
            for (String tag : tags) {
                if (tag.equals(n)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The first fill child of a properties node, typed by its name; null when it has none. */
    public static XmlNode fill(XmlNode parent) {
        // Only the first fill child in document order counts.
        XmlNode fill = first(parent, "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill");
        if (fill == null) {
            return null;
        }
        String n = fill.tagName != null ? fill.tagName : fill.name;
        switch (n) {
            case "solidFill":
                return as(fill, SolidFillNode.class);
            case "gradFill":
                return as(fill, GradFillNode.class);
            case "pattFill":
                return as(fill, PattFillNode.class);
            case "blipFill":
                return as(fill, BlipFillElement.class);
            default:
                // noFill and grpFill stay plain nodes. Their name is set on the child itself so
                // callers can switch on it.
                if (fill.name == null) {
                    fill.name = n;
                }
                return fill;
        }
    }
}
