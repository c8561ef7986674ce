package app.editor.layout;

import app.doc.loader.PagedLayout;
import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import app.layout.table.ContentElement;
import app.layout.table.DocumentPage;
import app.layout.table.LayoutNode;
import app.layout.table.TextParagraph;

/**
 * One picture edit laid out on a page: the shape goes in at the caret (place), the caret moves
 * onto the run that holds it (update) or the shape is drawn anew (refresh); the element at the
 * caret is edited through its editor, the page is laid out again and the callback is told of the
 * run that holds the shape.
 */
public class LayoutPass {
    private final PagedLayout layout;
    private RenderCallback callback;
    private DocumentPage page;

    public LayoutPass(PagedLayout layout) {
        this.layout = layout;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public void setPage(DocumentPage page) {
        this.page = page;
    }

    /** The shape goes in at the caret, held by a run of its own (replacing the selection). */
    public void place(CaretPosition position, Shape2 shape) {
        // With no element at the index nothing is edited, laid out or reported.
        ElementNode element = elementAt(position.index);
        if (element == null) {
            return;
        }
        element.applyEdit(null, position, shape);
        finish(position, element, shape);
    }

    /** The shape changed: the caret moves onto the run that holds it. */
    public void update(Shape2 shape, CaretPosition position) {
        ElementNode element = elementAt(position.index);
        if (element == null) {
            return;
        }
        element.onInput(shape, position);
        // The shape is marked dirty only after the element took the input; a missing element stops
        // before either.
        shape.markDirty();
        finish(position, element, shape);
    }

    /** The shape is drawn anew where it stands. */
    public void refresh(Shape2 shape, CaretPosition position) {
        // Unlike place and update, a missing element does not stop refresh: the page is still laid
        // out again and the callback told, with a null run.
        ElementNode element = elementAt(position.index);
        shape.markDirty();
        finish(position, element, shape);
    }

    /** The editing side of the body element at index, or null. */
    private ElementNode elementAt(int index) {
        // No layout, or an index outside 0..count-1, gives null without asking getItemAt.
        if (layout == null || index < 0 || index >= layout.countItems(0, null)) {
            return null;
        }
        LayoutNode node = layout.getItemAt(0, null, index);
        ContentElement element = node != null ? node.getElement() : null;
        return element != null ? element.getLayoutState() : null;
    }

    private void finish(CaretPosition position, ElementNode element, Shape2 shape) {
        Run run = null;
        if (element != null) {
            element.resetCache();
            TextParagraph paragraph = element.getSection();
            if (paragraph != null) {
                paragraph.getSpanHelper().finishEdits();
                for (Run segment : paragraph.getSegments()) {
                    // The shape is matched by identity; the first segment holding it is the run
                    // reported, null if none does.
                    if (segment.getContainer() == shape) {
                        run = segment;
                        break;
                    }
                }
            }
        }
        // The page is trimmed after its startIndex and its layout reset; with no page only the
        // callback is told.
        if (page != null) {
            page.trimAfter(page.startIndex);
            page.resetLayout();
        }
        if (callback != null) {
            // done is null, so nothing runs once the view takes the change.
            callback.onPictureChanged(position, run, null);
        }
    }
}
