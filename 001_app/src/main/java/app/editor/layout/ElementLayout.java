package app.editor.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import app.editor.textedit.HitResult;
import app.layout.table.DocumentPage;

import java.util.ArrayList;

/**
 * The editing side of a node laid out on a page (what a page column asks a node): hits, the
 * caret at a touch, the rectangles and text of a selection, and the edits between two carets.
 * A frame's layout hands them to its element, a table's to its table helper.
 */
public abstract class ElementLayout {

    /** The node's element was taken out: it is not written. */
    public boolean isHidden() {
        // The default: every node is written.
        return false;
    }

    /** The node's element was taken out by an edit, so it takes no room when laid out. */
    public boolean isLaidOut() {
        // The default: every node takes room.
        return false;
    }

    /** Holds nothing a caret can stand in. */
    public boolean isEmptyNode() {
        // The default: a caret can stand in the node.
        return false;
    }

    public abstract HitResult getHitInfo(PointF point, DocumentPage page, int pageIndex);

    public abstract boolean handleTouch(CaretPosition caret, float x, float y, DocumentPage page, boolean before,
            int subIndex);

    public abstract void collectRects(CaretPosition start, CaretPosition end, ArrayList<RectF> rects, int subIndex);

    public abstract void collectRectsText(CaretPosition start, CaretPosition end, ArrayList<RectF> rects,
            int subIndex, StringBuilder text);

    public abstract String extractText(CaretPosition start, CaretPosition end, int subIndex);

    public abstract boolean canDelete(CaretPosition caret);

    /**
     * False when the node took no command.
     */
    public abstract boolean processCommand(RenderQueue queue, CaretPosition caret, CaretPosition start,
            CaretPosition end, TextStyle style);
}
