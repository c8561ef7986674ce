package app.doc.loader;

/**
 * The document-wide layout switches a PagedLayout's pages ask for: whether lines snap to the
 * section's layout grid (enabled), whether the document may be edited, and whether pages before
 * and after the current one are laid out (paging in both directions).
 */
public class LayoutSettings {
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

    public void setPaging(boolean previous, boolean next) {
        this.previous = previous;
        this.next = next;
    }
}
