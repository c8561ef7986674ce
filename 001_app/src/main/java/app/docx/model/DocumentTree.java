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
}
