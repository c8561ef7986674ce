package app.doc.section;

/**
 * The header and footer stories of a .doc being loaded: updated when a section's references
 * are in, finished when the document has been read.
 */
public class HeaderFooterSet {
    private final ReaderContext context;
    private int updates = 0;
    private boolean finished = false;

    public HeaderFooterSet(ReaderContext context) {
        this.context = context;
    }

    public synchronized void update() {
        updates++;
    }

    public synchronized void finish() {
        finished = true;
    }
}
