package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.office.reader.workbook.WorkbookParser;
import app.sheet.modify.CellModifyRequest;
import app.workbook.WorkbookLoader;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A binary workbook's styles: read from its globals, shown per cell format, edited and written as styles.xml. */
@RunWith(RobolectricTestRunner.class)
public class StyleSheetJobTest {

    private WorkbookParser parser;
    private StyleSheetProvider styles;

    @Before
    public void readSample() throws Exception {
        // The loader is fed the raw "Workbook" stream taken out of the OLE2 container, not the
        // file. bufferSize has to match the buffer's length.
        WorkbookLoader loader = new WorkbookLoader();
        try (InputStream in = getClass().getResourceAsStream("/reader/sample.xls")) {
            POIFSFileSystem fs = new POIFSFileSystem(in);
            loader.buffer = IOUtils.toByteArray(fs.getRoot().createDocumentInputStream("Workbook"));
        }
        loader.bufferSize = loader.buffer.length;
        parser = new WorkbookParser();
        // Parsing from offset 0 fills parser.rawStyles, which both the provider and the styles.xml
        // writer read.
        parser.parseBof(null, loader, null, 0);
        styles = new StyleSheetProvider(null);
        styles.loadStyles(parser.rawStyles);
    }

    private String stylesXml() throws Exception {
        // An identity transformer turns writeStyleSheet's SAX events into text for the asserts.
        TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
        StringWriter out = new StringWriter();
        handler.setResult(new StreamResult(out));
        parser.rawStyles.writeStyleSheet(handler);
        return out.toString();
    }

    /**
     * Builds a solid FILL_STYLE edit of the given format. The provider is the processor that adds
     * or changes cell formats.
     */
    private CellModifyRequest fillEdit(int styleId, int color) {
        Bundle bundle = new Bundle();
        bundle.putString(CellModifyRequest.UPDATE_TYPE, CellModifyRequest.UpdateType.FILL_STYLE.name());
        bundle.putString(CellModifyRequest.PATTERN_TYPE, "solid");
        bundle.putInt(CellModifyRequest.COLOR, color);
        CellModifyRequest request = new CellModifyRequest(null, bundle);
        request.setProcessor(styles);
        request.setUpdateStyleId(styleId);
        return request;
    }

    @Test
    public void stylesAreReadShownAndWritten() throws Exception {
        CellStyles.Style style = styles.getStyle(0);
        assertEquals(10f, style.font.size, 0f);
        assertEquals("none", style.fill.patternType);
        String xml = stylesXml();
        assertTrue(xml, xml.contains("<numFmts count=\"8\">"));
        assertTrue(xml, xml.contains("<fonts count=\"4\">"));
        assertTrue(xml, xml.contains("<cellXfs count=\"1\">"));
        assertTrue(xml, xml.contains("<cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/>"));
        assertTrue(xml, xml.contains("<cellStyle name=\"Percent\" xfId=\"19\" builtinId=\"5\"/>"));
    }

    @Test
    public void fillEditAddsAFormatAndReusesAnEqualFill() throws Exception {
        // 0xFF336699 is ARGB with full alpha and is written as rgb "FF336699".
        CellModifyRequest first = fillEdit(0, 0xFF336699);
        assertTrue(first.processModification());
        // The sample has one cell format, so the edit adds format 1 instead of changing format 0.
        // The same edit again gives format 2.
        assertEquals(1, first.getUpdateStyleId());
        assertEquals(0xFF336699, styles.getStyle(1).fill.color);
        CellModifyRequest again = fillEdit(0, 0xFF336699);
        assertTrue(again.processModification());
        assertEquals(2, again.getUpdateStyleId());

        String xml = stylesXml();
        // The equal fill is reused: fills stays at 2 while cellXfs grows to 3, and the new formats
        // point at fillId 1.
        assertTrue(xml, xml.contains("<fills count=\"2\">"));
        assertTrue(xml, xml.contains("<fgColor rgb=\"FF336699\"/>"));
        assertTrue(xml, xml.contains("<cellXfs count=\"3\">"));
        assertTrue(xml, xml.contains("borderId=\"0\" fillId=\"1\">"));
        // the same fill on the new format changes nothing
        assertFalse(fillEdit(1, 0xFF336699).processModification());
    }
}
