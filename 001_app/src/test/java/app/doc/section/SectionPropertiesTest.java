package app.doc.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.doc.binary.word.SectionInfo;
import app.doc.section.ooxml.model.props.SectPrElement;
import app.format.ooxml.XmlNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A section's page geometry, as the docx (w:sectPr) and .doc loaders hand it to the layout. */
@RunWith(RobolectricTestRunner.class)
public class SectionPropertiesTest {

    /**
     * Attributes come in name, value pairs; an odd count reads past the end of the array.
     */
    private static XmlNode node(String name, String... attributes) {
        XmlNode n = new XmlNode(name);
        n.name = name;
        for (int i = 0; i < attributes.length; i += 2) {
            n.setAttribute(attributes[i], attributes[i + 1]);
        }
        return n;
    }

    @Test
    public void sectPrGivesPageMarginsColumnsAndNumbering() {
        SectPrElement sectPr = new SectPrElement();
        sectPr.addChild(node("pgSz", "w", "12240", "h", "15840"));
        sectPr.addChild(node("pgMar", "top", "720", "bottom", "1440", "left", "1440", "right", "1440",
                "header", "360", "footer", "720", "gutter", "0"));
        sectPr.addChild(node("cols", "num", "2", "space", "720"));
        sectPr.addChild(node("type", "val", "continuous"));
        sectPr.addChild(node("titlePg"));
        XmlNode pgNum = node("pgNumType");
        pgNum.addChild(node("numStart", "val", "5"));
        sectPr.addChild(pgNum);
        sectPr.setHeaderFooterRef(0, "first", "rId7");

        SectionProperties section = new SectionProperties();
        section.loadFromElement(sectPr);

        // 1440 twips is 96 px, so 12240 twips is 816 px and 15840 is 1056 px; top 720 is 48 px.
        assertEquals(816f, section.getPageWidth(), 0.01f);
        assertEquals(1056f, section.getPageHeight(), 0.01f);
        assertEquals(48f, section.getMarginTop(), 0.01f);
        // The header distance of 360 twips is 24 px.
        assertEquals(24f, section.headerDistance, 0.01f);
        // (816 - 96 - 96 + 48) / 2 - 48
        assertEquals(288f, section.getColumnWidth(), 0.01f);
        assertTrue(section.titlePage);
        // A titlePg element gives both the flag and an offset of 1.
        assertEquals(1, section.titlePageOffset);
        assertEquals(5, section.getNumberStart());
        // The reference set under type 0 as "first" is read back at slot 1.
        assertEquals("rId7", section.getHeaderFooterId(0, 1));
        // The six children are the six elements added; the header/footer reference doesn't count
        // as one.
        assertEquals(6, section.countChildren());
    }

    @Test
    public void docSectionKeepsTheBuildersColumnsAndBreak() {
        SectionInfo info = new SectionInfo();
        info.pageWidth = 816f;
        info.pageHeight = 1056f;
        info.headerTop = 48f;
        info.headerBottom = 36f;
        info.columns = 3;
        info.columnSpace = 720;
        info.type = 0;

        SectionProperties section = new SectionProperties();
        section.loadFromSectionData(info);

        assertEquals(3, section.columnCount);
        // The column space stays in twips here (720 is 48 px), though the page and header values
        // are already in px.
        assertEquals(48f, section.columnSpacing, 0.01f);
        assertEquals(48f, section.headerDistance, 0.01f);
        assertEquals(36f, section.footerDistance, 0.01f);
        assertEquals(1, section.titlePageOffset);
    }
}
