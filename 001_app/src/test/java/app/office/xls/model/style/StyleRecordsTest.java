package app.office.xls.model.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.model.cell.Border;
import app.office.xls.model.cell.Fill;
import app.office.xls.model.records.XfExtRecord;
import app.sheet.cell.SheetReader;
import app.sheet.cell.TableStyles;
import app.workbook.Workbook2;
import xls.format.style.FontRecord;
import xls.format.style.XfRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The style records of a binary workbook read and written as SpreadsheetML style sheet parts. */
public class StyleRecordsTest {

    /** Little-endian record bytes. */
    private static final class Bytes {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes u8(int value) {
            out.write(value);
            return this;
        }

        Bytes u16(int value) {
            return u8(value & 0xFF).u8(value >> 8 & 0xFF);
        }

        Bytes u32(int value) {
            return u16(value & 0xFFFF).u16(value >>> 16);
        }

        Bytes zeros(int count) {
            for (int i = 0; i < count; i++) {
                u8(0);
            }
            return this;
        }

        Bytes chars(String text) {
            for (char c : text.toCharArray()) {
                u16(c);
            }
            return this;
        }

        byte[] get() {
            return out.toByteArray();
        }
    }

    private interface Part {
        void write(TransformerHandler handler) throws Exception;
    }

    private static String sax(Part part) throws Exception {
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        StringWriter out = new StringWriter();
        handler.setResult(new StreamResult(out));
        handler.startDocument();
        part.write(handler);
        handler.endDocument();
        return out.toString();
    }

    private static Workbook2 biff8() {
        Workbook2 workbook = new Workbook2();
        workbook.biffVersion = 0x0600;
        return workbook;
    }

    /** A stream of records, each an id and its data. */
    private static RecordStream stream(Workbook2 workbook, Object... records) {
        Bytes all = new Bytes();
        for (int i = 0; i < records.length; i += 2) {
            byte[] data = (byte[]) records[i + 1];
            all.u16((Integer) records[i]).u16(data.length);
            all.out.write(data, 0, data.length);
        }
        return new RecordStream(new ByteArrayInputStream(all.get()), workbook);
    }

    @Test
    public void differentialFormatWritesTheFontFillAndBorderItSets() throws Exception {
        Workbook2 workbook = biff8();
        byte[] data = new Bytes().zeros(12).u16(0).u16(0).u16(4)
                .u16(XfPropList.FONT_WEIGHT).u16(6).u16(700)
                .u16(XfPropList.FILL_PATTERN).u16(5).u8(1)
                .u16(XfPropList.FILL_FOREGROUND).u16(12).u8(2 << 1 | 1).u8(0).u16(0).u8(0xFF).u8(0).u8(0).u8(0xFF)
                .u16(XfPropList.BORDER_LEFT).u16(14).u8(1 << 1).u8(10).u16(0).u32(0).u16(1)
                .get();
        final Dxf dxf = new Dxf();
        dxf.read(new Record(0x088D, data, workbook));

        assertEquals(1, workbook.dxfCount);
        String xml = sax(dxf::toSax);
        assertTrue(xml, xml.contains("<dxf><font><b val=\"1\"/></font><fill><patternFill patternType=\"solid\">"
                + "<fgColor rgb=\"FFFF0000\"/></patternFill></fill>"
                + "<border><left style=\"thin\"><color indexed=\"10\"/></left></border></dxf>"));
    }

    @Test
    public void cellStylesTakeTheirExtensionsNameAndFill() throws Exception {
        Workbook2 workbook = biff8();
        workbook.mapXf(15, 0); // the cell format before the user style's format
        byte[] normal = new Bytes().u16(0x8000).u8(0).u8(0xFF).get();
        byte[] user = new Bytes().u16(21).u16(4).u8(0).u8('M').u8('i').u8('n').u8('e').get();
        byte[] ext = new Bytes().zeros(12).u8(4).u8(0).u16(0).u16(6).chars("Mine 2")
                .u16(0).u16(2)
                .u16(XfPropList.FILL_PATTERN).u16(5).u8(1)
                .u16(XfPropList.FILL_FOREGROUND).u16(12).u8(1 << 1).u8(12).u16(0).u32(0)
                .get();
        final SheetReader styles = new SheetReader();

        assertTrue(styles.read(stream(workbook, 0x0293, normal, 0x0293, user, 0x0892, ext)));
        assertEquals(2, styles.entries.size());
        Map.Entry<XfKey, XfValue> mine = styles.entries.get(1).entrySet().iterator().next();
        assertEquals(21, mine.getKey().xfIndex);
        assertTrue(mine.getValue().applyFill);
        assertEquals(1, workbook.fillIndexes.size());
        Fill fill = workbook.fillIndexes.keySet().iterator().next();
        assertEquals(12, fill.fgColor.index);
        assertEquals(mine.getValue().fill.fillIndex, (int) workbook.fillIndexes.get(fill));
        String xml = sax(styles::toSax);
        assertTrue(xml, xml.contains("<cellStyles count=\"2\"><cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/>"
                + "<cellStyle name=\"Mine 2\" xfId=\"20\"/></cellStyles>"));
    }

