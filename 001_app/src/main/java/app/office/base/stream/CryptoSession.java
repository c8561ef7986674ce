package app.office.base.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.NPOIFSFileSystem;
import org.apache.poi.util.IOUtils;

/**
 * A binary workbook file opened as the OLE2 container it is (POI's POIFS): the bytes of its
 * workbook stream ("Workbook", or "Book" in BIFF5), or, for a password-protected xlsx (an
 * "EncryptionInfo" and "EncryptedPackage" pair in the container), the password check and the
 * decrypted package.
 */
public class CryptoSession {

    private NPOIFSFileSystem fs;
    /**
     * Starts empty, so getBuffer and getSize work even when no workbook stream is found.
     */
    private byte[] buffer = new byte[0];
    private EncryptionInfo encryptionInfo;
    private Decryptor decryptor;
    private boolean open;

    /** A file that is no OLE2 container gives a session with no workbook stream. */
    public CryptoSession(String path) {
        // On any failure the container is closed and the buffer is empty, so callers see size 0
        // rather than an exception.
        try {
            read(path);
        } catch (IOException | RuntimeException e) {
            close();
            buffer = new byte[0];
        }
    }

    private void read(String path) throws IOException {
        // The true flag opens the file read-only.
        fs = new NPOIFSFileSystem(new File(path), true);
        // When the encryption info cannot be read, the file is treated as not encrypted.
        if (fs.getRoot().hasEntry("EncryptionInfo")) {
            try {
                encryptionInfo = new EncryptionInfo(fs);
                decryptor = Decryptor.getInstance(encryptionInfo);
            } catch (IOException e) {
                // decryptor is never set on this path, so isEncrypted gives false.
                encryptionInfo = null;
            }
        }
        // The names are tried in order: "Workbook", its upper-case form, then "Book". With none of
        // them, the buffer stays empty.
        String name = fs.getRoot().hasEntry("Workbook") ? "Workbook"
                : fs.getRoot().hasEntry("WORKBOOK") ? "WORKBOOK"
                : fs.getRoot().hasEntry("Book") ? "Book" : null;
        if (name != null) {
            DocumentEntry entry = (DocumentEntry) fs.getRoot().getEntry(name);
            InputStream in = new DocumentInputStream(entry);
            try {
                buffer = IOUtils.toByteArray(in);
            } finally {
                in.close();
            }
        }
    }

    /** A password-protected xlsx package rather than a binary workbook. */
    public boolean isEncrypted() {
        // Both are needed: info that was read but has no decryptor cannot check a password.
        return encryptionInfo != null && decryptor != null;
    }

    /** The workbook stream (empty when the container has none). */
    public byte[] getBuffer() {
        return buffer;
    }

    public int getSize() {
        return buffer.length;
    }

    /** Whether the password opens the encrypted package; a wrong or missing one gives false. */
    public boolean checkPassword(String password) {
        if (!isEncrypted() || password == null) {
            return false;
        }
        try {
            // A right password leaves its key in decryptor, and setPassword decrypts with that
            // key.
            return decryptor.verifyPassword(password);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Writes the package the last checked password opened to the path; isOpen() tells whether it
     * was written.
     */
    public void setPassword(String path) throws IOException {
        // Cleared first, so a write that fails leaves it false.
        open = false;
        InputStream in;
        // The package can be read only after a verified password; security errors come out as
        // IOException.
        try {
            in = decryptor.getDataStream(fs);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        OutputStream out = new FileOutputStream(path);
        try {
            IOUtils.copy(in, out);
            // Set only after the whole package has been copied.
            open = true;
        } finally {
            out.close();
            in.close();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        // fs is set to null, so a second close does nothing. A failure to close is only printed.
        if (fs != null) {
            try {
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fs = null;
        }
    }
}
