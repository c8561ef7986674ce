package app.vtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class VtdNavTest {

    private static final String SHEET = "<worksheet xmlns:r=\"urn:r\">"
            + "<sheetData><row r=\"1\">"
            + "<c r=\"A1\" t=\"s\"><v>0</v></c>"
            + "<c r=\"B1\"><f>A1*2</f><v>4</v></c>"
            + "</row></sheetData>"
            + "<drawing r:id=\"rId3\"/>"
            + "</worksheet>";

    private static VtdNav parse(String xml) throws Exception {
        VtdDocument doc = new VtdDocument();
        doc.load(xml.getBytes(StandardCharsets.UTF_8));
        doc.configure(null, true);
        return doc.getNav();
    }

    private static String attr(VtdNav nav, String name) throws ValueException {
        // findAttr answers -1 for a missing attribute; this maps it to null, as B1's absent t
        // shows.
        int idx = nav.findAttr(name);
        return idx == -1 ? null : nav.getString(idx);
    }

    // The row walk of the xlsx row reader: first child, value child and back, next sibling,
    // and a return to a saved position.
    @Test
    public void rowCellsAreWalkedByDirection() throws Exception {
        VtdNav nav = parse(SHEET);
        assertEquals("worksheet", nav.getElementName(nav.getCurrentIndex()));
        assertTrue(nav.matchesElement(2, "sheetData"));
        assertTrue(nav.matchesElement(2, "row"));
        // The row's position is saved here so moveTo can come back to it after the cells are
        // walked.
        int rowPosition = nav.getPosition();

        assertTrue(nav.matchesElement(2, "c"));
        assertEquals("A1", attr(nav, "r"));
        assertEquals("s", attr(nav, "t"));
        // A failed match leaves the navigator on the c element, so the v lookup below still starts
        // from the cell.
        assertFalse(nav.matchesElement(2, "f"));
        assertTrue(nav.matchesElement(2, "v"));
        assertEquals("0", nav.getString(nav.getTextIndex()));
        // Going back up to the c is needed first; the sibling move (4) from there reaches B1.
        nav.leave(1);

        assertTrue(nav.matchesElement(4, "c"));
        assertEquals("B1", attr(nav, "r"));
        assertEquals(null, attr(nav, "t"));
        assertTrue(nav.matchesElement(2, "f"));
        assertEquals("A1*2", nav.getString(nav.getTextIndex()));
        nav.leave(1);
        // B1 is the last cell, so the sibling move answers false.
        assertFalse(nav.matchesElement(4, "c"));

        nav.moveTo(rowPosition);
        assertTrue(nav.matchesElement(2, "c"));
        assertEquals("A1", attr(nav, "r"));
    }

    // The drawing lookup of the sheet reader: an XPath that finds the element moves the navigator
    // onto it; one that finds nothing answers -1.
    @Test
    public void xpathMovesOntoTheNodeFound() throws Exception {
        VtdNav nav = parse(SHEET);
        PathSelector selector = new PathSelector(nav);
        // This path starts from the root, whatever element the navigator is on.
        selector.selectXPath("/worksheet/drawing");
        assertTrue(selector.evalXPath() != -1);
        // The navigator now sits on the drawing element, and the prefixed name is looked up as
        // written.
        assertEquals("rId3", attr(nav, "r:id"));
        selector.selectXPath("/worksheet/legacyDrawing");
        assertEquals(-1, selector.evalXPath());
    }

    @Test
    public void malformedPartFailsToParse() throws Exception {
        try {
            // sheetData is never closed, so the part is not well formed.
            parse("<worksheet><sheetData></worksheet>");
            fail("parsed a part that is not well formed");
        } catch (VtdParseException expected) {
            // the sheet reader reports PARSE_ERROR for this
        }
    }
}
