/*
 * PageColumn lays out a run of indexed layout nodes into one rectangle of a page, then draws a
 * separator line, collects rects, unions bounds, hit-tests and refreshes those nodes. PageLayout
 * creates the column with bounds, sets its zoom and first index, and calls layout(section, limit).
 * That call fits nodes one by one into a shrinking copy of the bounds, records lastIndex,
 * reachedIndex, height and stopIndex, and returns one of the RESULT_ codes. PageLayout reads these
 * values back, may shrink the bounds through applyHeight, and sets the separator gap. Every node
 * lookup goes through getNode, which resolves items by the owning page's chapter index and source,
 * so the layout must be set before any of it works.
 */
package app.layout.table;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.doc.layout.view.PageDelegate;
import app.doc.layout.view.SelectionHelper;
import app.graphics.PageCanvas;
import app.doc.loader.PagedLayout;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.editor.textedit.HitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面分栏类。
 * 负责分栏的绘制和布局。
 */
public class PageColumn implements PageDelegate {
    private static final String TAG = "TxDocPageColumn";
    
    // 排版结果常量
    public static final int RESULT_NONE = -1;
    /**
     * These are the codes that layout returns. PageLayout treats OK, PAGE_BREAK and OVERFLOW as
     * "go on to the next column", and treats BREAK and SPLIT as "run the whole page layout again".
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_BREAK = 1;
    public static final int RESULT_PAGE_BREAK = 2;
    public static final int RESULT_SPLIT = 3;
    public static final int RESULT_FULL = 4;
    public static final int RESULT_OVERFLOW = 5;
    public static final int RESULT_SKIP = 6;
    public static final int RESULT_END = 7;
    public static final int RESULT_MAX = 8;

    // 索引和定位相关属性
    private int firstIndex = 0;       // 第一个索引
    /**
     * A value of -1 means no range has been laid out yet; isUnset checks for it, and
     * PageLayout.refreshItem skips columns in that state.
     */
    private int lastIndex = -1;       // 最后一个索引
    /**
     * Integer.MAX_VALUE means no stop. layout sets it only when it returns RESULT_SPLIT, and
     * PageLayout then uses it as the item limit for its next pass.
     */
    private int stopIndex = Integer.MAX_VALUE; // 停止索引
    /**
     * This is the last index that was handed to fitRun, or the index just before a split point.
     * PageLayout takes the maximum of it across columns as the page's reached index.
     */
    private int reachedIndex = -1;    // 已处理到的索引
    private int pendingIndex = -1;    // 待处理索引
    
    // 布局和页面相关属性
    private PageLayout layout = null; // 页面布局
    /**
     * Supplies the item count and the items themselves for the page's chapter and source.
     */
    private PagedLayout pagedLayout;
    /**
     * Holds the measured content height from the last layout. It is truncated to a whole number
     * there and used by applyHeight and PageLayout.
     */
    private float height = 0;         // 高度
    /**
     * Set by PageLayout from page.computePosition(mode, columnIndex), and passed to every node
     * call in this class.
     */
    private int zoom = 0;             // 缩放级别
    private RectF bounds = null;      // 边界矩形
    
    // 状态标志
    private boolean enabled = true;   // 是否启用
    private boolean pageBreak = false; // 是否分页
    /**
     * Horizontal offset of the separator line from the right edge of the bounds. PageLayout sets
     * it to half of page.getLayoutHeightFor for the column to the left.
     */
    private float gap = 0;            // 间隙
    /**
     * While this is true, draw strokes the separator line. reset clears it, so it must be set
     * again after each layout.
     */
    private boolean gapFixed = false; // 间隙是否固定
    private ReaderContext context;    // 阅读器上下文

    /**
     * 构造方法
     * @param context 阅读器上下文
     * @param layout 页面布局
     */
    public PageColumn(ReaderContext context, PageLayout layout, PagedLayout pagedLayout) {
        this.context = context;
        this.layout = layout; // 根据相应的页面布局进行初始化        
        this.pagedLayout = pagedLayout;
    }

    public void setBounds(RectF bounds) {
        // Stores the reference without copying it. PageLayout.balanceColumns, setContentBottom and
        // applyHeight later change this same rect in place.
        this.bounds = bounds;     // 根据接收到的参数设置分栏边界
    }

    public void setLastIndex(int endIndex) {
        lastIndex = endIndex;
    }

    public void setZoom(int position) {
        zoom = position;
    }

