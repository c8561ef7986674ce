package app.docx.model.style;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A line's properties (ln, and the table cell borders lnL, lnR, ...): width (w), cap, compound
 * type (cmpd), fill, dash, join and arrowheads (headEnd, tailEnd).
 */
public class LineProps extends XmlNode {
    public LineProps() {
        super("ln");
        name = "ln";
    }

    public XmlNode getFill() {
        return NodeCast.fill(this);
    }

    /** the custom dash's first dash length (custDash/ds d), null for a solid or preset dash */
    public String getDash() {
        XmlNode custDash = getChild("custDash");
        // Only the first ds child's d is read; the other entries are ignored.
        XmlNode ds = custDash != null ? custDash.getChildAt(0) : null;
        return ds != null ? ds.getAttr("d") : null;
    }

    /** the join's name (round, bevel, miter), null when none is set */
    public String getJoin() {
        // The join is given by a child's tag, not by an attribute.
        XmlNode join = NodeCast.first(this, "round", "bevel", "miter");
        return join != null ? join.tagName : null;
    }

    public XmlNode getHeadEndNode() {
        return getChild("headEnd");
    }

    public XmlNode getTailEndNode() {
        return getChild("tailEnd");
    }

    /** the head arrow's type, null when the line has no headEnd */
    public String getHeadEnd() {
        XmlNode head = getHeadEndNode();
        return head != null ? head.getAttr("type") : null;
    }

    public String getTailEnd() {
        XmlNode tail = getTailEndNode();
        return tail != null ? tail.getAttr("type") : null;
    }

    /** takes the other line's attributes and children over this one's (later wins, by name) */
    public void mergeFrom(LineProps other) {
        if (other == null) {
            return;
        }
        // Same-named attributes are replaced by other's; the rest of this one's stay.
        attributes.putAll(other.attributes);
        for (XmlNode child : other.childList) {
            String key = child.tagName;
            // A line keeps at most one fill: an incoming fill of any kind drops the current one
            // first, so solidFill over noFill does not leave both.
            if (isFillName(key)) {
                XmlNode old = NodeCast.fill(this);
                if (old != null) {
                    childList.remove(old);
                    // Removed from both the list and the name map so the two stay in step.
                    children.values().remove(old);
                }
            }
            // An existing child of that tag is replaced through setChild; a new tag is added.
            if (key != null && getChild(key) != null) {
                setChild(key, child);
            } else {
                addChild(key, child);
            }
        }
    }

    /**
     * The fill kinds a line may carry; any one of them replaces any other.
     */
    private static boolean isFillName(String key) {
        return "noFill".equals(key) || "solidFill".equals(key) || "gradFill".equals(key)
                || "pattFill".equals(key) || "blipFill".equals(key);
    }
}
