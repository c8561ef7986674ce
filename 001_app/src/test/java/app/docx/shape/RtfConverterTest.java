package app.docx.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.doc.loader.DocumentApiImpl;
import app.doc.loader.RendererHandle;
import app.doc.section.DocxReaderImpl;
import app.docx.render.build.Run;
import app.layout.table.ContinuedFrameLayout;
import app.layout.table.TableLayout;
import app.layout.table.TableShape;

import android.app.Activity;
import android.widget.FrameLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** How an rtf file becomes paragraphs and a table (RtfParser into Rtf2NativeConverter, RendererHandle's pages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtfConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RendererHandle load(String sample) throws Exception {
        File file = folder.newFile(sample);
        try (InputStream in = getClass().getResourceAsStream("/reader/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return open(file);
    }

    private RendererHandle loadText(String rtf) throws Exception {
        File file = folder.newFile("text.rtf");
        Files.write(file.toPath(), rtf.getBytes("US-ASCII"));
        return open(file);
    }

    private RendererHandle open(File file) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DocxReaderImpl reader = new DocxReaderImpl();
        reader.setActivity(activity);
        reader.setRootView(new FrameLayout(activity));
        reader.openBook(file.getPath(), "docx");
        ShadowLooper.idleMainLooper();
        DocumentApiImpl document = reader.getDocument();
        assertNotNull(document);
        return (RendererHandle) document.getController();
    }

    private static List<Run> runsOf(RendererHandle handle, int index) {
        return ((ContinuedFrameLayout) handle.getItemAt(0, null, index)).getElement().getParagraph().getSegments();
    }

    private static String text(RendererHandle handle, int index) {
        return ((ContinuedFrameLayout) handle.getItemAt(0, null, index)).getElement().getParagraph().getSegmentText();
    }

    @Test
    public void paragraphsKeepTheirRunStylesAndTheTableItsCells() throws Exception {
        RendererHandle handle = load("sample.rtf");

        assertEquals(4, handle.countItems(0, null));
        assertEquals("Bold caf\u00e9 plain", text(handle, 0));
        List<Run> first = runsOf(handle, 0);
        assertTrue(first.get(0).style.format.bold);
        assertFalse(first.get(first.size() - 1).style.format.bold);

        assertEquals("Red large \u20ac", text(handle, 1));
        Run red = runsOf(handle, 1).get(0);
        assertEquals(Integer.valueOf(0xFFFF0000), red.style.format.color);
        // fs36 against the first paragraph fs24
        assertEquals(1.5f, red.style.format.fontSize / first.get(0).style.format.fontSize, 0.01f);

        TableShape table = ((TableLayout) handle.getItemAt(0, null, 2)).getTable();
        assertEquals(2, table.getRowCount());
        assertEquals("A1", table.rows.getRow(0).getCells().get(0).getText());
        assertEquals("B1", table.rows.getRow(0).getCells().get(1).getText());
        assertEquals("A2", table.rows.getRow(1).getCells().get(0).getText());
        assertEquals("\u4f60", table.rows.getRow(1).getCells().get(1).getText());
    }

    @Test
    public void fontSizesAreHalfPoints() throws Exception {
        RendererHandle handle = load("sample.rtf");

        // fs36 = 18 pt = 24 px at 96 px an inch
        assertEquals(24f, runsOf(handle, 1).get(0).style.format.fontSize, 0.01f);
    }

    @Test
    public void pageBreakEndsTheParagraph() throws Exception {
        RendererHandle handle = loadText("{\\rtf1\\ansi\\pard\\plain One\\page Two\\par}");

        assertFalse(text(handle, 0), text(handle, 0).contains("Two"));
        assertEquals("Two", text(handle, 1));
    }

    @Test
    public void aShapeWithoutAMiterLimitIsKeptInItsParagraph() throws Exception {
        RendererHandle handle = loadText("{\\rtf1\\ansi\\pard\\plain One{\\shp\\shpright1440\\shpbottom720"
                + "{\\sp{\\sn shapeType}{\\sv 1}}} Two\\par}");

        boolean shape = false;
        for (Run run : runsOf(handle, 0)) {
            shape |= run.getContainer() != null;
        }
        assertTrue(shape);
        assertTrue(text(handle, 0), text(handle, 0).endsWith("Two"));
    }
}
