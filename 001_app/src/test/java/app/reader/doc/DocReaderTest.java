package app.reader.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.error.ErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The .doc-as-HTML job: DocReader converts a Word 97 document into docreader.html; other files end in a load state. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DocReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ErrorCode open(File file) throws Exception {
        DocReader reader = new DocReader();
        reader.setLibsPath(tmp.getRoot().getPath(), tmp.getRoot().getPath());
        return open(reader, file);
    }

    private ErrorCode open(DocReader reader, File file) throws Exception {
        reader.openBook(file.getPath(), null);
        long end = System.currentTimeMillis() + 20000;
        while (reader.loadState == ErrorCode.NONE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return reader.loadState;
    }

    @Test
    public void docBecomesHtmlWithMailLinks() throws Exception {
        File doc = tmp.newFile("sample.doc");
        try (InputStream in = getClass().getResourceAsStream("/reader/sample.doc")) {
            Files.copy(in, doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DocReader reader = new DocReader();
        reader.doAction(43, true, null);
        File html = new File(tmp.getRoot(), "docreader/docreader.html");
        reader.setLibsPath(tmp.getRoot().getPath(), tmp.getRoot().getPath());
        reader.openBook(doc.getPath(), null);
        String text = awaitHtml(html);
        assertEquals(ErrorCode.NONE, reader.loadState);
        assertTrue(text, text.contains("font-weight:bold;font-size:12pt;\">bold</span>"));
        assertTrue(text, text.contains("<a href=\"mailto:support@example.com\">support@example.com</a>"));
        assertTrue(text, text.contains("<td><p><span style=\"font-size:12pt;\">Cell B</span></p></td>"));
        reader.doAction(43, false, null);
    }

    /** The reader's HTML once it is written whole, or what is there after 20 s. */
    private static String awaitHtml(File html) throws Exception {
        String text = "";
        long end = System.currentTimeMillis() + 20000;
        while (!text.endsWith("</html>") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            text = html.exists() ? new String(Files.readAllBytes(html.toPath()), "UTF-8").trim() : "";
        }
        return text;
    }

    /** An Office Open XML package under a .doc name. */
    private File docxNamedDoc() throws Exception {
        File docx = tmp.newFile("report.doc");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return docx;
    }

    @Test
    public void docxGivenAsDocIsReportedAsOfficeXml() throws Exception {
        assertEquals(ErrorCode.OFFICE_XML, open(docxNamedDoc()));
    }

    @Test
    public void secondBookOpensOnTheSameReader() throws Exception {
        File docx = docxNamedDoc();
        File doc = tmp.newFile("sample.doc");
        try (InputStream in = getClass().getResourceAsStream("/reader/sample.doc")) {
            Files.copy(in, doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DocReader reader = new DocReader();
        reader.setLibsPath(tmp.getRoot().getPath(), tmp.getRoot().getPath());
        assertEquals(ErrorCode.OFFICE_XML, open(reader, docx));
        File html = new File(tmp.getRoot(), "docreader/docreader.html");
        reader.openBook(doc.getPath(), null);
        String text = awaitHtml(html);
        assertTrue(text, text.contains("Cell B</span>"));
    }
}
