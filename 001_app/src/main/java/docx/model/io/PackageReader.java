package docx.model.io;

import docx.model.Relationship;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the parts of a package file (the zip of a docx) by part name.
 */
public class PackageReader implements Closeable {

    private final ZipFile zip;

    public PackageReader(File file) throws IOException {
        zip = new ZipFile(file);
    }

    /** the part's bytes, null when the package holds no part of that name */
    public byte[] read(String partName) throws IOException {
        if (partName == null) {
            return null;
        }
        ZipEntry entry = zip.getEntry(partName.startsWith("/") ? partName.substring(1) : partName);
        if (entry == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Whether the package holds a part of that name. */
    public boolean hasEntry(String partName) {
        return partName != null && zip.getEntry(partName.startsWith("/") ? partName.substring(1) : partName) != null;
    }

    /** The part a relationship id of the main document points at, null when it has none. */
    public String resolve(String id) {
        try {
            String main = null;
            for (Relationship relation : Relationship.read(this, "_rels/.rels")) {
                if (relation.type != null && relation.type.endsWith("/officeDocument")) {
                    main = relation.resolveTarget("");
                }
            }
            if (main == null || id == null) {
                return null;
            }
            for (Relationship relation : Relationship.read(this, Relationship.relsNameOf(main))) {
                if (id.equals(relation.id)) {
                    return relation.resolveTarget(main);
                }
            }
        } catch (IOException e) {
            // unreadable relationships resolve nothing
        }
        return null;
    }

    @Override
    public void close() {
        try {
            zip.close();
        } catch (IOException e) {
            // already closed or unreadable: nothing more to release
        }
    }
}
