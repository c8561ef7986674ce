package app.doc.loader;

import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.docx.shape.Rtf2NativeConverter;
import app.layout.table.ImageSource;
import rtf.parse.RtfParser;

/**
 * The layout centre of an rtf document: its parser reads the file into the converter, which adds
 * the paragraphs and tables here, hands the page geometry it read (applySection) and asks for the
 * pages to be laid out (attach) as content arrives.
 */
public class RendererHandle extends PagedLayout {
    /** True while the pages are being asked to lay out; the converter keeps its geometry then. */
    public boolean busy = false;
    /**
     * Set in load and kept so release() can free it; still null if load never ran.
     */
    private RtfParser parser = null;

    public RendererHandle(ReaderContext context, DocumentApiImpl owner, String key) {
        super(context, owner, key);
    }

    @Override
    public void load() throws Exception {
        // The converter gets this handle, so what it reads comes back through applySection and
        // attach while preParse runs.
        Rtf2NativeConverter converter = new Rtf2NativeConverter(getHost(), this);
        parser = new RtfParser(this);
        // The output is set before preParse, or the events read would have no converter to reach.
        parser.setOutput(converter);
        // preParse reads the whole file; the converter adds what it reads as it goes.
        parser.preParse(key);
        // Only when reading applied no section does the parser fill nodes itself and give the
        // provider.
        if (nodes.isEmpty()) {
            provider = parser.readSections(nodes, true);
        }
        selectCurrent();
    }

    /** The page geometry read so far becomes the document's section (rtf: one section). */
    public void applySection(SectionProperties section, ImageSource background, boolean replace) {
        // nodes and current change together under lock.
        synchronized (lock) {
            // One section only: later geometry replaces the last entry instead of adding one.
            if (nodes.isEmpty()) {
                nodes.add(section);
            } else {
                nodes.set(nodes.size() - 1, section);
            }
            current = section;
        }
        // A null background with replace false keeps the earlier provider; replace true sets it,
        // even to null.
        if (background != null || replace) {
            provider = background;
        }
    }

    /** New content arrived: the pages lay out what was added. */
    public void attach(Object page) {
        // busy is true only while requestLayout runs; finally clears it even if that throws. With
        // no owner nothing is laid out.
        busy = true;
        try {
            if (owner != null) {
                owner.requestLayout();
            }
        } finally {
            busy = false;
        }
    }

    @Override
    public void release() {
        // Nothing to free when load never ran.
        if (parser != null) {
            parser.release();
        }
    }

    @Override
    public void notifyPage(boolean header, String id) {
    }
}
