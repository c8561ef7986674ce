package app.reader.doc;

import static org.junit.Assert.assertEquals;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The .doc-as-HTML job: a file that is no Word 97 document ends in the reader's load state for its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DocReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ErrorCode open(File file) throws Exception {
        DocReader reader = new DocReader();
        reader.setLibsPath(tmp.getRoot().getPath(), tmp.getRoot().getPath());
        reader.openBook(file.getPath(), null);
        long end = System.currentTimeMillis() + 20000;
        while (reader.loadState == ErrorCode.NONE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return reader.loadState;
    }

    @Test
    public void docxGivenAsDocIsReportedAsOfficeXml() throws Exception {
        File docx = tmp.newFile("report.doc");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        assertEquals(ErrorCode.OFFICE_XML, open(docx));
    }
}
