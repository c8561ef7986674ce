/*
 * Maps taps and caret ranges onto the layout nodes of one page column: it hit-tests a point to a
 * caret, collects highlight rectangles and text for a selection, checks whether a caret may
 * delete, and passes a style command to each node in a range. attach supplies the column and must
 * come before every other method; findCursorAt returns null until then, while the others read the
 * column directly. Each range method starts from the column's first and last node index, narrows
 * that to the carets' node indices and clamps it back to the column. Each node then gets the left
 * caret only if it is the left caret's own node, and the right caret likewise, so inner nodes are
 * handled whole.
 */
package app.editor.layout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;

import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.layout.table.LayoutNode;
import app.layout.table.PageColumn;
import app.doc.loader.PagedLayout;

public class DocPageColumn
{
    private static final String TAG = "EditDocPageColumn";
    private PageColumn pageSequence=null;
    private PagedLayout layoutLookup;
    private ReaderContext state;

    public DocPageColumn(PagedLayout layoutLookup)
    {
        this.layoutLookup=layoutLookup;
    }
    public void attach(PageColumn sequence)
    {
        this.pageSequence=sequence;
        state = pageSequence.getContext();
    }
    public CaretPosition findCursorAt(CaretPosition end, PointF point, boolean checkBefore, boolean wasModified)
    {
        if (pageSequence==null) {
            return null;
        }
        // The column's first node is looked up only to find a start height: if it is not a header,
        // its top edge becomes the running bottom, and each measured node height is added to it
        // during the walk.
        LayoutNode node= layoutLookup.find(pageSequence.getPage().startIndex,pageSequence.getPage().getLastParagraph(),pageSequence.getFirstIndex());
        if (node==null) {
            return null;
        }
        float bottom = 0;
        if (!node.isHeader()) {
            RectF bounds = node.getBounds(pageSequence.getZoom());
            if (bounds != null) {
                bottom = bounds.top;
            }
        }
        CaretPosition pos = new CaretPosition(end);
        // The caret is copied from end, so end itself is not the object being filled; the copy
        // keeps its text only when the document was modified.
        if (!wasModified) {
            pos.text = "";
        }
        // only nodes of the same kind as the one holding the given position are searched
        LayoutNode before=end!=null?layoutLookup.find(pageSequence.getPage().startIndex, pageSequence.getPage().getLastParagraph(),end.index):null;
        int i=pageSequence.getFirstIndex();
        for(; i<=pageSequence.getLastIndex(); i++) {
            node = pageSequence.getNode(i);
            if (node==null) {
                break;
            }
            if (node.isHeader() || before!=null && !node.getClass().isInstance(before)) {
                continue;
            }
            float height = node.measureRun(pageSequence.getPage(), pageSequence.getZoom());
            RectF bounds = node.getBounds(pageSequence.getZoom());
            if (bounds == null) {
                continue;
            }
            // A point whose height falls inside a node's bounds is resolved by that node's layout;
            // a failed touch resets the caret instead of keeping a partial result.
            if (point.y >= bounds.top && point.y <= bounds.bottom) {
                boolean result = node.getLayout().handleTouch(pos, point.x, point.y, pageSequence.getPage(), checkBefore, pageSequence.getZoom());
                if (result) {
                    pos.index = i;
                }
                else {
                    pos.reset();
                }
                break;
            }
            else if (checkBefore) {
                // With checkBefore, a point outside every node is resolved on the column's last
                // node, or on the last item overall, by touching just below the running bottom,
                // which is the accumulated height of the nodes passed so far.
                if (i==pageSequence.getLastIndex() || i==pageSequence.countItems()-1) {
                    boolean result = node.getLayout().handleTouch(pos, point.x, bottom + 1, pageSequence.getPage(), true, pageSequence.getZoom());
                    if (result) {
                        pos.index = i;
                    }
                    else {
                        pos.reset();
                    }
                    break;
                }
            }
            else if (bottom > point.y) {
                i = pageSequence.getLastIndex()+1;
                break;
            }
            bottom += height;
        }
        // Only a break leaves i inside the column. For example, a point below every node with
        // checkBefore off runs the loop out, leaves i at the last index plus one, and the method
        // returns null.
        if (i<=pageSequence.getLastIndex()) {
            pos.pageNumber=pageSequence.getPage().getPageIndex();
            pos.subIndex=pageSequence.getZoom();
            pos.normalize();
            pos.assignFrom(pos);
            return pos;
        }
        return null;
    }
    public ArrayList<RectF> collectRects(CaretPosition left, CaretPosition right, StringBuilder output, final int maxSize)
    {
        int indexFrom = pageSequence.getFirstIndex();
        int indexTo = pageSequence.getLastIndex();
        if (left != null) {
            indexFrom = left.index;
        }
        if (right != null) {
            indexTo = right.index;
        }
        if (indexFrom==-1 || indexTo==-1) {
            return null;
        }
        // keep the positions in document order, the later one as a copy
        if (indexFrom>indexTo) {
            CaretPosition swap=left;
            left=right;
            right=new CaretPosition(swap);
            indexFrom=left.index;
            indexTo=right.index;
        }
        LayoutNode node;
        ArrayList<RectF> rects=new ArrayList<RectF>();
        // The range is clamped to the column. For example, on a column holding nodes 3 to 8,
        // carets on nodes 1 and 10 give the range 3 to 8.
        indexFrom=Math.max(pageSequence.getFirstIndex(),indexFrom);
        indexTo=Math.min(pageSequence.getLastIndex(),indexTo);
        for(; indexFrom<=indexTo; indexFrom++) {
            node = pageSequence.getNode(indexFrom);
            if (node==null) {
                break;
            }
            // The length is checked before each node, so once output reaches maxSize the remaining
            // nodes add rectangles only.
            if (output!=null && output.length()<maxSize) {
                node.getLayout().collectRectsText(left != null && indexFrom == left.index ? left : null, right != null && indexFrom == right.index ? right : null, rects, pageSequence.getZoom(), output);
			}
            else {
                node.getLayout().collectRects(left != null && indexFrom == left.index ? left : null, right != null && indexFrom == right.index ? right : null, rects, pageSequence.getZoom());
            }
        }
        return rects;
    }
    public String extractText(CaretPosition left, CaretPosition right)
    {
        int indexFrom = pageSequence.getFirstIndex();
        int indexTo = pageSequence.getLastIndex();
        if (left != null) {
            indexFrom = left.index;
        }
        if (right != null) {
            indexTo = right.index;
        }
        if (indexFrom==-1 || indexTo==-1) {
            return null;
        }
        CaretPosition start;
        CaretPosition end;
        StringBuilder extracted=new StringBuilder();
        // Unlike collectRects, the carets are not swapped here. A left index above the right one,
        // such as 6 and 4 inside the column, leaves the loop empty and returns an empty string.
        indexFrom=Math.max(pageSequence.getFirstIndex(),indexFrom);
        indexTo=Math.min(pageSequence.getLastIndex(),indexTo);
        for(; indexFrom<=indexTo; indexFrom++) {
            LayoutNode node = pageSequence.getNode(indexFrom);
            if (node==null) {
                break;
            }
            start = left != null && indexFrom == left.index ? left : null;
            end = right != null && indexFrom == right.index ? right : null;
            String out = node.getLayout().extractText(start, end, pageSequence.getZoom());
            if (!TextUtils.isEmpty(out)) {
                extracted.append(out);
            }
        }
        return extracted.toString();
    }
    public boolean tryEdit(CaretPosition position, SectionProperties properties, boolean deleteLast)
    {
        int indexFrom = pageSequence.getFirstIndex();
        int indexTo = pageSequence.getLastIndex();
        // Without deleteLast, the answer is true only when the caret sits on the column's last
        // node and that node's layout allows the delete.
        if (!deleteLast) {
            if (indexTo != position.index) return false;
            LayoutNode node = pageSequence.getNode(indexTo);
			if (node==null) {
				 return false;
            }
            return node.getLayout().canDelete(position);
        }
        int index = position.index;
        int subIndex = position.subIndex;
        LayoutNode node;
        // walk back from the last node to the first one that can take the position
        for (; indexFrom <= indexTo; indexTo--) {
            node = pageSequence.getNode(indexTo);
            if (node == null) {
                break;
            }
            if (node.getLayout().isEmptyNode()) {
                continue;
            }
            // tryComplete(true) is evaluated first and on every non-empty node reached, before the
            // priority is compared with the section's lineNumberRestart.
            if (node.tryComplete(true) && node.getPriority() == properties.lineNumberRestart) {
                continue;
            }
            // The caret is moved onto the chosen node, with subIndex set to the zoom as
            // findCursorAt does, before that node is asked whether it can delete there.
            position.subIndex=pageSequence.getZoom();
            position.index = indexTo;
            return node.getLayout().canDelete(position);
        }
        // When no node qualifies, the caret's index and subIndex are put back, so a false result
        // leaves it as it came in.
        position.index = index;
        position.subIndex = subIndex;
        return false;
    }
    public void dispatch(RenderQueue loader, CaretPosition left, CaretPosition right, TextStyle prop)
    {
        int indexFrom = pageSequence.getFirstIndex();
        int indexTo = pageSequence.getLastIndex();
        if (left != null) {
            indexFrom = left.index;
        }
        if (right != null) {
            indexTo = right.index;
        }
        if (indexFrom==-1 || indexTo==-1) {
            return;
        }
        LayoutNode node;
        CaretPosition start;
        CaretPosition end;
        indexFrom=Math.max(pageSequence.getFirstIndex(),indexFrom);
        indexTo=Math.min(pageSequence.getLastIndex(),indexTo);
        for(; indexFrom<=indexTo; indexFrom++) {
            node = pageSequence.getNode(indexFrom);
            if (node==null) {
                return;
            }
            start = left != null && indexFrom == left.index ? left : null;
            end = right != null && indexFrom == right.index ? right : null;
            // Each node gets the whole range's left caret as well as its own start and end, which
            // are null unless the node holds that end of the range.
            node.getLayout().processCommand(loader, left, start, end, prop);
        }
    }
}
