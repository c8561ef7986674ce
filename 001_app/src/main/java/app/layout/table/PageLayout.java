/*
 * PageLayout lays out one page's items as a row of PageColumn objects and repeats the attempt
 * until the result settles. It also forwards drawing, text, rect, hit-test and refresh calls to
 * those columns. layout(section) picks the target column count, then calls layoutColumns and
 * handleResult in a loop while the page is not finished and the result is BREAK or SPLIT. Each
 * pass either narrows the item limit to the last column's stop index or clamps it to the overflow
 * point. layoutColumns creates or reuses columns through obtainColumn, and each column starts
 * where the previous one ended. handleResult and advance turn column codes into page state such as
 * hidden, paused, space available and interrupted. Columns keep a reference to this object and
 * call back into finishLayout, isDrawStopped, sectionAt, getSelection, setEndIndex and
 * setLastResult during their own layout.
 */
package app.layout.table;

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
import java.util.Iterator;
import java.util.List;

/**
 * 页面布局类，负责管理页面的布局和渲染。
 */
public class PageLayout implements PageDelegate {
    // 页面对象
    private DocumentPage page = null;
    /**
     * Index of the first item on the page. The first column always starts here on every pass.
     */
    private int firstIndex = 0;
    /**
     * A value of -1 means nothing has been laid out yet, and getLastIndex then falls back to
     * firstIndex. layoutColumns raises it to the largest column end.
     */
    private int lastIndex = -1;
    /**
     * Furthest index any column has reached. It only grows through markReached and goes back to -1
     * only in clear.
     */
    private int reached = -1;
    /**
     * Stays null until ensureColumns runs. Columns are kept between passes, so their bounds and
     * disabled state carry over.
     */
    private List<PageColumn> columns = null;
    /**
     * Holds a private copy made in setBounds. balanceColumns, setContentBottom and layout move its
     * bottom edge.
     */
    private RectF bounds = null;
    /**
     * Passed to page.computePosition for each column. Only mode 0 lets unhidePage show the page.
     */
    private int mode = 0;
    private List<TableLayout> tables = null;

    // 上下文对象
    private ReaderContext context;
    /**
     * Result of the previous pass. When SPLIT comes twice in a row, layoutColumns disables the
     * column, which ends the repeat loop. Columns reset this to NONE when they are refreshed.
     */
    private int lastResult;
    /**
     * Set by advance the first time reached passes the end index. From then on, layout clamps the
     * limit to reached, and an OK result interrupts the page.
     */
    private boolean overflow;
    /**
     * Target column count chosen in layout. It differs from getColumnCount, which counts the
     * columns created so far.
     */
    private int columnCount = 1;
    private PagedLayout pagedLayout;
    // 内容高度
    private float contentHeight = 0;

    /**
     * 构造方法。
     * 
     * @param page 页面对象
     * @param columnIndex 列索引
     */
    public PageLayout(DocumentPage page, int columnIndex, PagedLayout pagedLayout) {
        // 初始化页面
        this.page = page;
        // 获取页面的上下文
        context = this.page.getLayout();
        // 初始化列索引
        mode = columnIndex;
        // 初始化上次排版结果
        lastResult = PageColumn.RESULT_NONE;
        this.pagedLayout = pagedLayout;
    }

    /**
     * Precedence: content taller than the page rect goes to advance whatever the code is, then
     * OVERFLOW goes to advance, then the switch runs. For example, with a page rect height of 800
     * and contentHeight 812, even OK is passed to advance. FULL and END fall through the switch
     * unchanged.
     */
    private int handleResult(int layoutResult) {
        RectF pageRect = page.getPageRect();
        int result = layoutResult;

        if (pageRect != null && contentHeight > pageRect.height()) {
            result = advance(layoutResult);
        } else if (layoutResult != PageColumn.RESULT_OVERFLOW) {
            switch (layoutResult) {
                case PageColumn.RESULT_SPLIT:
                    // SPLIT balances the column heights and unlocks and shows the page. The
                    // returned SPLIT then makes layout run another pass.
                    balanceColumns(); // 分页时平衡列
                    setLocked(false); // 解锁页面
                    unhidePage(); // 显示页面
                    break;
                case PageColumn.RESULT_PAGE_BREAK:
                    // A page break inside a column is reported upward as a full page.
                    result = PageColumn.RESULT_FULL;
                    break;
                case PageColumn.RESULT_BREAK:
                    unhidePage(); // 显示页面
                    page.clearPause(); // 清除暂停状态
                    setLocked(false); // 解锁页面
                    break;
                case PageColumn.RESULT_OK:
                    // OK when content reached past the last column goes to advance. OK after an
                    // earlier overflow interrupts the page and marks its space as unavailable.
                    int lastEnd = getEndIndex();
                    if (reached > lastEnd && !overflow) {                        
                        result = advance(layoutResult);
                    } else if (overflow) {
                        page.setSpaceAvailable(false);
                        page.setInterrupted(true);
                    }
                    break;
            }
        } else {
            result = advance(layoutResult);
        }
        return result;
    }

