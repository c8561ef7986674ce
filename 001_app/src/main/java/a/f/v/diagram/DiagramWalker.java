/*
 * Provides a base visitor over XmlNode trees, where subclasses implement visit and walkChildren
 * feeds it each non-null direct child. Before each child is visited it gets a "dgm_parent" link to
 * the first node it was reached from. walkChildren does not recurse by itself, so deeper traversal
 * happens only when a visit implementation walks again. The lookup helpers forward to the
 * SmartArtModel set with setHandler. Without a handler they return 0 or leave the list unchanged.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;

import java.util.List;

public abstract class DiagramWalker {
    protected SmartArtModel handler = null;

    public void setHandler(SmartArtModel h) {
        handler = h;
    }

    /**
     * The parent argument is ignored here; an override can use it. Otherwise every visited child
     * goes straight to visit.
     */
    public void visitTarget(XmlNode parent, XmlNode target) {
        visit(target);
    }

    public int lookupIndex(String key) {
        if (handler != null)
            return handler.countChildrenOfPoint(key);
        return 0;
    }

    public void collectItems(String key, List<ModelPoint> items) {
        if (handler != null)
            handler.collectPointsByPresName(key, items);
    }

    public void emitItems(String key, List<ModelPoint> items) {
        if (handler != null)
            handler.collectPointsByModelId(key, items);
    }

    public int lookupCount(String key) {
        if (handler != null)
            return handler.countPointsByPresName(key);
        return 0;
    }

    /**
     * The callback may be another walker than this one, so one tree can be walked with a different
     * visitor.
     */
    public void walkChildren(XmlNode node, DiagramWalker callback) {
        if (node != null && node.childList != null) {
            for (XmlNode child : node.childList) {
                if (child == null)
                    continue;

                // The link is set before the visit so that the visit can already read it through
                // getDgmParent.
                setDgmParent(node, child);
                callback.visitTarget(node, child);
            }
        }
    }

    XmlNode getDgmParent(XmlNode node) {
        if (node.getChild("dgm_parent") != null)
            return node.getChild("dgm_parent");
        return null;
    }

    // Remembers the first node a child was reached from.
    void setDgmParent(XmlNode node, XmlNode child) {
        if (child.getChild("dgm_parent") == null)
            child.setChild("dgm_parent", node);
    }

    /**
     * A null node gives an empty string rather than failing.
     */
    public String getName(XmlNode node) {
        if (node == null)
            return "";
        return node.getAttr("name");
    }

    /**
     * Matches the tag name, not the name attribute, and is case-sensitive; name and node must not
     * be null.
     */
    public boolean hasName(XmlNode node, String name) {
        if (name.equals(node.tagName))
            return true;
        else
            return false;
    }

    public abstract void visit(XmlNode node);
}
