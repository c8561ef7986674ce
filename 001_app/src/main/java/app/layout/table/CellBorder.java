package app.layout.table;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.SparseArray;

import app.docx.render.shape.BorderLine;

import java.util.ArrayList;

/**
 * One side of a table cell's border and, per page position id, the stretches of it that are
 * drawn: offsets along the side from the cell's left (horizontal) or top (vertical) edge. A row
 * adds the stretch it covers and erases the stretch a neighbour draws instead (a merged or
 * shared edge). A page with no stretch recorded draws the whole side.
 */
public class CellBorder {
    public enum Orientation { HOR, VER }

    private final BorderLine line;
    /**
     * Stretches per page are kept in the order added and may overlap.
     */
    private final SparseArray<ArrayList<float[]>> segments = new SparseArray<>();
    /**
     * MIN_VALUE means nothing has been recorded yet, so shift does nothing.
     */
    private int lastPageId = Integer.MIN_VALUE;

    public CellBorder(BorderLine line) {
        this.line = line;
    }

    public float getWidth() {
        return line.getWidth();
    }

    public void addSegment(float start, float end, Orientation orientation, int pageId) {
        // An empty or reversed stretch is dropped without making a list. A page with only such
        // stretches still draws the whole side.
        if (end <= start) {
            return;
        }
        ArrayList<float[]> list = segments.get(pageId);
        if (list == null) {
            list = new ArrayList<>();
            segments.put(pageId, list);
        }
        list.add(new float[]{start, end});
        // shift moves the list from this page.
        lastPageId = pageId;
    }

    /** Takes [start, end] out of the page's stretches, splitting one that runs across it. */
    public void eraseSegment(Orientation orientation, float start, float end, int pageId) {
        ArrayList<float[]> list = segments.get(pageId);
        // Erasing on a page with no list does nothing, so that page still draws the whole side.
        if (list == null || end <= start) {
            return;
        }
        ArrayList<float[]> kept = new ArrayList<>();
        for (float[] s : list) {
            // Stretches that only touch the erased range stay: [0, 5] survives erasing [5, 10].
            if (s[1] <= start || s[0] >= end) {
                kept.add(s);
                continue;
            }
            // [0, 10] minus [3, 6] leaves [0, 3] and [6, 10].
            if (s[0] < start) {
                kept.add(new float[]{s[0], start});
            }
            if (s[1] > end) {
                kept.add(new float[]{end, s[1]});
            }
        }
        // Erasing everything leaves an empty list, and that page then draws nothing, unlike a page
        // without a list.
        list.clear();
        list.addAll(kept);
    }

    /** Moves the stretches recorded last under another page position id. */
    public void shift(int pageId) {
        if (lastPageId == Integer.MIN_VALUE || lastPageId == pageId) {
            return;
        }
        ArrayList<float[]> list = segments.get(lastPageId);
        if (list != null) {
            segments.remove(lastPageId);
            // This replaces any list the target page already had.
            segments.put(pageId, list);
            lastPageId = pageId;
        }
    }

    public String describePath(int pageId) {
        ArrayList<float[]> list = segments.get(pageId);
        if (list == null) {
            // "whole" marks a page without a list, which draws the full side.
            return "whole";
        }
        StringBuilder sb = new StringBuilder();
        for (float[] s : list) {
            sb.append('(').append(s[0]).append(", ").append(s[1]).append(')');
        }
        return sb.toString();
    }

    /** Draws the side from one end to the other, over the page's stretches only. */
    public void draw(Canvas canvas, PointF from, PointF to, int pageId) {
        ArrayList<float[]> list = segments.get(pageId);
        if (list == null) {
            line.draw(canvas, from, to);
            return;
        }
        // Only exactly equal y counts as horizontal; anything else is measured downward. If to
        // comes before from, the length is negative and nothing is drawn.
        boolean horizontal = from.y == to.y;
        float length = horizontal ? to.x - from.x : to.y - from.y;
        for (float[] s : list) {
            // Each stretch is clipped to the side. For a length of 100, [-5, 40] draws 0 to 40 and
            // [90, 120] draws 90 to 100.
            float a = Math.max(0, s[0]);
            float b = Math.min(length, s[1]);
            if (b <= a) {
                continue;
            }
            if (horizontal) {
                line.draw(canvas, new PointF(from.x + a, from.y), new PointF(from.x + b, from.y));
            } else {
                line.draw(canvas, new PointF(from.x, from.y + a), new PointF(from.x, from.y + b));
            }
        }
    }
}