    private void clearBounds() {
        bounds = null;
    }

    private void unhidePage() {
        if (mode == 0) {
            page.setHidden(false);
        }
    }

    /**
     * 获取指定索引的段落属性。
     * 
     * @param index 段落索引
     * @return 段落属性
     */
    public SectionProperties sectionAt(int index) {
        return page.getPageLayout(index);
    }

    /**
     * 获取段落的布局属性。
     * 
     * @param index 段落索引
     * @return 段落布局属性
     */
    public SectionProperties paragraphSection(int index) {
        return page.getParagraphLayout(index);
    }

    /**
     * 获取页面的列数。
     * 
     * @return 列数
     */
    public int getColumnCount() {
        // Returns the number of columns created, or 0 before ensureColumns.
        if (columns != null) {
            return columns.size();
        }
        return 0;
    }

    /**
     * 设置页面状态。
     * 
     * @param position 页面位置
     */
    public void setState(int position) {
        if (page != null) {
            page.setState(position);
        }
    }

    /**
     * 获取页面对象。
     * 
     * @return 页面对象
     */
    public DocumentPage getPage() {
        return page;
    }

    /**
     * 设置上次排版结果。
     * 
     * @param result 上次排版结果
     */
    public void setLastResult(int result) {
        lastResult = result;
    }

    /**
     * 设置第一个索引。
     * 
     * @param index 第一个索引
     */
    public void setFirstIndex(int index) {
        firstIndex = index;
    }

    /**
     * 设置结束索引。
     * 
     * @param index 结束索引
     */
    public void setEndIndex(int index) {        
        if (page != null) {
            page.endIndex = index;
        }
    }

    /**
     * 获取页面停止位置。
     * 
     * @return 停止位置
     */
    public int getLastStopIndex() {
        // Returns the last column's stop index, or Integer.MAX_VALUE when there are no columns.
        // layout uses it as the limit for the next pass when there is no overflow.
        int stopIndex = Integer.MAX_VALUE;

        if (columns != null && columns.size() > 0) {
            PageColumn column = columns.get(columns.size() - 1);
            if (column != null) {
                stopIndex = column.getStopIndex();
            }
        }
        return stopIndex;
    }

    /**
     * 获取内容高度。
     * 
     * @return 内容高度
     */
    public float getContentHeight() {
        return contentHeight;
    }

