package app.office.base.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.doc.core.xls.SharedStrings;
import app.office.biff.io.ByteUtils;
import app.office.biff.stream.BiffDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A binary workbook's stream as the xls reader takes it: the OLE2 container opened through POIFS,
 * a FILEPASS workbook decrypted with its password, the shared strings over CONTINUE records.
 */
public class XlsStreamTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * POI keeps this password between calls, so it is cleared after every test.
     */
    @After
    public void clearPassword() {
        Biff8EncryptionKey.setCurrentUserPassword(null);
    }

    private String writeWorkbook(String password) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("Alpha");
        sheet.createRow(0).createCell(0).setCellValue("first");
        sheet.createRow(1).createCell(1).setCellValue("second");
        workbook.createSheet("Beta");
        // With a password set when it is written, HSSF writes the workbook encrypted with a
        // FILEPASS record.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        workbook.write(out);
        out.close();
        Biff8EncryptionKey.setCurrentUserPassword(null);
        return file.getPath();
    }

    /** The offset of the first record with the id from pos; -1 when there is none. */
    private static int find(byte[] data, int size, int sid, int pos) {
        // Each record has a 2-byte id and a 2-byte body length; the scan stops when no full header
        // fits.
        while (pos + 4 <= size) {
            if (ByteUtils.getUShort(data, pos) == sid) {
                return pos;
            }
            pos += 4 + ByteUtils.getUShort(data, pos + 2);
        }
        return -1;
    }

    private static List<String> sharedStrings(byte[] data, int size) {
        // The shared strings are an SST record (0xFC) and the CONTINUE records (0x3C) right after
        // it, handed over as separate bodies.
        int pos = find(data, size, 0xFC, 0);
        List<byte[]> bodies = new ArrayList<>();
        do {
            int length = ByteUtils.getUShort(data, pos + 2);
            bodies.add(Arrays.copyOfRange(data, pos + 4, pos + 4 + length));
            pos += 4 + length;
        } while (ByteUtils.getUShort(data, pos) == 0x3C);
        SharedStrings strings = new SharedStrings();
        strings.read(bodies, null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            texts.add(strings.getString(i));
        }
        return texts;
    }

    @Test
    public void opensTheWorkbookStreamOfAnXls() throws Exception {
        CryptoSession session = new CryptoSession(writeWorkbook(null));
        byte[] data = session.getBuffer();
        assertFalse(session.isEncrypted());
        // The workbook stream starts with a BOF record.
        assertEquals(0x809, ByteUtils.getUShort(data, 0));
        assertEquals(Arrays.asList("first", "second"), sharedStrings(data, session.getSize()));
        session.close();
    }

    @Test
    public void aFileThatIsNoContainerHasNoStream() throws Exception {
        File text = folder.newFile();
        FileOutputStream out = new FileOutputStream(text);
        out.write("a,b\n1,2\n".getBytes("UTF-8"));
        out.close();
        CryptoSession session = new CryptoSession(text.getPath());
        // A file that isn't an OLE2 container gives an empty stream instead of an exception.
        assertEquals(0, session.getSize());
        assertFalse(session.isEncrypted());
    }

    @Test
    public void decryptsAPasswordProtectedXlsOnlyWithItsPassword() throws Exception {
        CryptoSession session = new CryptoSession(writeWorkbook("secret"));
        byte[] data = session.getBuffer();
        int size = session.getSize();
        int filePass = find(data, size, 0x2F, 0);
        assertTrue(filePass > 0);
        int length = ByteUtils.getUShort(data, filePass + 2);
        BiffDecryptor decryptor = BiffDecryptor.fromFilePass(data, filePass + 4, length);
        assertNotNull(decryptor);
        // A built-in default password is rejected for a file that has its own.
        assertFalse(decryptor.verify("VelvetSweatshop"));
        // The failed attempt runs on a clone, so data stays intact for the real decryption.
        assertFalse(decryptor.decrypt(data.clone(), filePass + 4 + length, size));
        assertTrue(decryptor.verify("secret"));
        // Decryption runs in place and starts after the FILEPASS body.
        assertTrue(decryptor.decrypt(data, filePass + 4 + length, size));
        assertEquals(Arrays.asList("first", "second"), sharedStrings(data, size));
        // a sheet's stream position stays plain: it still points at a BOF
        int boundSheet = find(data, size, 0x85, 0);
        // The first 4 bytes of a BOUNDSHEET body are the sheet's absolute stream offset.
        assertEquals(0x809, ByteUtils.getUShort(data, ByteUtils.getInt(data, boundSheet + 4)));
    }

    @Test
    public void aStringGoesOnInTheNextRecordWithItsOwnWidth() {
        // SST of 2 strings: "ab" in one record, then "cdé" whose last character moves to a
        // CONTINUE record that starts with the two-byte option
        byte[] sst = {2, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 'a', 'b', 3, 0, 0, 'c', 'd'};
        byte[] next = {1, (byte) 0xE9, 0};
        SharedStrings strings = new SharedStrings();
        strings.read(Arrays.asList(sst, next), null);
        assertEquals("ab", strings.getString(0));
        assertEquals("cd\u00e9", strings.getString(1));
    }
}
