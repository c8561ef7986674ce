package app.docx.tables;

import static org.junit.Assert.assertEquals;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.tree.NodeType;
import app.xml.tree.nodes.ParagraphNode;
import layout.table.cell.CellProperties;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** A w:tbl read through TableHandler: rows, cells (BodyHandler), cell properties and content controls. */
public class TableHandlerTest {

    /**
     * This is the wordprocessingml namespace; the parser is namespace aware, so handlers see the
     * local names.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /**
     * SAX events are forwarded one to one to the table handler, which builds the node tree.
     */
    private static XmlNode read(String xml) throws Exception {
        final ElementHandler handler = new TableHandler(new DocumentTree(null));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes a) {
                        handler.startElement(uri, localName, qName, a);
                    }

                    @Override
                    public void endElement(String uri, String localName, String qName) {
                        handler.endElement(uri, localName, qName);
                    }

                    @Override
                    public void characters(char[] ch, int start, int length) {
                        handler.characters(ch, start, length);
                    }
                });
        return handler.getResult();
    }

    @Test
    public void cellsGatherParagraphsMergedPropertiesAndContentControls() throws Exception {
        XmlNode table = read("<w:tbl xmlns:w=\"" + W + "\">"
                + "<w:tblPr><w:tblW w:w=\"5000\"/></w:tblPr><w:tblGrid><w:gridCol w:w=\"2500\"/></w:tblGrid>"
                + "<w:tr><w:tc>"
                + "<w:tcPr><w:tcW w:w=\"2500\"/></w:tcPr><w:tcPr><w:gridSpan w:val=\"2\"/><w:tcW w:w=\"9\"/></w:tcPr>"
                + "<w:p><w:r><w:t>A1</w:t></w:r></w:p>"
                + "<w:sdt><w:sdtPr/><w:sdtContent><w:p><w:r><w:t>in control</w:t></w:r></w:p></w:sdtContent></w:sdt>"
                + "</w:tc></w:tr></w:tbl>");

        assertEquals(NodeType.TABLE.intValue(), table.typeId);
        assertEquals("5000", table.getChild("tblPr").getChild("tblW").getAttr("w"));
        // Index 2 is the first row; tblPr and tblGrid sit before it.
        XmlNode row = table.childList.get(2);
        assertEquals(NodeType.TABLE_ROW.intValue(), row.typeId);
        XmlNode cell = row.getChildAt(0);

        // the second tcPr adds what the first lacks; the first one's width stays
        CellProperties props = (CellProperties) cell.getChild("tcPr");
        // The span comes from the second tcPr, while its tcW of 9 is ignored in favour of the
        // first one's 2500.
        assertEquals(2, props.getGridSpan());
        assertEquals("2500", props.getChild("tcW").getAttr("w"));

        // the cell's own paragraph and the content control's, lifted into the cell, in order
        ParagraphNode first = (ParagraphNode) cell.childList.get(1);
        ParagraphNode lifted = (ParagraphNode) cell.childList.get(2);
        assertEquals(ParagraphNode.KIND_TABLE_CELL, first.kind);
        assertEquals("A1", first.getChild("r").getChild("t").getText());
        assertEquals("in control", lifted.getChild("r").getChild("t").getText());
        // A lifted paragraph is marked as a table-cell paragraph, like one written directly in the
        // cell.
        assertEquals(ParagraphNode.KIND_TABLE_CELL, lifted.kind);
    }
}
