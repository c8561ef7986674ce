package xls.format.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.office.xls.io.Record;
import app.workbook.Workbook2;

import java.io.StringWriter;

import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;

/** A BIFF8 cell format record read and written as a SpreadsheetML xf element. */
public class XfRecordTest {

    private static byte[] xf(int fillColor) {
        // sides works out to 0x04082111.
        int sides = 1 | 1 << 4 | 1 << 8 | 2 << 12 | 8 << 16 | 8 << 23; // thin, bottom medium, colour 8
        // colors works out to 0x04000508.
        int colors = 8 | 10 << 7 | 1 << 26;                             // top 8, bottom 10, solid fill
        // The fill colour sits in the low 7 bits and 64 in the next 7. For fill 13, pattern is
        // 0x200D.
        int pattern = fillColor | 64 << 7;
        // 0x1A = 2 (horizontal center) + 8 (wrap) + 16 (vertical center), which is what the
        // alignment assertion expects.
        return new byte[] {6, 0, 14, 0, 1, 0, 0x1A, 0, 0, 0x60,
                (byte) sides, (byte) (sides >> 8), (byte) (sides >> 16), (byte) (sides >> 24),
                (byte) colors, (byte) (colors >> 8), (byte) (colors >> 16), (byte) (colors >> 24),
                (byte) pattern, (byte) (pattern >> 8)};
    }

    private static String sax(XfRecord record) throws Exception {
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        StringWriter out = new StringWriter();
        handler.setResult(new StreamResult(out));
        handler.startDocument();
        record.toSax(handler);
        handler.endDocument();
        return out.toString();
    }

    @Test
    public void cellFormatKeepsBordersAndFillsOnceInTheWorkbook() throws Exception {
        Workbook2 workbook = new Workbook2();
        // Both records are read as BIFF8, matching the version given to each XfRecord.
        workbook.biffVersion = 0x0600;
        XfRecord first = new XfRecord(0x0600, 0);
        // Record type 224 is 0x00E0, the BIFF XF record.
        first.read(new Record(224, xf(13), workbook));
        XfRecord second = new XfRecord(0x0600, 0);
        second.read(new Record(224, xf(12), workbook));

        // The two records differ only in fill colour (13 and 12). They share one border entry and
        // add two fills.
        assertEquals(1, workbook.borderIndexes.size());
        assertEquals(2, workbook.fillIndexes.size());
        // The second record gets fillId 1, its fill having come after the first's, and borderId 0,
        // the shared border.
        String xml = sax(second);
        // font 6 is the fifth written font (BIFF has no font 4)
        assertTrue(xml, xml.contains("<xf fontId=\"5\" numFmtId=\"14\" xfId=\"0\" borderId=\"0\" fillId=\"1\""
                + " applyFill=\"1\" applyBorder=\"1\">"));
        assertTrue(xml, xml.contains("<alignment horizontal=\"center\" vertical=\"center\" shrinkToFit=\"0\" wrapText=\"1\""));
    }
}