    @Test
    public void formatExtensionGivesItsFillAndFontFullColours() {
        Workbook2 workbook = biff8();
        int colors = 1 << 25 | 1 << 26;             // has an extension, solid fill
        int pattern = 10 | 64 << 7;                  // foreground 10, background 64
        byte[] xfData = new Bytes().u16(6).u16(0).u16(0).u8(0).u8(0).u8(0).u8(0)
                .u32(0).u32(colors).u16(pattern).get();
        XfRecord xf = new XfRecord(0x0600, 0);
        xf.read(new Record(0xE0, xfData, workbook));
        byte[] extData = new Bytes().zeros(12).u16(0).u16(17).u16(0).u16(2)
                .u16(XfExtRecord.FILL_FOREGROUND).u16(20).u16(2).u16(0).u8(0x12).u8(0x34).u8(0x56).u8(0xFF).zeros(8)
                .u16(XfExtRecord.TEXT_COLOR).u16(20).u16(3).u16(0x4000).u32(4).zeros(8)
                .get();
        XfExtRecord ext = new XfExtRecord();
        ext.read(new Record(0x087D, extData, workbook));

        assertTrue(xf.cellProps.hasExtension);
        assertEquals(17, ext.xfIndex);
        xf.cellProps.extension = ext.properties;
        xf.cellProps.apply();

        assertEquals(2, workbook.fillIndexes.size());
        Fill fill = null;
        for (Map.Entry<Fill, Integer> entry : workbook.fillIndexes.entrySet()) {
            if (entry.getValue() == xf.plainFormat.fillIndex) {
                fill = entry.getKey();
            }
        }
        assertEquals(1, fill.pattern);
        assertEquals(2, fill.fgColor.colorType);
        assertEquals(0xFF123456, fill.fgColor.colorValue);
        assertEquals(64, fill.bgColor.index);
        // font 6 is the fifth in the font list
        assertEquals(3, workbook.fontFormats.get(5).colorType);
        assertEquals(4, workbook.fontFormats.get(5).colorValue);
    }

    @Test
    public void numberFormatAndTableStylesAreWritten() throws Exception {
        Workbook2 workbook = biff8();
        final NumFormat format = new NumFormat();
        format.read(new Record(0x041E, new Bytes().u16(164).u16(5).u8(0).u8('0').u8('.').u8('0').u8('0').u8('%').get(), workbook));
        assertEquals("<numFmt numFmtId=\"164\" formatCode=\"0.00%\"/>", sax(format::toSax).replaceAll("<\\?.*?\\?>", ""));

        byte[] styles = new Bytes().zeros(12).u32(1).u16(2).u16(0).chars("T1").get();
        byte[] style = new Bytes().zeros(12).u16(4).u32(2).u16(2).chars("T1").get();
        byte[] whole = new Bytes().zeros(12).u32(0).u32(1).u32(0).get();
        byte[] stripe = new Bytes().zeros(12).u32(5).u32(2).u32(1).get();
        final TableStyles tables = new TableStyles();
        assertTrue(tables.read(stream(workbook, 0x088E, styles, 0x088F, style, 0x0890, whole, 0x0890, stripe)));
        String xml = sax(tables::toSax);
        assertTrue(xml, xml.contains("<tableStyles count=\"1\" defaultTableStyle=\"T1\">"
                + "<tableStyle name=\"T1\" pivot=\"0\" table=\"1\" count=\"2\"><tableStyleElement type=\"wholeTable\" dxfId=\"0\"/>"
                + "<tableStyleElement type=\"firstRowStripe\" size=\"2\" dxfId=\"1\"/></tableStyle></tableStyles>"));
    }

    @Test
    public void superscriptAndSubscriptFontsShiftTheRunBaseline() throws Exception {
        String[] baselines = {"30000", "-25000"};
        for (int escapement = 1; escapement <= 2; escapement++) {
            FontRecord font = new FontRecord();
            font.read(new Record(0x31, new Bytes().u16(220).u16(0).u16(8).u16(400).u16(escapement).zeros(4)
                    .u8(5).u8(1).chars("Arial").get(), biff8()));
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element run = document.createElement("a:r");
            font.writeRunProperties(document, run, false, false, "a:");
            Element rPr = (Element) run.getFirstChild();
            assertEquals(baselines[escapement - 1], rPr.getAttribute("baseline"));
            assertEquals("", rPr.getAttribute("cap"));
        }
    }

    @Test
    public void borderWritesEachSideAndBothDiagonals() throws Exception {
        final Border border = new Border();
        border.leftStyle = 2;
        border.leftColor = app.workbook.style.CharFormat.indexed(8);
        border.diagonalStyle = 1;
        border.diagonalMode = 3;
        border.indexedColor = 64;
        String xml = sax(border::toSax);
        assertTrue(xml, xml.contains("<border diagonalUp=\"1\" diagonalDown=\"1\"><left style=\"medium\"><color indexed=\"8\"/></left>"
                + "<right/><top/><bottom/><diagonal style=\"thin\"><color indexed=\"64\"/></diagonal></border>"));
    }
}
