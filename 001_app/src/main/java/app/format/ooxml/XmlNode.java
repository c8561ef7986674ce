package app.format.ooxml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed XML element of an office part: name, attributes, text and children. Children are kept
 * in document order (childList, also reachable as childNodes) and by name (children, the last
 * child of each name).
 */
public class XmlNode {
    public static final int ELEMENT_NODE = 1;
    public static final int TEXT_NODE = 3;

    public String tagName;
    public String prefix;
    public String name;
    public String text;
    public String value;
    public int nodeType = ELEMENT_NODE;
    /** Kind of a typed node (app.doc.loader.Defaults), 0 for a plain one. */
    public int typeId;
    public boolean valid = true;
    public Object section;
    protected Object defaultStyle;
    /**
     * A LinkedHashMap keeps attributes in the order they were set.
     */
    public Map<String, String> attributes = new LinkedHashMap<String, String>();
    public Map<String, XmlNode> children = new LinkedHashMap<String, XmlNode>();
    public ArrayList<XmlNode> childList = new ArrayList<XmlNode>();
    /**
     * These start as the same list. If childNodes is given its own list, addChild fills both.
     */
    public List<XmlNode> childNodes = childList;

    public XmlNode() {
    }

    public XmlNode(String tagName) {
        this.tagName = tagName;
    }

    public boolean isElement() {
        return nodeType == ELEMENT_NODE;
    }

    public String getText() {
        return text;
    }

    public String getAttr(String key) {
        return attributes.get(key);
    }

    public String getAttribute(String key) {
        return getAttr(key);
    }

    public void setAttr(String key, String val) {
        attributes.put(key, val);
    }

    public void setAttribute(String key, String val) {
        setAttr(key, val);
    }

    public void addChild(XmlNode child) {
        addChild(child.tagName, child);
    }

    public void addChild(String key, XmlNode child) {
        childList.add(child);
        // This test keeps the shared list from getting each child twice.
        if (childNodes != childList) {
            childNodes.add(child);
        }
        // With a null key the child is only in the list, where getChild still finds it by tagName.
        if (key != null) {
            children.put(key, child);
        }
    }

    /** Puts child under key, in place of the child that had it. */
    public void setChild(String key, XmlNode child) {
        XmlNode old = children.put(key, child);
        // If the old child is no longer in the list, the new one is appended at the end instead of
        // taking its place.
        int at = old != null ? childList.indexOf(old) : -1;
        if (at >= 0) {
            childList.set(at, child);
        } else {
            childList.add(child);
        }
    }

    /** The direct child of that name (prefix left out), null when there is none. */
    public XmlNode getChild(String key) {
        // The map keeps the last child per key, so with two "p" children getChild("p") returns the
        // second. The list scan, which returns the first match, is only reached for a key the map
        // lacks.
        XmlNode child = children.get(key);
        if (child != null) {
            return child;
        }
        for (XmlNode c : childList) {
            if (key != null && key.equals(c.tagName)) {
                return c;
            }
        }
        return null;
    }

    public XmlNode child(String key) {
        return getChild(key);
    }

    public XmlNode getChildNode(String key) {
        return getChild(key);
    }

    public XmlNode getChild(int index) {
        return getChildAt(index);
    }

    public XmlNode getChildAt(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < childList.size() ? childList.get(index) : null;
    }

    public ArrayList<XmlNode> getChildrenNamed(String key) {
        ArrayList<XmlNode> list = new ArrayList<XmlNode>();
        for (XmlNode c : childList) {
            // A null key matches nothing and gives an empty list.
            if (key != null && key.equals(c.tagName)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The children named by any of the keys, in document order. */
    public ArrayList<XmlNode> getChildrenNamed(String... keys) {
        ArrayList<XmlNode> list = new ArrayList<XmlNode>();
        for (XmlNode c : childList) {
            for (String key : keys) {
                if (key != null && key.equals(c.tagName)) {
                    list.add(c);
                    // This break keeps a child added once even when two keys name it.
                    break;
                }
            }
        }
        return list;
    }

    public ArrayList<XmlNode> getChildNodes(String key) {
        return getChildrenNamed(key);
    }

    /** The first element of that name below this one, searched child by child, depth first. */
    public XmlNode findChild(String key) {
        // Direct children are checked first, so a direct match beats one nested inside an earlier
        // sibling.
        XmlNode direct = getChild(key);
        if (direct != null) {
            return direct;
        }
        for (XmlNode c : childList) {
            XmlNode found = c.findChild(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Copies name, attributes, text and children (shared, not cloned) into other. */
    public void copyTo(XmlNode other) {
        // typeId, section and defaultStyle are not copied.
        other.tagName = tagName;
        other.prefix = prefix;
        other.name = name;
        other.text = text;
        other.value = value;
        other.nodeType = nodeType;
        other.valid = valid;
        // Attributes merge into the ones other already has, and this node's values win on equal
        // keys.
        other.attributes.putAll(attributes);
        for (XmlNode c : childList) {
            // Children are appended after other's own and keyed by tagName, even if this node
            // holds them under another key. The same nodes now sit in both trees.
            other.addChild(c.tagName, c);
        }
    }

    /** Adds each node of list as a child, in order, under its element name. */
    public void addChildren(List<XmlNode> list) {
        for (XmlNode c : list) {
            addChild(c);
        }
    }
}
