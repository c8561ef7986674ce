package app.xml.handlers;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;

import org.xml.sax.Attributes;

/**
 * Reads one element of an XML part from SAX events into a node: begin on its own start tag,
 * startChild on each direct child's start tag (a child handler set there gets that child's events
 * until it closes), finish when a direct child closes. getResult gives the node.
 */
public abstract class ElementHandler {
    protected final DocumentTree tree;
    protected ElementHandler child;
    protected XmlNode node;
    /**
     * depth counts the elements this handler has seen start and not yet end. It is 0 before its
     * own element starts and again after that element closes.
     */
    private int depth;

    protected ElementHandler(DocumentTree tree) {
        this.tree = tree;
    }

    public abstract void begin(String elnUri, String elnName, String elnQName, Attributes attr);

    public abstract void startChild(String elnUri, String elnName, String elnQName, Attributes attr);

    public abstract void finish(String elnUri, String elnName, String elnQName);

    private boolean childOpen() {
        // A child whose element has closed stays in child, so finish can take its result, but it
        // gets no more events.
        return child != null && child.depth > 0;
    }

    public void startElement(String elnUri, String elnName, String elnQName, Attributes attr) {
        // The first start tag this handler sees is its own element.
        if (depth == 0) {
            begin(elnUri, elnName, elnQName, attr);
            // the node takes its element's name unless begin named it
            if (node != null && node.tagName == null) {
                node.tagName = elnName;
            }
        } else if (childOpen()) {
            child.startElement(elnUri, elnName, elnQName, attr);
        } else {
            startChild(elnUri, elnName, elnQName, attr);
        }
        // depth is counted after dispatch, so begin runs at depth 0.
        depth++;
    }

    public void endElement(String elnUri, String elnName, String elnQName) {
        depth--;
        // This is this handler's own end tag. finish is only for direct children.
        if (depth == 0) {
            return;
        }
        if (childOpen()) {
            child.endElement(elnUri, elnName, elnQName);
            // The child is still inside its own element. Only its closing tag leads to finish.
            if (child.depth > 0) {
                return;
            }
        }
        // This is reached when a direct child closes, whether or not startChild set a handler for
        // it.
        finish(elnUri, elnName, elnQName);
    }

    /** Text goes to the open child, else it is added to this node's text. */
    public void characters(char ch[], int start, int len) {
        if (childOpen()) {
            child.characters(ch, start, len);
        } else if (node != null) {
            String text = new String(ch, start, len);
            // SAX may split one run of text over several calls, so the pieces are joined.
            node.text = node.text == null ? text : node.text + text;
        }
    }

    /** Copies the element's attributes (by local name) onto the node. */
    protected void readAttributes(Attributes attr) {
        if (attr == null || node == null) {
            return;
        }
        for (int i = 0; i < attr.getLength(); i++) {
            String key = attr.getLocalName(i);
            if (key == null || key.length() == 0) {
                // Without namespace awareness the local name can be empty. The prefix is then cut
                // from the qualified name, so "r:id" gives "id", and a name with no colon stays
                // whole.
                key = attr.getQName(i);
                key = key.substring(key.indexOf(':') + 1);
            }
            node.setAttr(key, attr.getValue(i));
        }
    }

    public XmlNode getResult() {
        return node;
    }
}
