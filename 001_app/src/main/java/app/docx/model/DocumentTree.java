package app.docx.model;

import app.format.ooxml.XmlNode;
import docx.model.io.xml.XmlWriter;

import java.util.Map;

/**
 * A parsed XML subtree kept as it was read and written back unchanged.
 */
public class DocumentTree {

    protected XmlNode root;

    public DocumentTree(XmlNode root) {
        this.root = root;
    }

    /**
     * writes the subtree; nothing without a writer or a tree
     */
    public void writeTo(XmlWriter writer) {
        if (writer != null && root != null) {
            write(root, writer);
        }
    }

    private static void write(XmlNode node, XmlWriter writer) {
        if (!node.isElement()) {
            writer.writeText(node.getText());
            return;
        }
        writer.startElement(node.prefix, node.name != null ? node.name : node.tagName, "");
        for (Map.Entry<String, String> attribute : node.attributes.entrySet()) {
            writer.writeAttribute("", attribute.getKey(), "", attribute.getValue());
        }
        for (XmlNode child : node.childList) {
            write(child, writer);
        }
        writer.endElement();
    }

    /**
     * Stops a read whose thread was interrupted (the document closed while it was parsed); the
     * element handlers call it at each child element.
     */
    public void checkState() {
        if (Thread.currentThread().isInterrupted()) {
            throw new IllegalStateException("document read cancelled");
        }
    }

    /**
     * Hands the part read so far under node to the tree: a long table gives its rows on in batches
     * this way, so the tree's content is that node from then on.
     */
    public void commit(XmlNode node) {
        root = node;
    }
}
