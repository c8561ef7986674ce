package app.sheet.ref.text;

import app.format.ooxml.XmlNode;

/** A run (<r>) of a rich shared string: its text node (<t>); a phonetic run (<rPh>) is not shown. */
public class TextRun extends XmlNode {
    private final XmlNode node;
    /**
     * active is fixed at construction. node is the run's text node, not this r node itself.
     */
    private final boolean active;

    public TextRun(XmlNode node, boolean active) {
        super("r");
        this.node = node;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public XmlNode getNode() {
        return node;
    }
}
