package app.doc.section.ooxml.parser;

import android.util.Xml;

import app.doc.loader.PagedLayout;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.doc.section.ooxml.model.DocumentBody;
import app.doc.section.ooxml.model.props.SectPrElement;
import app.doc.xml.chart.Chart;
import app.error.ErrorCode;
import app.error.SheetException;
import app.format.ooxml.XmlNode;
import app.layout.table.ImageSource;
import docx.model.Relationship;
import docx.model.io.PackageReader;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a docx package (the zip) with the package reader: the main part named by the package
 * relationships is parsed into an XmlNode tree (element names and attributes without their
 * prefixes, text of w:t/w:instrText in the node's text), each w:sectPr as a SectPrElement.
 */
public class DocumentParserImpl implements DocumentParser {
    /**
     * Kept when _rels/.rels names no officeDocument relationship.
     */
    private static final String MAIN_PART = "word/document.xml";

    private final ReaderContext context;
    private final PagedLayout layout;
    private Object config;
    private String source;
    private PackageReader reader;
    private String mainPart = MAIN_PART;
    private List<Relationship> relations = new ArrayList<>();
    private DocumentBody document;

    public DocumentParserImpl(ReaderContext context, PagedLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void setConfig(Object config) {
        this.config = config;
    }

    @Override
    public void setSource(String path) {
        this.source = path;
    }

    @Override
    public XmlNode readDocument() throws SheetException {
        try {
            // Opening fails for a missing file or one that is not a zip, and is reported as
            // OPEN_FAILED.
            reader = new PackageReader(new File(source));
        } catch (IOException e) {
            throw new SheetException(ErrorCode.OPEN_FAILED, "not a package: " + source);
        }
        // The layout gets the reader before any part is read, so it has it even if reading below
        // fails.
        layout.setReader(reader);
        try {
            for (Relationship relation : Relationship.read(reader, "_rels/.rels")) {
                // The last officeDocument relationship wins. Its target is resolved against an
                // empty base, the package root.
                if (relation.type != null && relation.type.endsWith("/officeDocument")) {
                    mainPart = relation.resolveTarget("");
                }
            }
            // When the part gives no data or no element, null is returned and the relationships
            // stay as they were.
            XmlNode root = parse(reader.read(mainPart));
            if (root == null) {
                return null;
            }
            // Header, footer and chart ids are looked up in this list only.
            relations = Relationship.read(reader, Relationship.relsNameOf(mainPart));
            document = new DocumentBody(root);
            return document;
        } catch (IOException e) {
            // Malformed XML arrives here too, since parse turns every parser failure into an
            // IOException.
            throw new SheetException(ErrorCode.MISSING_DOCUMENT, e.getMessage());
        }
    }

    @Override
    public ImageSource parseDocument(List<SectionProperties> sections, boolean hasSectionNoRef) {
        XmlNode body = document != null ? document.getRoot() : null;
        if (body == null || sections == null) {
            return null;
        }
        // A paragraph's w:pPr/w:sectPr ends a section; the body's own w:sectPr is the last one.
        for (XmlNode child : body.childList) {
            XmlNode pPr = "p".equals(child.tagName) ? child.getChild("pPr") : null;
            // Every sectPr built by parse is a SectPrElement; a missing child fails the check and
            // is skipped.
            if (pPr != null && pPr.getChild("sectPr") instanceof SectPrElement) {
                sections.add(sectionOf((SectPrElement) pPr.getChild("sectPr")));
            }
        }
        XmlNode last = body.getChild("sectPr");
        // Without a body sectPr, the last section takes the defaults of an empty SectPrElement. So
        // sections always gains at least one entry once a document is read.
        sections.add(sectionOf(last instanceof SectPrElement ? (SectPrElement) last : new SectPrElement()));
        return null;
    }

    private static SectionProperties sectionOf(SectPrElement element) {
        SectionProperties section = new SectionProperties();
        section.loadFromElement(element);
        return section;
    }

    @Override
    public void loadPart(String id) {
        String target = targetOf(id);
        // Unknown id, no document read yet, or document released: nothing is loaded.
        if (target == null || document == null || reader == null) {
            return;
        }
        try {
            XmlNode root = parse(reader.read(target));
            if (root != null) {
                // A part with no element is not stored under its id.
                document.putPart(id, root);
            }
        } catch (IOException e) {
            // the part stays unread
        }
    }

    @Override
    public Chart findChart(String refId) {
        // Each call reads and parses the part again; no chart is cached.
        String target = targetOf(refId);
        if (target == null || reader == null) {
            return null;
        }
        try {
            XmlNode root = parse(reader.read(target));
            return root != null ? new Chart(root) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String resolvePath(String path, int mode, XmlNode relations) {
        // path is looked up as a relationship id of the main part, whatever mode and relations
        // say.
        return targetOf(path);
    }

    @Override
    public XmlNode newElement(String name, String nameSpace, String key, String val) {
        XmlNode node = new XmlNode(name);
        // nameSpace is kept where parse keeps an element's prefix.
        node.prefix = nameSpace;
        // Without a key the element gets no attribute, and val is ignored.
        if (key != null) {
            node.setAttribute(key, val);
        }
        return node;
    }

    /**
     * The reader is kept, so loadPart and findChart can still read parts afterwards.
     */
    @Override
    public void close() {
    }

    @Override
    public void release() {
        document = null;
    }

    @Override
    public void finish() {
        relations = new ArrayList<>();
    }

    /** The package path of a relationship of the main part, null when it has none of that id. */
    private String targetOf(String id) {
        if (id == null) {
            return null;
        }
        // The first relationship with that id and a non-null target wins. The target is resolved
        // against the main part's path.
        for (Relationship relation : relations) {
            if (id.equals(relation.id) && relation.target != null) {
                return relation.resolveTarget(mainPart);
            }
        }
        return null;
    }

    /**
     * Builds the XmlNode tree of one part; null for null data or when no element is found.
     */
    private static XmlNode parse(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The bytes are read as UTF-8.
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            ArrayList<XmlNode> stack = new ArrayList<>();
            XmlNode root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String qName = parser.getName();
                    // With no colon, -1 makes substring(0) the whole name. A leading colon (index
                    // 0) drops the colon and gives no prefix.
                    int colon = qName.indexOf(':');
                    String local = qName.substring(colon + 1);
                    // Every sectPr becomes a SectPrElement, whatever its prefix or parent;
                    // parseDocument's instanceof checks rely on this.
                    XmlNode node = "sectPr".equals(local) ? new SectPrElement() : new XmlNode();
                    node.tagName = local;
                    node.name = local;
                    node.prefix = colon > 0 ? qName.substring(0, colon) : null;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String key = parser.getAttributeName(i);
                        // Attribute names lose their prefix too, so w:val and a plain val share
                        // one key.
                        node.setAttribute(key.substring(key.indexOf(':') + 1), parser.getAttributeValue(i));
                    }
                    if (stack.isEmpty()) {
                        root = node;
                    } else {
                        stack.get(stack.size() - 1).addChild(node);
                    }
                    stack.add(node);
                } else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
                    XmlNode top = stack.get(stack.size() - 1);
                    top.text = top.text == null ? parser.getText() : top.text + parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    stack.remove(stack.size() - 1);
                }
            }
            return root;
        } catch (Exception e) {
            throw new IOException("bad part: " + e.getMessage(), e);
        }
    }

    @Override
    public String getMainPart() {
        return mainPart;
    }
}
