package app.sheet.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.model.formula.CellRange;
import app.office.xls.model.records.MultiBlankRecord;
import app.office.xls.model.records.PointRecord;
import app.sheet.formula.Cell2;
import app.sheet.modify.CellModifyRequest;
import app.workbook.Workbook2;

/** A binary workbook's cell records read from their bytes, formulas with their results and shared formulas. */
@RunWith(RobolectricTestRunner.class)
public class BiffCellRecordsTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void record(int sid, int... bytes) {
        out.write(sid);
        out.write(sid >> 8);
        out.write(bytes.length);
        out.write(bytes.length >> 8);
        for (int b : bytes) {
            out.write(b);
        }
    }

    private RecordStream stream(Workbook2 workbook) {
        return new RecordStream(new ByteArrayInputStream(out.toByteArray()), workbook);
    }

    // =A1+B1 in C1 with its cached 3: the formula text through POI's tokens, the number as its result.
    @Test
    public void formulaCellReadsItsTextAndCachedNumber() throws Exception {
        long three = Double.doubleToLongBits(3.0);
        int[] data = {0, 0, 2, 0, 15, 0,
                (int) three, (int) (three >> 8), (int) (three >> 16), (int) (three >> 24),
                (int) (three >> 32), (int) (three >> 40), (int) (three >> 48), (int) (three >> 56),
                0, 0, 0, 0, 0, 0,
                11, 0, 0x44, 0, 0, 0, 0xC0, 0x44, 0, 0, 1, 0xC0, 0x03};
        record(0x06, data);
        Workbook2 workbook = new Workbook2();
        FormulaCell cell = new FormulaCell(workbook, new Vector<CellRange>());
        assertTrue(cell.read(stream(workbook)));
        assertEquals(1, cell.getCellRef().getRow());
        assertEquals(3, cell.getCellRef().getColumn());
        Cell2 info = cell.getFormulaInfo();
        assertEquals("A1+B1", info.getFormula());
        assertEquals("3", info.getValue());
        assertEquals(2, info.getCellType());

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element sheetData = document.createElement("sheetData");
        cell.write(document, sheetData);
        Element c = (Element) sheetData.getFirstChild();
        assertEquals("C1", c.getAttribute("r"));
        assertEquals("15", c.getAttribute("s"));
        assertEquals("A1+B1", c.getElementsByTagName("f").item(0).getTextContent());
        assertEquals("3", c.getElementsByTagName("v").item(0).getTextContent());

        out.reset();
        record(0x203, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertFalse(new FormulaCell(workbook, new Vector<CellRange>()).read(stream(workbook)));
    }

    // B2 and B3 share =B1 (relative): the master gives the text for itself and its range, B3 finds it by range.
    @Test
    public void sharedFormulaIsFoundByMasterAndRange() {
        int[] empty = {0, 0, 0, 0, 0, 0, 0xFF, 0xFF};
        record(0x06, concat(new int[] {1, 0, 1, 0, 15, 0}, empty, new int[] {8, 0, 0, 0, 0, 0, 5, 0, 0x01, 1, 0, 1, 0}));
        record(0x4BC, 1, 0, 2, 0, 1, 1, 0, 2, 5, 0, 0x2C, 0xFF, 0xFF, 0x00, 0xC0);
        record(0x06, concat(new int[] {2, 0, 1, 0, 15, 0}, empty, new int[] {8, 0, 0, 0, 0, 0, 5, 0, 0x01, 1, 0, 1, 0}));
        Workbook2 workbook = new Workbook2();
        RecordStream records = stream(workbook);
        Vector<CellRange> shared = new Vector<CellRange>();

        FormulaCell master = new FormulaCell(workbook, shared);
        assertTrue(master.read(records));
        FormulaCell next = new FormulaCell(workbook, shared);
        assertTrue(next.read(records));

        Cell2 masterInfo = master.getFormulaInfo();
        assertEquals("B1", masterInfo.getFormula());
        assertEquals("B2:B3", masterInfo.getReference());
        assertEquals(Cell2.FormulaKind.SHARED, masterInfo.getFormulaKind());
        assertEquals(0L, masterInfo.getSharedIndexLong());
        Cell2 nextInfo = next.getFormulaInfo();
        assertEquals(Cell2.FormulaKind.SHARED, nextInfo.getFormulaKind());
        assertEquals(0L, nextInfo.getSharedIndexLong());
        assertEquals("", nextInfo.getFormula());
    }

    // A text result is in the STRING record after the formula; a boolean one is in the result bytes.
    @Test
    public void formulaResultsOtherThanNumbers() {
        int[] tail = {0, 0, 0, 0, 0, 0, 3, 0, 0x1E, 1, 0};
        record(0x06, concat(new int[] {0, 0, 0, 0, 15, 0}, new int[] {0, 0, 0, 0, 0, 0, 0xFF, 0xFF}, tail));
        record(0x207, 3, 0, 0, 'a', 'b', 'c');
        record(0x06, concat(new int[] {1, 0, 0, 0, 15, 0}, new int[] {1, 0, 1, 0, 0, 0, 0xFF, 0xFF}, tail));
        record(0x06, concat(new int[] {2, 0, 0, 0, 15, 0}, new int[] {2, 0, 7, 0, 0, 0, 0xFF, 0xFF}, tail));
        Workbook2 workbook = new Workbook2();
        RecordStream records = stream(workbook);
        String[] values = {"abc", "1", "#DIV/0!"};
        int[] types = {0, 1, 3};
        for (int i = 0; i < values.length; i++) {
            FormulaCell cell = new FormulaCell(workbook, new Vector<CellRange>());
            assertTrue(cell.read(records));
            assertEquals(values[i], cell.getFormulaInfo().getValue());
            assertEquals(types[i], cell.getFormulaInfo().getCellType());
        }
    }

    // A clone's record is its own: a new format on the copy leaves the read cell's as it was.
    @Test
    public void clonedFormulaCellHasItsOwnRecord() throws Exception {
        record(0x06, concat(new int[] {0, 0, 0, 0, 15, 0}, new int[] {1, 0, 1, 0, 0, 0, 0xFF, 0xFF},
                new int[] {0, 0, 0, 0, 0, 0, 3, 0, 0x1E, 1, 0}));
        Workbook2 workbook = new Workbook2();
        FormulaCell cell = new FormulaCell(workbook, new Vector<CellRange>());
        assertTrue(cell.read(stream(workbook)));
        FormulaCell copy = cell.clone();
        copy.formulaRecord.cell.styleIndex = 20;
        assertEquals(15, cell.formulaRecord.cell.styleIndex);
    }

    // RK numbers: an integer divided by 100, or the top 30 bits of a double; MULRK holds one per cell.
    @Test
    public void rkNumbersDecode() {
        Workbook2 workbook = new Workbook2();
        PointRecord rk = new PointRecord(workbook);
        int hundredths = (150 << 2) | 3;
        rk.read(new Record(0x27E, new byte[] {4, 0, 2, 0, 15, 0,
                (byte) hundredths, (byte) (hundredths >> 8), 0, 0}, workbook));
        assertEquals(1.5, rk.rkHolder.rkNumber.getValue(), 0);
        assertEquals(4, rk.getCellRef().getRow());
        assertEquals(2, rk.getCellRef().getColumn());

        MultiBlankRecord mulrk = new MultiBlankRecord();
        mulrk.read(new Record(0xBD, new byte[] {0, 0, 1, 0,
                15, 0, 0, 0, (byte) 0xF0, 0x3F,
                16, 0, (byte) 0x0A, 0, 0, 0,
                2, 0}, workbook));
        assertEquals(2, mulrk.cells.size());
        assertEquals(1.0, mulrk.numbers[0], 0);
        assertEquals(2.0, mulrk.numbers[1], 0);
        assertEquals(2, mulrk.cells.get(1).column);
        assertEquals(16, mulrk.cells.get(1).styleIndex);
    }

    // An edited cell becomes the record its new content needs (number, formula, blank) at its place and format.
    @Test
    public void editedCellChangesItsRecord() throws Exception {
        record(0xFD, 2, 0, 1, 0, 17, 0, 5, 0, 0, 0);
        Workbook2 workbook = new Workbook2();
        HybridCell cell = new HybridCell(new Vector<CellRange>(), workbook);
        assertTrue(cell.readRecords(null, stream(workbook)));
        assertEquals(4, cell.getResultType());
        assertEquals("5", cell.getText());

        cell.applyUpdate(null, edit("12.5"));
        assertEquals(0x203, cell.getRecordType());
        assertEquals(12.5, cell.getNumericValue(), 0);
        Element c = written(cell);
        assertEquals("B3", c.getAttribute("r"));
        assertEquals("17", c.getAttribute("s"));
        assertEquals("12.5", c.getTextContent());

        cell.applyUpdate(null, edit("=A1*2"));
        assertEquals(7, cell.getResultType());
        assertEquals("A1*2", cell.getFormula().getFormula());
        c = written(cell);
        assertEquals("B3", c.getAttribute("r"));
        assertEquals("A1*2", c.getElementsByTagName("f").item(0).getTextContent());

        cell.applyUpdate(null, edit(""));
        assertEquals(0x201, cell.getRecordType());
        c = written(cell);
        assertEquals("B3", c.getAttribute("r"));
        assertEquals("17", c.getAttribute("s"));
        assertEquals(0, c.getChildNodes().getLength());
    }

    // A blank cell's number is 0, as an empty CellValue's is.
    @Test
    public void blankCellNumberIsZero() {
        record(0x201, 2, 0, 1, 0, 17, 0);
        Workbook2 workbook = new Workbook2();
        HybridCell cell = new HybridCell(new Vector<CellRange>(), workbook);
        assertTrue(cell.readRecords(null, stream(workbook)));
        assertEquals(0, cell.getNumericValue(), 0);
    }

    // A number's text is the stored number: every digit, a point in any locale.
    @Test
    public void numberCellTextIsTheStoredNumber() {
        long bits = Double.doubleToLongBits(Math.PI);
        record(0x203, 2, 0, 1, 0, 17, 0, (int) bits, (int) (bits >> 8), (int) (bits >> 16), (int) (bits >> 24),
                (int) (bits >> 32), (int) (bits >> 40), (int) (bits >> 48), (int) (bits >> 56));
        Workbook2 workbook = new Workbook2();
        HybridCell cell = new HybridCell(new Vector<CellRange>(), workbook);
        assertTrue(cell.readRecords(null, stream(workbook)));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("3.141592653589793", cell.getValue());
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static CellModifyRequest edit(String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(CellModifyRequest.ROW, 3);
        bundle.putInt(CellModifyRequest.COL, 2);
        bundle.putString(CellModifyRequest.TEXT, text);
        return new CellModifyRequest(null, bundle);
    }

    private static Element written(HybridCell cell) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element sheetData = document.createElement("sheetData");
        SAXTransformerFactory factory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        TransformerHandler handler = factory.newTransformerHandler();
        handler.setResult(new DOMResult(sheetData));
        handler.startDocument();
        cell.writeSax(handler);
        handler.endDocument();
        return (Element) sheetData.getFirstChild();
    }

    private static int[] concat(int[]... parts) {
        int size = 0;
        for (int[] part : parts) {
            size += part.length;
        }
        int[] all = new int[size];
        int at = 0;
        for (int[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }
}
