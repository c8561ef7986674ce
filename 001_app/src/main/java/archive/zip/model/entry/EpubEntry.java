package archive.zip.model.entry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** One file of an epub archive. */
public class EpubEntry {
    private final ZipFile zip;
    private final ZipEntry entry;

    public EpubEntry(ZipFile zip, ZipEntry entry) {
        this.zip = zip;
        this.entry = entry;
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }

    public String getName() {
        return entry.getName();
    }

    /** Writes the entry under dir at its path in the archive; a path leaving dir is refused. */
    public void extractTo(String dir) throws IOException {
        // Canonical paths resolve ".." and links before the prefix test. For example, "../x"
        // resolves outside root and is refused.
        File root = new File(dir).getCanonicalFile();
        File out = new File(root, entry.getName()).getCanonicalFile();
        // The separator is added so that "/books2/a" does not pass as inside "/books". An entry
        // that resolves to root itself is refused too.
        if (!out.getPath().startsWith(root.getPath() + File.separator)) {
            throw new IOException("entry outside the book: " + entry.getName());
        }
        // out lies under root, so it has a parent.
        out.getParentFile().mkdirs();
        InputStream in = zip.getInputStream(entry);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the entry, which stops the loop.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } finally {
            os.close();
            in.close();
        }
    }
}
