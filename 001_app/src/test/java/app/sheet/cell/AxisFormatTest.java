package app.sheet.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.RecordStream;
import app.workbook.Workbook2;

public class AxisFormatTest {

    /**
     * Writes a record as its type and body length, each 16 bits with the low byte first, then the
     * body. write keeps only each int's low 8 bits.
     */
    private static void record(ByteArrayOutputStream out, int sid, int... data) {
        out.write(sid & 0xFF);
        out.write(sid >> 8);
        out.write(data.length & 0xFF);
        out.write(data.length >> 8);
        for (int b : data) {
            out.write(b);
        }
    }

    // red, solid, narrow
    private static final int[] LINE = {0xFF, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Test
    public void gridlinesAndRotatedLabelsAreWritten() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] tick = new int[30];
        tick[0] = 2; // major marks out
        tick[2] = 3; // labels next to the axis
        tick[28] = 45; // rotation, not automatic
        record(out, 0x101E, tick);
        // Each 0x1021 record says which line the 0x1007 after it styles. Kind 1 gives
        // c:majorGridlines.
        record(out, 0x1021, 1, 0);
        record(out, 0x1007, LINE);
        record(out, 0x1021, 0, 0);
        record(out, 0x1007, LINE);
        AxisFormat axis = new AxisFormat();
        assertTrue(axis.readRecords(new RecordStream(new ByteArrayInputStream(out.toByteArray()), new Workbook2())));

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = document.createElement("c:valAx");
        axis.writeXml(document, element);
        assertEquals(1, element.getElementsByTagName("c:majorGridlines").getLength());
        assertEquals("out", ((Element) element.getElementsByTagName("c:majorTickMark").item(0)).getAttribute("val"));
        // Red comes from LINE's first three bytes, 0xFF 0 0, written as FF0000.
        assertEquals("FF0000", ((Element) element.getElementsByTagName("a:srgbClr").item(0)).getAttribute("val"));
        // the axis line of gridline kind 0 goes to the axis's own c:spPr
        assertEquals(2, element.getElementsByTagName("c:spPr").getLength());
        // 45 degrees is written as -2700000. DrawingML counts angles in 60000ths of a degree, and
        // the sign is flipped.
        assertEquals("-2700000", ((Element) element.getElementsByTagName("a:bodyPr").item(0)).getAttribute("rot"));
    }

    @Test
    public void gridlineWithoutLineFails() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 0x1021 with no 0x1007 after it makes readRecords return false.
        record(out, 0x1021, 1, 0);
        assertFalse(new AxisFormat().readRecords(new RecordStream(new ByteArrayInputStream(out.toByteArray()), null)));
    }
}
