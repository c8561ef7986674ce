package app.doc.loader;

import app.doc.section.ooxml.model.DocumentBody;
import app.format.ooxml.XmlNode;

import org.apache.poi.hwpf.model.DocumentProperties;

/**
 * The document-wide layout switches a PagedLayout's pages ask for: whether lines snap to the
 * section's layout grid (enabled), whether the document may be edited, and whether pages before
 * and after the current one are laid out (paging in both directions).
 */
public class LayoutSettings {
    /**
     * Off until applyBody or applyProperties reads the document.
     */
    private boolean enabled = false;
    private boolean editable = false;
    private boolean previous = true;
    private boolean next = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean hasPrevious() {
        return previous;
    }

    public boolean hasNext() {
        return next;
    }

    /** A docx body's last section snaps lines to its document grid (w:docGrid type lines...). */
    public void applyBody(DocumentBody body) {
        XmlNode root = body != null ? body.getRoot() : null;
        XmlNode sectPr = root != null ? root.getChild("sectPr") : null;
        XmlNode grid = sectPr != null ? sectPr.getChild("docGrid") : null;
        String type = grid != null ? grid.getAttribute("type") : null;
        // Lines snap for the grid types lines, linesAndChars and snapToChars; no grid or another
        // type turns it off.
        enabled = "lines".equals(type) || "linesAndChars".equals(type) || "snapToChars".equals(type);
    }

    /** A .doc snaps lines per section (its clm, read with each paragraph), so the document's switch is on. */
    public void applyProperties(DocumentProperties props) {
        // Any .doc with properties turns the switch on; a null props turns it off.
        enabled = props != null;
    }

    public void setPaging(boolean previous, boolean next) {
        this.previous = previous;
        this.next = next;
    }
}
