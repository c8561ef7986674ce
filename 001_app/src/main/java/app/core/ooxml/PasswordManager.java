package app.core.ooxml;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.NPOIFSFileSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Looks into a compound (OLE2) file named as an OOXML document: a password-protected OOXML
 * package (its "EncryptionInfo" and "EncryptedPackage" streams), a PowerPoint 97-2003 file or
 * another office file. For an encrypted package it checks passwords and writes the decrypted
 * package (POI's poifs.crypt decryptors).
 */
public class PasswordManager {

    public static final int BAD_HEADER = -1;

    public static final int PLAIN = 1;

    public static final int ENCRYPTED = 2;

    public static final int OTHER_OFFICE = 3;

    private NPOIFSFileSystem fileSystem;

    private Decryptor decryptor;

    /** BAD_HEADER, PLAIN, ENCRYPTED or OTHER_OFFICE; an encrypted file stays open for the password. */
    public int inspect(File file) {
        // Any file system and decryptor from an earlier inspect are dropped, so one instance
        // handles one file at a time.
        close();
        NPOIFSFileSystem fs;
        try {
            // The file is opened read-only. Any failure to open it as a compound file gives
            // BAD_HEADER.
            fs = new NPOIFSFileSystem(file, true);
        } catch (IOException | RuntimeException e) {
            return BAD_HEADER;
        }
        DirectoryNode root = fs.getRoot();
        // Both the encryption header and the encrypted package stream must be present. The file
        // system stays open because checkPassword and decryptTo read it later.
        if (root.hasEntry("EncryptionInfo") && root.hasEntry(Decryptor.DEFAULT_POIFS_ENTRY)) {
            fileSystem = fs;
            return ENCRYPTED;
        }
        // A file that is not encrypted is closed here, and root is only asked for entry names
        // afterwards.
        closeQuietly(fs);
        if (root.hasEntry("PowerPoint Document")) {
            return PLAIN;
        }
        return OTHER_OFFICE;
    }

    /** Whether password opens the file inspect found encrypted. */
    public boolean checkPassword(String password) {
        if (fileSystem == null || password == null) {
            return false;
        }
        try {
            // Each try builds a new decryptor, and only one that accepts the password replaces the
            // kept one. A failed try leaves an earlier accepted decryptor in place.
            Decryptor candidate = Decryptor.getInstance(new EncryptionInfo(fileSystem));
            if (candidate.verifyPassword(password)) {
                decryptor = candidate;
                return true;
            }
        } catch (Exception e) {
            // an unreadable encryption header opens with no password
        }
        return false;
    }

    /**
     * Writes the decrypted package into folder and returns its path; "" when no password was
     * accepted or the package cannot be written.
     */
    public String decryptTo(String folder) {
        if (decryptor == null || fileSystem == null) {
            return "";
        }
        // The output name is fixed, so each call overwrites the previous decrypted copy in folder.
        File out = new File(folder, "decrypted.pptx");
        out.getParentFile().mkdirs();
        try (InputStream in = decryptor.getDataStream(fileSystem);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // The copy stops when read returns 0 or -1.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            // A partly written file is removed so no truncated package is left behind.
            out.delete();
            return "";
        }
    }

    public void close() {
        // close can be called more than once, since a second call finds nothing to close.
        decryptor = null;
        if (fileSystem != null) {
            closeQuietly(fileSystem);
            fileSystem = null;
        }
    }

    private static void closeQuietly(NPOIFSFileSystem fs) {
        try {
            fs.close();
        } catch (IOException ignored) {
        }
    }
}
