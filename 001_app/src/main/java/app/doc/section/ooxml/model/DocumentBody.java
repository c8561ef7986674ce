package app.doc.section.ooxml.model;

import app.format.ooxml.XmlNode;

import java.util.HashMap;
import java.util.Map;

/**
 * A word document read from its package: the main part's root (w:document) with its body, and the
 * header and footer parts loaded so far, by relationship id.
 */
public class DocumentBody extends XmlNode {
    private final Map<String, XmlNode> parts = new HashMap<>();

    public DocumentBody(XmlNode document) {
        super("document");
        if (document != null) {
            // With a null document nothing is taken over, and the node stays an empty document
            // element.
            document.copyTo(this);
        }
    }

    /** The body element (w:body). */
    public XmlNode getRoot() {
        return getChild("body");
    }

    public XmlNode findPart(String id) {
        // A null id gives null without reaching the map, and so does an id not put yet.
        return id == null ? null : parts.get(id);
    }

    public void putPart(String id, XmlNode root) {
        // A later put with the same id replaces the earlier part.
        parts.put(id, root);
    }

    /** The page height of the body's last section, in twips (A4 without a w:pgSz). */
    public long getPageTwips() {
        XmlNode body = getRoot();
        XmlNode sectPr = body != null ? body.getChild("sectPr") : null;
        XmlNode pgSz = sectPr != null ? sectPr.getChild("pgSz") : null;
        String h = pgSz != null ? pgSz.getAttribute("h") : null;
        try {
            // Long.parseLong takes whole numbers only, so a value like "16838.5" also falls back
            // to 16838.
            return h != null ? Long.parseLong(h) : 16838;
        } catch (NumberFormatException e) {
            return 16838;
        }
    }
}
