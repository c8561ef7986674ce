package app.editor.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import app.editor.textedit.HitResult;
import app.layout.table.DocumentPage;
import app.layout.table.TableLayout;

import java.util.ArrayList;

/** The editing side of a table laid out on a page: the table's helper finds the cell and answers. */
public class TableHelperLayout extends ElementLayout {
    private final TableLayout table;
    private final DocumentLayoutHelper helper;

    public TableHelperLayout(TableLayout table, DocumentLayoutHelper helper) {
        this.table = table;
        this.helper = helper;
    }

    @Override
    public HitResult getHitInfo(PointF point, DocumentPage page, int pageIndex) {
        return helper.hitTestPoint(point, page, pageIndex);
    }

    @Override
    public boolean handleTouch(CaretPosition caret, float x, float y, DocumentPage page, boolean before, int subIndex) {
        // before and subIndex go to the helper as given.
        return helper.hitTestAt(caret, x, y, page, before, subIndex);
    }

    @Override
    public void collectRects(CaretPosition start, CaretPosition end, ArrayList<RectF> rects, int subIndex) {
        // With a null builder the helper gathers only the rectangles of start..end.
        helper.collectRects(start, end, rects, subIndex, null);
    }

    @Override
    public void collectRectsText(CaretPosition start, CaretPosition end, ArrayList<RectF> rects, int subIndex,
            StringBuilder text) {
        // The same helper call as collectRects, here with a builder for the range's text.
        helper.collectRects(start, end, rects, subIndex, text);
    }

    @Override
    public String extractText(CaretPosition start, CaretPosition end, int subIndex) {
        // subIndex is not handed on; the helper describes start..end alone.
        return helper.describeRange(start, end, Integer.MAX_VALUE);
    }

    @Override
    public boolean canDelete(CaretPosition caret) {
        // Whether the caret may delete is the helper's answer for the cell it finds.
        return helper.canDelete(caret);
    }

    @Override
    public boolean processCommand(RenderQueue queue, CaretPosition caret, CaretPosition start, CaretPosition end,
            TextStyle style) {
        // The helper takes the command for start..end, with the queue and style as given.
        return helper.processRange(queue, caret, start, end, style);
    }
}
