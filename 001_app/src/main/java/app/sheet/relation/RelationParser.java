package app.sheet.relation;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.format.ooxml.XmlNode;
import app.sheet.ref.rel.SheetRelationships;
import app.sheet.relation.stream.RelationStream;

/** SAX handler of a relationships part: each <Relationship> becomes a child of the root. */
public class RelationParser extends DefaultHandler {
    private final RelationStream stream;
    private String path;
    private SheetRelationships root;

    public RelationParser(RelationStream stream) {
        this.stream = stream;
    }

    /** The relationships part this handler reads. */
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A parser without namespaces leaves localName empty, so the qName is used with any prefix
        // dropped: "pr:Relationship" becomes "Relationship".
        String name = localName != null && !localName.isEmpty() ? localName : qName;
        int colon = name.indexOf(':');
        if (colon >= 0) {
            name = name.substring(colon + 1);
        }
        if ("Relationships".equals(name)) {
            // setPath must come before the root element is read; the root's folder is taken from
            // the path.
            root = stream.createRoot(path);
        } else if ("Relationship".equals(name) && root != null) {
            XmlNode rel = new XmlNode("Relationship");
            for (int i = 0; i < attributes.getLength(); i++) {
                // Attributes are kept under their qNames, which resolve reads as "Id", "Target"
                // and "TargetMode".
                rel.setAttr(attributes.getQName(i), attributes.getValue(i));
            }
            root.addChild(rel);
        }
    }

    public Object getRoot() {
        return root;
    }
}
