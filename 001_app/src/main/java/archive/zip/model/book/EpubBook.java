package archive.zip.model.book;

import archive.zip.model.entry.EpubEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** An epub file as a zip archive. A file that is no zip opens, and fails on first use. */
public class EpubBook {
    /**
     * Exactly one of zip and error is non-null.
     */
    private final ZipFile zip;
    private final IOException error;

    private EpubBook(ZipFile zip, IOException error) {
        this.zip = zip;
        this.error = error;
    }

    public static EpubBook open(String path) {
        try {
            return new EpubBook(new ZipFile(path), null);
        } catch (IOException e) {
            // The failure is kept and thrown by the first method that needs the archive.
            return new EpubBook(null, e);
        }
    }

    private ZipFile zip() throws IOException {
        if (zip == null) {
            // The same exception object is thrown on every call.
            throw error;
        }
        return zip;
    }

    /** DEFLATED when any entry is compressed (the mimetype entry alone is always stored). */
    public int getCompressionMethod() throws IOException {
        // An archive with no entries gives STORED.
        int method = ZipEntry.STORED;
        Enumeration<? extends ZipEntry> entries = zip().entries();
        while (entries.hasMoreElements()) {
            if (entries.nextElement().getMethod() == ZipEntry.DEFLATED) {
                method = ZipEntry.DEFLATED;
            }
        }
        return method;
    }

    public List<EpubEntry> getEntries() throws IOException {
        List<EpubEntry> list = new ArrayList<EpubEntry>();
        Enumeration<? extends ZipEntry> entries = zip().entries();
        while (entries.hasMoreElements()) {
            // Entries share this book's ZipFile, so they can only be read until closeFile.
            list.add(new EpubEntry(zip, entries.nextElement()));
        }
        return list;
    }

    public void closeFile() {
        try {
            // On a book that failed to open, this does nothing.
            if (zip != null) {
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
