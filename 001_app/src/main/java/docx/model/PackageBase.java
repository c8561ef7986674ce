package docx.model;

import docx.model.io.PackageReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * An opened package: the reader of its file, what it says about itself (relationships, default
 * content types) and its main content type.
 */
public abstract class PackageBase {

    protected PackageReader source;
    protected PackageRelationships rels;
    protected String contentType;

    /** the part a relationship of the package points at, null for relationships it keeps no part for */
    public abstract FrameObject createPart(Relationship relationship);

    /** reads the package's relationships and default content types */
    protected void open(PackageReader source) {
        this.source = source;
        try {
            // source is kept even when this read fails and the exception propagates.
            rels = PackageRelationships.read(source);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** gives the part its content type in this package */
    protected void addPart(FrameObject part, String contentType) {
        part.contentType = contentType;
    }

    /**
     * creates and reads the parts the relationships point at (of the package when parent is
     * null, else of parent), keeps each under its relationship id in parent, and goes on with the
     * relationships of each part read
     */
    protected void attachRelationships(PackageBase pkg, FrameObject parent, List<Relationship> relationships) {
        // The package's own relationships resolve their targets from the root, hence the empty
        // name.
        attach(pkg, parent, "", relationships);
    }

    private void attach(PackageBase pkg, FrameObject parent, String from, List<Relationship> relationships) {
        for (Relationship relationship : relationships) {
            FrameObject part = parent == null ? pkg.createPart(relationship) : parent.createRelatedPart(relationship);
            // A null part or a relationship without a target skips that part and everything below
            // it.
            if (part == null || relationship.target == null) {
                continue;
            }
            // The resolved name is both where the part is read from and the base for its own
            // relationships' targets.
            String name = relationship.resolveTarget(from);
            try {
                part.load(pkg.source, parent, relationship, name);
                // Parts of the package itself are not attached anywhere here, only those below a
                // parent part.
                if (parent != null) {
                    parent.attachPart(part, relationship.id);
                }
                attach(pkg, part, name, Relationship.read(pkg.source, Relationship.relsNameOf(name)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