    public int getMode() {
        return mode;
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void ensureColumns() {
        if (columns == null) {
            columns = new ArrayList<PageColumn>();
        }
    }

    public boolean isDrawStopped() {
        return page.isDrawStopped();
    }

    public boolean hasTables() {
        return tables != null;
    }

    /**
     * The check runs only once every target column exists; with fewer columns the page counts as
     * full. Otherwise the page is full unless the last column's bounds are taller than its
     * content. For example, bounds 500 high with content 480 high are not full.
     */
    public boolean lastColumnFull() {
        boolean full = true;

        if (columns != null && getColumnCount() == columnCount) {
            // 检查最后一列是否已满
            int lastIndex = columnCount - 1;        
            PageColumn lastColumn = columns.get(lastIndex);
            final RectF lastBounds = lastColumn.getBounds();
            full = !(lastBounds != null && lastBounds.height() > lastColumn.getHeight());
        }
        return full; 
    }

    public void pause() {
        page.pause();     
    }

    /**
     * 平衡各列高度
     */
    private void balanceColumns() {
        // 检查页面边界是否有效
        if (bounds == null || bounds.isEmpty()) {
            return;
        }

        // 获取段落所需的列数
        SectionProperties layout = paragraphSection(firstIndex);
        // The column count comes from the paragraph section at firstIndex, not from the
        // columnCount field set in layout.
        int columnCount = layout.columnCount;

        // 计算总高度并计算平均高度
        float totalHeight = 0;
        float averageHeight;

        if (columns != null && columns.size() > 0) {
            int index = 0;

            for (PageColumn column : columns) {
                totalHeight += column.getHeight();
            }
            // The page bottom becomes the average column height plus half a unit. For example,
            // heights 300, 260 and 0 over 3 columns give 186.67, so the bottom is top + 187.17.
            averageHeight = totalHeight / columnCount;
            bounds.bottom = bounds.top + averageHeight + 0.5f;
            for (PageColumn column : columns) {
                if (column != null && !column.isPageBreak()) {
                    final RectF columnBounds = column.getBounds();
                    final float bottom = columnBounds.bottom;

                    // The column's own rect is clipped in place. If there is no overlap,
                    // RectF.intersect returns false and leaves the rect unchanged.
                    columnBounds.intersect(bounds);
                    // The last column keeps its original bottom when that lies below the balanced
                    // bottom. index counts every entry, so skipped columns still keep the
                    // positions aligned.
                    if (index == columnCount - 1 && bounds.bottom < bottom) {
                        columnBounds.bottom = bottom;
                    }
                    column.setBounds(columnBounds);
                }
                ++index;
            }
        }
    }

    /**
     * 完成布局操作。
     * 该方法通过调用页面的refreshLastColumn方法来结束布局过程。
     */
    public void finishLayout() {
        // Each column calls this after every node it measures.
        page.refreshLastColumn();
    }

    /**
     * 设置页面边界。
     * 该方法通过创建一个新的RectF对象来设置页面边界
     * @param bounds 页面边界
     */
    public void setBounds(RectF bounds) {
        // Copying means later changes to the page bottom never reach the caller's rect.
        this.bounds = new RectF(bounds);
    }

    /**
     * 获取列的边界
     * @param index 列索引
     * @param withGap 是否包含间隙
     * @return 列的边界
     */
    public RectF getColumnBounds(int index, boolean withGap) {
        // With withGap set, this returns a copy widened by the column's gap. Without it, it
        // returns the column's own rect object, so a caller that changes that rect changes the
        // column.
        RectF columnRect = null;

        if (columns != null && columns.size() > index) {
            PageColumn column = columns.get(index);
            columnRect = column.getBounds();
            if (columnRect != null && withGap) {
                columnRect = new RectF(columnRect);
                columnRect.right += column.getGap();
            }
        }
        return columnRect;
    }

    /**
     * 标记已达到的索引位置
     * @param index 需要标记的索引值
     */
    public void markReached(int index) {
        reached = Math.max(index, reached);
    }

    /**
     * 获取最后一个索引位置
     * @return 最后一个索引位置，如果没有内容则返回第一个索引位置
     */
    public int getLastIndex() {
        return lastIndex < 0 ? firstIndex : lastIndex;
    }

    /**
     * 获取结束索引
     * @return 返回最后一列已处理到的索引，如果没有可用的列则返回最后一个索引
     */
    public int getEndIndex() {
        // Returns the last column's reached index. handleResult and advance compare reached with
        // this value to find content that lies beyond the last column.
        if (columns != null && columns.size() > 0) {
            PageColumn column = columns.get(columns.size() - 1);
            if (column != null) {
                return column.getReachedIndex();
            }
        }
        return getLastIndex();
    }

    /**
     * 设置内容底部位置
     * @param value 底部位置值
     */
    public void setContentBottom(float value) {
        // 只有当bounds不为空时才进行设置
        if (bounds != null) {
            // 更新bounds的bottom值
            bounds.bottom = value;
            // 如果存在columns且数量大于0，则更新最后一列的bounds
            if (columns != null && columns.size() > 0) {
                PageColumn column = columns.get(columns.size() - 1);
                RectF oldBounds = column.getBounds();
                // 只有当旧的bounds不为空时才进行更新
                if (oldBounds != null) {
                    oldBounds.bottom = value;
                    column.setBounds(oldBounds);
                }
            }
        }
    }

    /**
     * 获取指定索引的列对象。
     * 
     * @param index 列的索引
     * @return 指定索引的列对象，如果索引无效则返回null
     */
    public PageColumn getColumn(int index) {
        // Returns null for a negative index, for an index past the end, or when no columns exist
        // yet.
        if (index >= 0 && index < getColumnCount()) {
            return columns.get(index);
        }
        return null;
    }

    /**
     * 获取页面的文本内容。
     * 
     * @return 页面的文本内容
     */
    public String getText() {
        // Joins the columns' text in column order and skips null entries.
        if (columns != null && columns.size() > 0) {
            Iterator<PageColumn> iter = columns.iterator();
            StringBuilder builder = new StringBuilder();
            while (iter.hasNext()) {
                PageColumn column = iter.next();
                if (column != null) {
                    builder.append(column.getText());
                }
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * 获取排版到的索引位置。
     * 
     * @return 排版到的索引位置
     */
    public int getReachedIndex() {
        return reached;
    }

    /**
     * 处理页面布局的推进操作。
     * 未标记溢出且排版位置超过结束索引时，标记溢出并重新刷新范围；否则中断页面排版。
     * 
     * @param layoutResult 当前页面的排版结果
     * @return 处理后的排版结果
     */
    private int advance(int layoutResult) {
        // For example, with reached 40, an end index of 35 and no overflow yet: overflow is set,
        // the page is shown and unpaused, and items from firstIndex to 40 are refreshed with every
        // node forced. The method then returns BREAK, so layout repeats with the limit clamped to
        // 40. Otherwise the page is interrupted, and any code except OK becomes FULL.
        int result = layoutResult;
        int lastEnd = getEndIndex();

        if (reached > lastEnd && !overflow) {
            overflow = true;
            page.setSpaceAvailable(true);
            unhidePage();
            page.clearPause();
            refreshRange(firstIndex, reached, true, false);
            result = PageColumn.RESULT_BREAK;
        } else {
            page.setSpaceAvailable(false);
            page.setInterrupted(true);
            if (layoutResult != PageColumn.RESULT_OK) {
                result = PageColumn.RESULT_FULL;
            }
        }            
        return result;
    }

    public List<PageColumn> getColumns() {
        return columns;
    }

    /**
     * 根据段落属性布局多个页面列，直到列数达到指定的数量或者页面结束。
     * 
     * @param section 当前段落的属性，用于确定页面布局的参数。
     * @param columnCount 需要布局的列数。
     * @param limit 排版的索引上限。
     * 
     * @return 返回列布局操作的结果，用于判断布局是否完成或需要进一步处理。
     */
    private int layoutColumns(SectionProperties section, int columnCount, int limit) {
        int result = PageColumn.RESULT_OK;
        int finalResult = PageColumn.RESULT_OK;
        int columnIndex = 0;
        // Every pass starts again from firstIndex with zero content height.
        lastIndex = firstIndex; 
        int endIndex = lastIndex; 
        
        contentHeight = 0; 

        while (!page.isFinished()) {
            // Columns from earlier passes are reused with their existing bounds. Only new column
            // indexes get fresh bounds.
            PageColumn column = obtainColumn(section, columnIndex, columnCount); 
            
            column.setZoom(page.computePosition(mode, columnIndex)); 
            // Each column starts at the furthest end found so far, so consecutive columns continue
            // the item sequence.
            column.setFirstIndex(lastIndex);

            result = column.layout(section, limit);
            // A disabled column returns OK without changing its indexes, so its earlier range and
            // height still count in these maximums.
            lastIndex = Math.max(column.getLastIndex(), lastIndex);
            endIndex = Math.max(column.getReachedIndex(), endIndex); 
            contentHeight = Math.max(column.getHeight(), contentHeight); 
            
            // The separator for column n-1 is set only after column n is laid out, because laying
            // out a column resets its own gap. The last column never gets a separator here. It is
            // drawn only when section.equalColumns is true.
            if (columnIndex > 0) {
                int index = columnIndex - 1; 
                float pageHeight = page.getLayoutHeightFor(section, index); 
                PageColumn leftColumn = columns.get(index); 
                leftColumn.setGap(pageHeight / 2, section.equalColumns); 
            }
            
            // OK, PAGE_BREAK and OVERFLOW disable the column and move on to the next one. At the
            // last column, the loop falls through and returns the result.
            if (needsNextColumn(result)) {
                ++columnIndex; 
                column.setEnabled(false); 
                if (columnIndex < columnCount) 
                    continue; 
            }

            // A second SPLIT in a row disables the column and is reported as OK, which ends the
            // repeat loop in layout.
            if (result == PageColumn.RESULT_SPLIT && lastResult == result) {
                column.setEnabled(false);
            } else {
                finalResult = result;
            }
            markReached(endIndex); 
            return finalResult;
        }
        // This is reached only when the page was already finished before any column was laid out.
        return result; 
    }

    /**
     * Drops the columns and bounds and resets reached. firstIndex, lastIndex, overflow and
     * lastResult are left as they are.
     */
    public void clear() {
        if (columns != null) {
            columns.clear();
        }
        clearBounds();
        reached = -1;
    }

    /**
     * Requires that ensureColumns and setBounds have already run. Columns that exist are returned
     * as they are.
     */
    private PageColumn obtainColumn(SectionProperties section, int columnIndex, int columnCount) {
        PageColumn column;

        if (columnIndex < columns.size()) {
            column = columns.get(columnIndex);
        } else {
            column = new PageColumn(context, this, pagedLayout);
            RectF rect = page.getRectOf(section, columnIndex);
            float bottom = rect.bottom;

            // A column rect that lies outside the page bounds collapses to zero height at the page
            // top.
            if (rect.intersect(bounds) == false) {
                rect.top = bounds.top;
                rect.bottom = rect.top;
                bottom = rect.bottom;
            }            
            // The last column keeps its unclipped bottom when it extends below the page. For
            // example, with a page bottom of 700 and a rect bottom of 760, the bottom stays 760.
            if (columnIndex == columnCount - 1 && bounds.bottom < bottom) {
                rect.bottom = bottom;
            }
            column.setBounds(rect);
            columns.add(column);
        }
        return column;
    }

    /**
     * 布局页面内容。
     * 
     * @param section 段落属性对象，包含段落的布局信息。
     * 
     * @return 返回布局操作的结果状态码。
     */
    public int layout(SectionProperties section) {
        int result = PageColumn.RESULT_NONE;
        int columnIndex = 0;
        int limit = Integer.MAX_VALUE;

        // Chapter 0 uses the section's column count; every other chapter uses a single column.
        if (page.chapterIndex == 0) {
            columnIndex = section.columnCount;
        } else {
            columnIndex = 1;
        }
        columnCount = columnIndex; 
            
        ensureColumns();
        do {            
            result = layoutColumns(section, columnCount, limit);
            result = handleResult(result);                
            // After an overflow, the limit can only shrink towards reached. Otherwise it takes the
            // last column's stop index, which is Integer.MAX_VALUE unless a SPLIT set it.
            if (overflow) {
                limit = Math.min(limit, reached);
            } else {
                limit = getLastStopIndex();                
            }
            lastResult = result;            
        } while (!page.isFinished() && shouldRepeat(result));
            
        // Only a settled OK or END shrinks each column and the page to their measured content. The
        // page bottom becomes top + contentHeight.
        if (result == PageColumn.RESULT_OK || result == PageColumn.RESULT_END) {
            for (PageColumn column : columns) {
                column.applyHeight(); 
            }
            bounds.bottom = contentHeight + bounds.top;
        }
        return result;
    }

    public SelectionHelper getSelection() {
        return page.getSelection();
    }

    @Deprecated
    public void drawAll(PageCanvas canvas, List<LayoutNode> nodeList, List<TableLayout> tablesList) {
        List<PageColumn> cols = columns; 
        if (cols != null) { 
            for (PageColumn column : cols) { 
                column.drawAll(canvas, nodeList, tablesList); 
            } 
        } 
    }

    /**
     * Returns true whenever the index lies in the page range and columns exist, whatever the
     * individual columns report.
     */
    public boolean collectRects(ArrayList<RectF> list, int index) {
        if (firstIndex <= index && lastIndex >= index
            && columns != null && columns.size() > 0) {
            for (PageColumn column : columns) {
                if (column != null) {
                    column.collectRects(list, index);
                }
            }
            return true;
        }
        return false;
    }

    public boolean overlaps(int from, int to) {
        // Both ranges are inclusive, so touching ends count as an overlap.
        return to >= firstIndex && from <= lastIndex;
    }
    
    @Override
    public void setLocked(boolean canLock) {
        if (columns != null) {
            int index = 0;

            while (index < columns.size()) {
                PageColumn column = columns.get(index);
                if (column != null) {
                    column.setLocked(canLock);
                }
                index++;
            }
        }
    }

    @Override
    public void refreshRange(int first, int last, boolean canLock, boolean selected) {
        int firstIdx = firstIndex;
        int lastIdx = lastIndex;

        // Integer.MIN_VALUE and Integer.MAX_VALUE mean an open end and leave the page range as it
        // is. Other values narrow the range to the requested one.
        if (first != Integer.MIN_VALUE) {
            firstIdx = Math.max(firstIdx, first);
        }
        if (last != Integer.MAX_VALUE) {
            lastIdx = Math.min(lastIndex, last);
        }

        // When canLock is set, the range is extended up to reached, so items that were laid out
        // past the last column are refreshed as well.
        int reached = page != null && canLock ? getReachedIndex() : -1;

        if (reached >= 0) {
            lastIdx = Math.max(reached, lastIdx);
        }
        
        boolean forced = !selected;
        SelectionHelper selection = getSelection();
        
        if (columns != null && columns.size() > 0) {
            int index = 0;
            
            while (index < columns.size()) {
                PageColumn column = columns.get(index);
    
                // Columns are skipped until one intersects the selection or forced is true. From
                // then on, every later column is refreshed.
                if (!(selection.intersects(column, true) || forced)) {
                    index++;
                    continue;
                }
                column.refreshRange(firstIdx, lastIdx, canLock, selected);
                forced = true;
                index++;
            }
        }
    }

    @Override
    public void refreshItem(int index, boolean draw) {
        // The sentinel values are ignored. PageColumn.refreshItem does not check its own range, so
        // the node is refreshed and the column re-enabled once for each column that is set, from
        // last to first.
        if (index != Integer.MIN_VALUE
            && index != Integer.MAX_VALUE
            && columns != null && columns.size() > 0) {
            int idx = columns.size() - 1;

            while (idx >= 0) {
                PageColumn column = columns.get(idx);
                if (column.isUnset()) {
                    --idx;
                    continue;
                }
                column.refreshItem(index, draw);
                --idx;
            }
        }
    }

    public void forEachColumn(DocumentPage.PageVisitor visitor) {    
        List<PageColumn> list = columns;  
        if (list != null && !list.isEmpty()) {  
            for (PageColumn col : list) {  
                visitor.visitColumn(col);  
            }  
        }  
    }

    public HitResult hitTest(PointF point) {
        List<PageColumn> cols = columns;         
        HitResult hit = null;
        
        if (cols != null && !cols.isEmpty()) {
            for (PageColumn column : cols) {
                // Returns the first hit in column order, or null.
                hit = column.hitTest(point);
                if (hit != null) break;
            }
        }
        return hit;
    }

    private boolean needsNextColumn(int result) {
        // These codes let layoutColumns move on to the next column instead of ending the pass.
        return result == PageColumn.RESULT_PAGE_BREAK ||
            result == PageColumn.RESULT_OK ||
            result == PageColumn.RESULT_OVERFLOW;
    }

    private boolean isEmptyResult(int result) {
        return result == PageColumn.RESULT_OK || result == PageColumn.RESULT_NONE;
    }

    private boolean shouldRepeat(int result) {
        // layout runs another full pass while the handled result is one of these codes.
        return result == PageColumn.RESULT_BREAK
            || result == PageColumn.RESULT_SPLIT;
    }

    @Override
    public void onRangeChanged(int first, int last, int layoutOffset) {
        
    }
}