    public void setFirstIndex(int start) {
        firstIndex = start;
    }

    /**
     * Forwards to PageLayout.setEndIndex, which writes page.endIndex. It does nothing while no
     * layout is set.
     */
    public void setEndIndex(int end) {
        if (layout != null) {
            layout.setEndIndex(end);
        }
    }

    public float getGap() {
        return gap;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getStopIndex() {
        return stopIndex;
    }

    public int getReachedIndex() {
        return reachedIndex;
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * Counts the items for the page's chapter index and source. It reaches the page through the
     * layout, so the layout must not be null.
     */
    public int countItems() {
        return pagedLayout.countItems(getPage().getChapterIndex(), getPage().getSource());
    }

    public int getZoom() {
        return zoom;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public boolean isEnabled() {
        return enabled;   // 返回分栏是否处于启用状态
    }

    public boolean isPageBreak() {
        return pageBreak;
    }

    public boolean isUnset() {
        // True while either end of the range is -1. lastIndex starts at -1 and stays there until
        // layout, reset or setLastIndex changes it.
        return firstIndex == -1 || lastIndex == -1;
    }

    /**
     * Collapses the range to an empty one at firstIndex and clears height and gap. layout calls
     * this before fitting, so a new pass never carries over the previous measurements or the
     * separator flag.
     */
    public void reset() {
        pendingIndex = -1;
        lastIndex = firstIndex;
        height = 0;
        gap = 0;
        gapFixed = false;
    }

    /**
     * Trims the shared bounds so they end exactly at the content. For example, a top of 100 and a
     * height of 37 give a bottom of 137. PageLayout calls this after an OK or END result.
     */
    public void applyHeight() {
        if (bounds != null) {
            bounds.bottom = bounds.top + height;
        }
    }

    // 从指定位置起逐个标记节点为分离状态，直到节点链结束
    private void detachFrom(int start) {
        // The do-while always marks the node at start. It keeps going to the next index only while
        // the node just marked does not report isLast(), and it stops at the first missing node.
        LayoutNode node;
        do {
            node = getNode(start);
            if (node == null) {
                return;
            }
            node.setDetached(true);
            start++;
        } while (!node.isLast());
    }

    public float getHeight() {
        return height;
    }

    public ReaderContext getContext() {
        return context;
    }

    /**
     * Joins the text of each node in the inclusive range firstIndex..lastIndex and skips missing
     * nodes. Without a layout it returns an empty string.
     */
    public String getText() {
        if (layout != null) {
            StringBuilder sb = new StringBuilder();
            for (int index = firstIndex; index <= lastIndex; index++) {
                LayoutNode node = getNode(index);
                if (node != null) {
                    sb.append(node.getText(zoom));
                }
            }
            return sb.toString();
        }
        return "";
    }

    public DocumentPage getPage() {
        return getLayout().getPage();
    }

    public void setGap(float value, boolean enabled) {
        gapFixed = enabled;
        gap = value;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public PageLayout getLayout() {
        return layout;
    }

    /**
     * 查找行的断点。
     * 
     * @param prev 前一个节点
     * @param next 当前节点
     * @param startIndex 起始索引
     * @return 找到的断点行节点，如果没有找到则返回null
     */
    private LayoutNode findBreakNode(LayoutNode prev, LayoutNode next, int startIndex) {
        // Returns the ancestor that next shares with prev, but only when next measures a
        // zero-width run, has a parent, and the column did not begin at startIndex. In every other
        // case it returns null. For example, with firstIndex equal to startIndex, nothing is
        // returned.
        if (prev == null) {
            return null;
        }
        if (next != null && firstIndex != startIndex) {
            float width = next.measureRun(layout.getPage(), zoom);
            if (width == 0 && next.getParent() != null) {
                next = next.findAncestor(prev);
                return next;
            }
        }
        return null;
    }

    /**
     * Asks the node whether it may be split on the current page index. layout returns FULL when
     * the answer is yes, and otherwise tries splitAt.
     */
    private boolean canSplit(LayoutNode node, DocumentPage page, int index) {
        boolean canSplit = node.canSplitAt(page.getPageIndex());
        if (canSplit) {
            return canSplit;
        }
        return canSplit;
    }

    /**
     * 按指定位置分割分栏。
     * 
     * @param prev 前一个节点
     * @param next 当前节点
     * @param startIndex 起始索引
     * @return 是否成功分割
     */
    private boolean splitAt(LayoutNode prev, LayoutNode next, int startIndex) {
        // Moves the column end back to the break node found by findBreakNode. Then it re-runs the
        // nodes in between and detaches the nodes after them. For example, if the break node is at
        // index 5 and startIndex is 8, reachedIndex becomes 4 and lastIndex becomes 5. Nodes 5, 6
        // and 7 are flagged and updated with lock true, and detachFrom(8) runs. The method returns
        // true only if at least one node was flagged.
        boolean changed = false;
        LayoutNode removeNode = findBreakNode(prev, next, startIndex);
        if (removeNode != null) {
            DocumentPage page = layout.getPage();
            int chapterIndex = page.getChapterIndex();
            String sourceIndex = page.getSource();
            int removeIndex = pagedLayout.indexOfItem(chapterIndex, sourceIndex, removeNode);
            int index = removeIndex;
            
            reachedIndex = removeIndex - 1; // 设置已到达位置
            lastIndex = removeIndex; // 设置最后索引位置
            
            // 标记需要重新处理的行节点
            while (index < startIndex) {
                LayoutNode tempNode = getNode(index);
                if (tempNode == null) {
                    break;
                }
                tempNode.setFlagged(true);   // 标记当前行节点
                tempNode.updateRun(page, zoom, true);
                changed = true;
                index++;
            }
            detachFrom(index);
            return changed;
        }
        return changed;
    }

    public int layout(SectionProperties section, int limit) {
        // 如果分栏未禁用，则进行布局处理
        if (!enabled) {
            // A disabled column leaves its indexes and height untouched. This is how PageLayout
            // reuses columns that were already finished on a repeat pass.
            return RESULT_OK;
        }

        // The range is collapsed before the bounds check, so a column with empty bounds still
        // reports reached and last equal to firstIndex.
        lastIndex = firstIndex; // 设置最后索引位置
        reachedIndex = lastIndex; // 设置已到达位置
        if (bounds == null || bounds.isEmpty()) {
            return RESULT_OVERFLOW; // 如果边界为空，返回溢出状态
        }

        stopIndex = Integer.MAX_VALUE;
        DocumentPage page = layout.getPage();
        // Page state is set to this column's position before any node is measured.
        page.setState(zoom);

        // Fitting moves the copy's top downward; the column's own bounds keep their original top.
        RectF columnBounds = new RectF(bounds);

        SelectionHelper selection = layout.getSelection();

        selection.clear(); 
        reset(); // 重置列状态

        int count = countItems();
        // limit comes from PageLayout: either the previous stop index or the overflow point. For
        // example, with 50 items and a limit of 12, only indexes below 12 are laid out.
        int end = Math.min(count, limit);
        float top = columnBounds.top;
        boolean lastFit = true;
        LayoutNode lastNode = null;
        LayoutNode secondNode = null;
        while (lastIndex < end && lastFit && !page.isFinished()) {
            LayoutNode node = getNode(lastIndex);
            if (node == null) {
                break;
            }
            
            // The node at firstIndex + 1 is kept as the prev argument for splitAt. A column that
            // holds only one node has none, so it cannot be split back.
            if (lastIndex == firstIndex + 1) {
                secondNode = node;
            }
            // When no height remains, only a node whose priority equals section.lineNumberRestart
            // in chapter 0 can still be consumed, and only if tryComplete(true) accepts it. Any
            // other node ends the loop.
            if (columnBounds.height() <= 0) { // 如果列的边界高度小于等于0，则检查优先级
                if (node.getPriority() == section.lineNumberRestart
                    && page.chapterIndex == 0
                    && node.tryComplete(true)) {
                    lastIndex++;
                    continue;
                }
                break; // 跳出循环
            }
            lastFit = node.fitRun(page, columnBounds, lastNode, zoom); // 调整运行框
            reachedIndex = lastIndex; // 更新已到达位置
            // Returning BREAK here makes PageLayout run the page layout again.
            if (layout.isDrawStopped()) { // 如果页面绘制已停止，则返回1
                return RESULT_BREAK;
            }

            // If tryComplete accepts such a node in chapter 0, the node counts as fitting even
            // when fitRun said no. Its run is updated again unless it is the page's first item and
            // it fitted.
            if (node.getPriority() == section.lineNumberRestart) { // 如果节点优先级等于行号重置优先级
                if (page.chapterIndex == 0 && node.tryComplete(!lastFit)) {
                    if (lastIndex != layout.getFirstIndex() || !lastFit) {
                        node.updateRun(page, zoom, false); // 更新节点运行框
                    }
                    lastFit = true; // 设置最后适应标志为true
                }
            }
            // offsetBy returns the new top after the node. The height is truncated, so a top that
            // moves from 100 to 137.6 gives a height of 37.
            columnBounds.top = node.offsetBy(zoom, columnBounds.top); // 计算列的顶部位置
            this.height = (int) (columnBounds.top - top); // 计算高度
            layout.finishLayout(); // 结束布局
            // An unfitted node is not committed: lastIndex still points at it. The result is FULL
            // when the node can be split on this page; otherwise it is OVERFLOW, after trying to
            // move the end back.
            if (!lastFit) { // 如果未适应
                if (canSplit(node, page, reachedIndex)) {
                    return RESULT_FULL;
                }
                splitAt(secondNode, node, lastIndex);
                return RESULT_OVERFLOW;
            }

            lastIndex++; // 增加最后索引位置
            // The page end index is advanced after every committed node, so PageLayout can read
            // progress while the column is still in the middle of its layout.
            setEndIndex(lastIndex); 
            // A node count of 1 ends the column as FULL. A count of 2 also sets pageBreak, which
            // makes PageLayout.balanceColumns leave this column's bounds alone.
            if (node.getCount() == 1) { // 如果节点运行计数为1
                node.setReady(true); // 设置准备好标志
                return RESULT_FULL;
            }
            if (node.getCount() == 2) { // 如果节点运行计数为2
                pageBreak = true; // 页面已分页
                node.setReady(true); // 设置准备好标志
                return RESULT_PAGE_BREAK;
            }
            int nextIndex = lastIndex;
            // This check looks for the point where the current node's priority is at or below
            // section.lineNumberRestart but the next node's priority is above it. A priority of
            // Integer.MAX_VALUE on the current node never counts.
            if (nextIndex < end && nextIndex != limit) {
                LayoutNode nextNode = getNode(nextIndex); // 获取下一个节点
                if (nextNode != null
                    && node.getPriority() != Integer.MAX_VALUE
                    && node.getPriority() <= section.lineNumberRestart
                    && nextNode.getPriority() > section.lineNumberRestart) {
                    SectionProperties nextSection = layout.sectionAt(nextNode.getPriority()); // 获取下一个段落属性
                    // If the next section has titlePageOffset 1 and does not differ from this one,
                    // the column stops here with SPLIT and records stopIndex. Otherwise it writes
                    // the current page index plus one into the next section's textDirection field
                    // and returns FULL.
                    if (nextSection.titlePageOffset == 1 && !nextSection.differsFrom(section)) {
                        stopIndex = lastIndex; // 停止索引
                        return RESULT_SPLIT;
                    }
                    nextSection.textDirection = layout.getPage().getPageIndex() + 1; // 设置文本方向
                    return RESULT_FULL;
                }
            }
            lastNode = node;
        }
        // OK means items remain, including when the limit was reached first; END means every item
        // up to count was committed.
        if (lastIndex < count) {
            return RESULT_OK;
        }
        return RESULT_END;
    }

    /**
     * Draws a vertical line at x = right + gap from the top to the bottom of the bounds. For
     * example, a right edge of 200 and a gap of 12 put the line at x 212. A new Paint is created
     * on every call.
     */
    public void draw(PageCanvas canvas) {
        if (gapFixed && bounds != null) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawLine(bounds.right + gap, bounds.top,
                    bounds.right + gap, bounds.bottom, paint);
        }
    }

    @Deprecated
    public void drawAll(PageCanvas canvas, List<LayoutNode> nodeList, List<TableLayout> tablesList) {
        draw(canvas);
        if (layout != null) {
            layout.setState(zoom);
        }
        // Walks the inclusive column range, stopping early at the end of the supplied list, and
        // skips header nodes when drawing.
        for (int index = firstIndex; index <= lastIndex && index < nodeList.size(); index++) {
            LayoutNode node = nodeList.get(index);
            node.getBounds(zoom);
            if (!node.isHeader()) {
                node.draw(canvas);
            }
        }
        if (tablesList != null) {
            for (int index = 0; index < tablesList.size(); index++) {
                TableLayout table = tablesList.get(index);
                table.draw(canvas);
            }
        }
    }

    /**
     * Returns false when the index lies outside the column range or has no node. Otherwise the
     * node's breakLines adds rects to the list and decides the result, using the pagedLayout
     * settings flag.
     */
    public boolean collectRects(ArrayList<RectF> list, int index) {
        if (layout != null && firstIndex <= index && lastIndex >= index) {
            LayoutNode node = getNode(index);
            if (node == null) {
                return false;
            }
            return node.breakLines(list, zoom, 0, 0, pagedLayout.getSettings().isEnabled());
        }
        return false;
    }

    /**
     * Clips the requested range to the column range and to the list size. The first non-null rect
     * from getBounds becomes the accumulator, and later rects are unioned into that same object.
     * The method returns null when the ranges do not overlap or no node has bounds.
     */
    public RectF unionBounds(int start, int end, List<LayoutNode> nodes) {
        RectF rect = null;

        if (firstIndex <= end && lastIndex >= start) {
            int first = Math.max(firstIndex, start);
            int last = Math.min(lastIndex, end);

            while (first <= last && first < nodes.size()) {
                LayoutNode node = nodes.get(first);
                RectF nodeRect = node.getBounds(zoom);
                if (nodeRect != null) {
                    if (rect == null) {
                        rect = nodeRect;
                    } else {
                        rect.union(nodeRect);
                    }
                }
                ++first;
            }
        }
        return rect;
    }

    /**
     * Re-enables the column, and resetting the page's last result to NONE stops a repeated SPLIT
     * from disabling it. Then every node in range is marked not ready and re-run with the canLock
     * flag.
     */
    @Override
    public void setLocked(boolean canLock) {
        setEnabled(true);
        layout.setLastResult(RESULT_NONE);
        int index = firstIndex;
        while (index <= lastIndex) {
            LayoutNode node = getNode(index);
            if (node != null) {
                node.setReady(false);
                node.updateRun(getPage(), zoom, canLock);
            }
            index++;
        }
    }

    /**
     * Works on the union of the column range and the requested range. Nodes are skipped while they
     * have bounds, do not intersect the selection and are not forced. After the first node is
     * refreshed, forced becomes true, so every later node is refreshed too. For example, with
     * selected true, range 3..9 and node 5 as the first intersecting one, nodes 3 and 4 are
     * skipped and nodes 5 through 9 are refreshed.
     */
    @Override
    public void refreshRange(int first, int last, boolean canLock, boolean selected) {
        int firstIdx = Math.min(firstIndex, first);
        int lastIdx = Math.max(lastIndex, last);

        int index = firstIdx;
        boolean changed = false;
        boolean forced = !selected;
        SelectionHelper selection = layout.getSelection();
        while (index <= lastIdx) {
            LayoutNode node = getNode(index);
            if (node != null) {
                RectF bounds = node.getBounds(zoom);
                if (!(bounds == null
                    || selection.intersects(bounds, true) || forced)) {
                    index++;
                    continue;
                }
                node.setReady(false);
                // Integer division: a zoom of 25000 passes 2.
                node.onRunChanged(zoom / 10000);
                node.updateRun(layout.getPage(), zoom, canLock);
                changed = true;
                forced = true;
            }
            index++;
        }
        // The column is re-enabled and the page result reset only if some node was actually
        // refreshed.
        if (changed) {
            setEnabled(true);
            layout.setLastResult(RESULT_NONE);
        }
    }

    @Override
    public void refreshItem(int index, boolean draw) {
        setEnabled(true);
        LayoutNode node = getNode(index);
        if (node != null) {
            node.setReady(false);
            node.onRunChanged(zoom / 10000);
            node.updateRun(layout.getPage(), zoom, draw);
        }
    }

    @Override
    public void onRangeChanged(int first, int last, int layoutOffset) {
        
    }

    /**
     * Each call fetches the page's chapter index and source again. Callers check for null because
     * the item may be missing.
     */
    public LayoutNode getNode(int index) {
        return pagedLayout.getItemAt(getPage().getChapterIndex(), getPage().getSource(), index);
    }

    /**
     * Returns the first non-null hit in index order, or null when no node in the range reports
     * one.
     */
    public HitResult hitTest(PointF point) {
        int index = getFirstIndex();
        HitResult hit = null;

        while (index <= getLastIndex()) {
            // This lookup uses the page's chapter and source, like getNode.
            LayoutNode node = getNode(index);
            if (node != null) {
                hit = node.getHitInfo(point, getPage(), getZoom());
                if (hit != null) {
                    return hit;
                }
            }
            index++;
        }
        return hit;
    }
}
