package app.editor.textedit;

/** What a touch handler did with a move or lift: whether it took the event, and what the view must do. */
public class DragResult {
    public final boolean consumed;
    public final boolean redraw;
    public final boolean keepDragging;

    /**
     * Nothing taken: not consumed, no redraw, and dragging does not go on.
     */
    public DragResult() {
        this(false, false, false);
    }

    public DragResult(boolean consumed, boolean redraw, boolean keepDragging) {
        this.consumed = consumed;
        this.redraw = redraw;
        this.keepDragging = keepDragging;
    }
}
