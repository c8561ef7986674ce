package app.word.convert;

import app.doc.section.ooxml.model.DocumentBody;
import app.format.ooxml.XmlNode;

/**
 * Turns a read word document into the layout nodes of its loader: the body in order, then the
 * header and footer parts. The mode tells which kind of part is converted (0 none, 1 header, 2
 * footer, 5 the body).
 */
public interface ConverterOutput {
    void setMode(int mode);

    void setDocument(DocumentBody document);

    /** Converts the body's content into the loader's body nodes. */
    void convertRoot(XmlNode root);

    /** Converts a header or footer part under its relationship id. */
    void convertPart(XmlNode root, String id);

    /** Whether a change of node takes a new layout of its page (content this converter makes). */
    boolean handles(XmlNode node);
}
