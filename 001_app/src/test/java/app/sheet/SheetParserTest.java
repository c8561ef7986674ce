package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.DefaultHandler;

import app.error.ErrorCode;
import app.format.ooxml.XmlNode;
import app.sheet.ref.ColumnDef;
import app.sheet.ref.HyperlinkDef;
import app.sheet.ref.rel.SheetRelationships;
import app.vtd.PathSelector;
import app.vtd.VtdDocument;
import app.vtd.VtdNav;
import app.xml.sax.reader.SaxReader;

@RunWith(RobolectricTestRunner.class)
public class SheetParserTest {

    private static final String SHEET = "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
            + "<dimension ref=\"A1:D6\"/>"
            + "<sheetViews><sheetView showGridLines=\"0\" workbookViewId=\"0\">"
            + "<selection activeCell=\"B2\" sqref=\"B2:C3\"/></sheetView></sheetViews>"
            + "<sheetFormatPr defaultRowHeight=\"20\"/>"
            + "<cols><col min=\"1\" max=\"1\" width=\"20\"/><col min=\"3\" max=\"9\" width=\"5\" hidden=\"1\"/></cols>"
            + "<sheetData><row r=\"1\"><c r=\"A1\"><v>2</v></c></row></sheetData>"
            + "<mergeCells count=\"1\"><mergeCell ref=\"A5:B6\"/></mergeCells>"
            + "<hyperlinks><hyperlink ref=\"A1\" r:id=\"rId1\"/><hyperlink ref=\"B1\" location=\"Sheet2!A1\" display=\"next\"/></hyperlinks>"
            + "</worksheet>";

    static class Collected implements SheetParser.Callback {
        Bundle dimension;
        Bundle format;
        Bundle views;
        ArrayList<String> merges;
        ArrayList<HyperlinkDef> links;
        ArrayList<ColumnDef> columns;

        @Override public void onError(ErrorCode error, String message, Exception cause) { }
        @Override public void onDone() { }
        @Override public void onDimension(Bundle bundle) { dimension = bundle; }
        @Override public void onFormat(Bundle bundle) { format = bundle; }
        @Override public void onViews(Bundle bundle) { views = bundle; }
        @Override public void onMergeCells(ArrayList<String> refs) { merges = refs; }
        @Override public void onHyperlinks(ArrayList<HyperlinkDef> refs) { links = refs; }
        @Override public void onColumns(ArrayList<ColumnDef> refs) { columns = refs; }
    }

    private static VtdNav parse(String xml) throws Exception {
        VtdDocument doc = new VtdDocument();
        doc.load(xml.getBytes(StandardCharsets.UTF_8));
        doc.configure(null, true);
        return doc.getNav();
    }

    @Test
    public void sheetHeadPartsReachTheCallback() throws Exception {
        VtdNav nav = parse(SHEET);
        PathSelector ap = new PathSelector(nav);
        Collected cb = new Collected();
        SheetParser.parseDimension(cb, nav, ap);
        SheetParser.parseSheetViews(cb, nav, ap);
        SheetParser.parseFormat(cb, nav, ap);
        SheetParser.parseMergeCells(cb, nav, ap);

        assertEquals("A1:D6", cb.dimension.getString(SheetParser.KEY_DIMENSION_REF));
        assertEquals(4, cb.dimension.getInt(SheetParser.KEY_MAX_COLUMNS));
        assertFalse(cb.views.getBoolean(SheetParser.KEY_SHOW_GRIDLINES, true));
        assertTrue(cb.views.getBoolean(SheetParser.KEY_SHOW_HEADERS, false));
        assertEquals("B2", cb.views.getString(SheetParser.KEY_ACTIVE_CELL));
        assertEquals("B2:C3", cb.views.getString(SheetParser.KEY_SELECTED_RANGE));
        assertEquals(24f, cb.format.getFloat(SheetParser.KEY_DEFAULT_ROW_HEIGHT), 0.01f);
        assertFalse(cb.format.containsKey(SheetParser.KEY_DEFAULT_COLUMN_WIDTH));
        assertEquals(Arrays.asList("A5:B6"), cb.merges);
        // each part leaves the navigator on the root, where the cell reader starts
        assertEquals("worksheet", nav.getElementName(nav.getCurrentIndex()));
    }

    // Columns past the sheet's last one are cut off; a hidden range stays a range.
    @Test
    public void columnsAreCutAtTheSheetWidth() throws Exception {
        VtdNav nav = parse(SHEET);
        Collected cb = new Collected();
        SheetParser.parseColumns(null, cb, nav, new PathSelector(nav), 4);
        assertEquals(2, cb.columns.size());
        ColumnDef first = cb.columns.get(0);
        assertEquals(1, first.min);
        assertEquals(1, first.max);
        assertEquals(20 * 80.6f / 8.43f, first.width, 0.01f);
        assertFalse(first.hidden);
        ColumnDef hidden = cb.columns.get(1);
        assertEquals(3, hidden.min);
        assertEquals(4, hidden.max);
        assertTrue(hidden.hidden);
    }

    @Test
    public void hyperlinkTargetsComeFromTheSheetRelationships() throws Exception {
        VtdNav nav = parse(SHEET);
        SheetRelationships rels = new SheetRelationships("xl/worksheets");
        XmlNode rel = new XmlNode("Relationship");
        rel.setAttr("Id", "rId1");
        rel.setAttr("Target", "../media/data.xml");
        rels.addChild(rel);
        Collected cb = new Collected();
        SheetParser.parseHyperlinks(cb, nav, new PathSelector(nav), rels);
        assertEquals(2, cb.links.size());
        assertEquals("A1", cb.links.get(0).ref);
        assertEquals("xl/media/data.xml", cb.links.get(0).target);
        assertNull(cb.links.get(1).target);
        assertEquals("Sheet2!A1", cb.links.get(1).location);
        assertEquals("next", cb.links.get(1).display);
    }

    @Test
    public void aSharedStringNamingAnOutsideFileByEntityLeavesItUnread() throws Exception {
        File note = File.createTempFile("note", ".txt");
        Files.write(note.toPath(), "outside".getBytes(StandardCharsets.UTF_8));
        String xml = "<!DOCTYPE sst [<!ENTITY note SYSTEM \"" + note.toURI() + "\">]><sst><si><t>in &note;</t></si></sst>";
        StringBuilder text = new StringBuilder();
        SaxReader reader = new SaxReader(false, StandardCharsets.UTF_8);
        reader.addHandler(new DefaultHandler() {
            @Override public void characters(char[] ch, int start, int length) { text.append(ch, start, length); }
        });
        reader.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("in ", text.toString());
    }
}
