package docx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.cache.BlockIndex;
import app.cache.CaretPosition;
import app.cache.PageCache;
import docx.model.io.PackageReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A docx package opened: its main part found through the package relationships, its image parts. */
@RunWith(RobolectricTestRunner.class)
public class OpcPackageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String RELS = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";

    private PackageReader docx() throws Exception {
        File file = folder.newFile("a.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"png\" ContentType=\"image/png\"/></Types>");
            put(zip, "_rels/.rels", RELS + "<Relationship Id=\"rId1\" Type=\"" + MainDocumentPart.OFFICE_DOCUMENT_TYPE
                    + "\" Target=\"word/document.xml\"/></Relationships>");
            put(zip, "word/_rels/document.xml.rels", RELS + "<Relationship Id=\"rId5\" Type=\""
                    + "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"media/a.png\"/>"
                    + "<Relationship Id=\"rId6\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\""
                    + " Target=\"../word/media/b.png\"/></Relationships>");
            put(zip, "word/document.xml", "<w:document/>");
            put(zip, "word/media/a.png", "A");
            put(zip, "word/media/b.png", "B");
        }
        return new PackageReader(file);
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    @Test
    public void opensMainPartAndDropsOnlyUnusedImages() throws Exception {
        OpcPackage pkg = OpcPackage.createFromPart(new CaretPosition(), docx());
        MainDocumentPart main = pkg.getMainPart();
        assertNotNull(main);
        assertEquals("A", pkg.getPartContent("rId5"));
        assertEquals("B", pkg.getPartContent("rId6"));

        main.document.getListener().register("rId5");
        main.document.getListener().register("rId6");
        main.removePart("rId5");
        assertNull(pkg.getPartContent("rId5"));
        main.save();
        assertEquals("B", pkg.getPartContent("rId6"));

        main.document.getListener().unregister("rId6");
        main.save();
        assertNull(pkg.getPartContent("rId6"));
    }

    @Test
    public void temporaryPageCacheReadsBackItsEntryAndCloses() throws Exception {
        PageCache cache = new PageCache(folder.getRoot().getPath(), true);
        BlockIndex.Entry entry = new BlockIndex.Entry();
        cache.writeEntry("key", "value", entry);
        Map<String, String> read = new HashMap<>();
        cache.readEntry(entry, read);
        assertEquals("value", read.get("key"));
        cache.close();
    }
}
