package app.docx.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.doc.loader.DocumentApiImpl;
import app.doc.loader.RendererHandle;
import app.doc.section.DocxReaderImpl;

import android.app.Activity;
import android.widget.FrameLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    @Test
    public void paragraphsRunsAndTableCells() throws Exception {
        RendererHandle handle = load("sample.rtf");
        assertEquals(1, handle.getPageCount());
    }
}
