package app.doc.layout.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import app.docx.render.shape.Shape2;
import app.docx.writer.ElementTree;
import app.editor.layout.CaretPosition;
import app.editor.layout.DocumentLayoutHelper;
import app.editor.layout.ElementNode;
import app.editor.layout.HitState;
import app.editor.layout.RenderQueue;
import app.editor.layout.TextStyle;
import app.editor.textedit.HitResult;
import app.layout.table.DocumentPage;
import app.layout.table.TableWrapper;
import app.layout.table.TextParagraph;

import java.util.ArrayList;

/**
 * The editing side of a table in the body: each hit goes to the table's helper, which finds the
 * cell under it and hands the call to that cell's paragraphs. The hits are the editor's carets.
 */
public class TableElementNode extends ElementNode {
    private final DocumentLayoutHelper helper;
    private final TableWrapper table;

    public TableElementNode(DocumentLayoutHelper helper, TableWrapper table) {
        this.helper = helper;
        this.table = table;
    }

    /** A table is no paragraph. */
    @Override
    public TextParagraph getSection() {
        // Callers get null here and must not treat the table as a paragraph.
        return null;
    }

    @Override
    public boolean isEmpty() {
        // The node is empty only when it was made without a table; the table's content is not
        // looked at.
        return table == null;
    }

    @Override
    public void restoreCaret(HitState hit) {
        // Every HitState handed to this node must be a CaretPosition, or the cast throws
        // ClassCastException.
        helper.applyState((CaretPosition) hit);
    }

    @Override
    public Boolean tryHandle(HitState hit, DocumentPage surface) {
        return helper.getFlagAt((CaretPosition) hit, surface);
    }

    @Override
    public int computeIndent(HitState hit) {
        return helper.getFrameOffset((CaretPosition) hit);
    }

    @Override
    public boolean isEmptyAt(HitState hit) {
        return helper.checkFrame((CaretPosition) hit);
    }

    @Override
    public boolean canDelete(HitState hit) {
        return helper.canDelete((CaretPosition) hit);
    }

    @Override
    public boolean handleTouch(HitState hit, float x, float y, DocumentPage surface, boolean isTapOnly, int kind) {
        return helper.hitTestAt((CaretPosition) hit, x, y, surface, isTapOnly, kind);
    }

    @Override
    public HitResult findPosition(PointF point, DocumentPage surface, int move) {
        // The point goes to the helper as given; no caret is needed to find a position.
        return helper.hitTestPoint(point, surface, move);
    }

    @Override
    public void collectRects(HitState start, HitState end, ArrayList<RectF> saved, int action, PointF offset) {
        // offset is not used. The null text means only rectangles are gathered.
        helper.collectRects((CaretPosition) start, (CaretPosition) end, saved, action, null);
    }

    @Override
    public void collectRectsText(HitState start, HitState end, ArrayList<RectF> saved, int action, PointF origin,
            StringBuilder text) {
        // origin is not used. The text of the range is gathered into text as well.
        helper.collectRects((CaretPosition) start, (CaretPosition) end, saved, action, text);
    }

    @Override
    public String extractText(HitState start, HitState end, int page) {
        // page is not used here.
        return helper.describeRange((CaretPosition) start, (CaretPosition) end, Integer.MAX_VALUE);
    }

    @Override
    public void applyStyle(RenderQueue queue, String text, TextStyle style, HitState hit, boolean inLayout) {
        helper.applyText(queue, text, style, (CaretPosition) hit, inLayout);
    }

    @Override
    public void applyEdit(RenderQueue queue, HitState hit, Shape2 shape) {
        helper.applyObject(queue, (CaretPosition) hit, shape);
    }

    @Override
    public void applyEditAt(RenderQueue queue, Shape2 shape, HitState hit) {
        helper.applyObjectAt(queue, shape, (CaretPosition) hit);
    }

    @Override
    public void onInput(Shape2 shape, HitState hit) {
        helper.layoutObject(shape, (CaretPosition) hit);
    }

    @Override
    public boolean tryInsert(RenderQueue queue, HitState hit) {
        return helper.canInsert(queue, (CaretPosition) hit);
    }

    @Override
    public int getMargin(int padding, HitState hit) {
        // padding is not used; the helper's length for the caret is returned.
        return helper.getLength((CaretPosition) hit);
    }

    @Override
    public boolean canApply(HitState selStart, HitState start, TextStyle style) {
        // This goes to the same check as processRange, but with selStart and start as the range.
        return helper.isRangeValid((CaretPosition) selStart, (CaretPosition) start, style);
    }

    @Override
    public boolean processRange(HitState start, HitState end, TextStyle style) {
        return helper.isRangeValid((CaretPosition) start, (CaretPosition) end, style);
    }

    @Override
    public boolean processCommand(RenderQueue queue, HitState selStart, HitState start, HitState selEnd,
            TextStyle style) {
        return helper.processRange(queue, (CaretPosition) selStart, (CaretPosition) start, (CaretPosition) selEnd, style);
    }

    @Override
    public boolean processKey(HitState hit, boolean forward) {
        return helper.setFlag((CaretPosition) hit, forward);
    }

    @Override
    public void renderParagraph(ElementTree writer, int order, String anno, boolean dirty) {
        helper.exportTables(writer, order, anno, dirty);
    }

    @Override
    public void release() {
        // Nothing of this node is cleared; the call only goes on to the helper's refreshAll.
        helper.refreshAll();
    }
}
