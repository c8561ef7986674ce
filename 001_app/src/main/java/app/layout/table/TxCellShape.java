/*
 * Lays out, draws and writes one table cell whose content can run over several pages. Each page's
 * placement is a RowRange in cellsByPage, keyed by page id, with the key -10000 read instead when
 * isInsideSpan holds. A RowRange records position, size, the paragraph index range placed there
 * and a vertical-alignment offset. applyBorderStyle reads the border lines that applyBorders sets,
 * so applying borders first lets the margins include line widths. layoutCell builds each page's
 * range, alignVertically stretches and aligns it, drawCell and drawLines paint from it, and
 * clearPage drops it and rolls the paragraphs back.
 */
package app.layout.table;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import app.graphics.PageCanvas;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;
import app.editor.layout.LayoutNavigator;
import app.editor.layout.Renderable;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.BorderSet;
import app.docx.render.shape.BorderSpec;
import app.docx.render.shape.Bounds;

import java.util.ArrayList;

/**
 * 표 셀 도형. 페이지별 셀 레이아웃을 계산하고 배경, 테두리, 내용을 그린다.
 */
public class TxCellShape extends ParentNode implements Renderable {

    private static final String CLASS_TAG = "TxCellShape";

    /**
     * Returned from getChildNames as this node's child element names.
     */
    private static final String[] TC_PR_TAGS = {"tcPr"};


    private LayoutNavigator renderHelper = null;
    public Bounds defaultProps = new Bounds();
    public ArrayList<ContentElement> paragraphs = new ArrayList<>();
    public CellBorders cellProps = null;
    public BorderSpec borderSpec = null;
    public int colSpan = 1;
    public int gridColumn = 0;
    public int shadowWidth = 1;
    public int restartPageId = -1;
    public Boolean hasDefaultFill = null;
    public int cellIndex = -1;
    /**
     * Vertical-merge chain this cell belongs to; null marks a standalone cell, and the merge
     * queries compare the row index with the chain's indices.
     */
    public ElementChain mergeInfo = null;
    public boolean autoFit = false;
    public RectF clipBounds = null;

    public float spacing = 0;
    /**
     * Per-page layout results; SparseArray keeps keys sorted ascending, so the -10000 span key
     * sorts before every non-negative page id, which getTotalHeight relies on when it skips
     * negative keys.
     */
    public SparseArray<RowRange> cellsByPage = new SparseArray<>();
    /**
     * Range being filled by layoutCell; it is cleared when a new range is stored, after which
     * getX, getY and isFlagged return their defaults.
     */
    public RowRange currentLayout = null;
    public TableShape textLayout = null;
    //layout
    public boolean layoutDirty = false;

    //render
    public boolean hasFill = false;
    public Background background;
    public BorderLine diagDownBorder;
    public BorderLine diagUpBorder;

    private LayoutNode paragraphHolder = null;
    private float originX = 0;
    private float originY = 0;
    private float width = 0;
    private float topMargin = 0;
    private float bottomMargin = 0;
    /**
     * Default horizontal padding, kept unless applyBorderStyle finds a row or cell padding for
     * that side.
     */
    private float leftMargin = 7.2F;
    private float rightMargin = 7.2F;
    private CellBorder topLine = null;
    private CellBorder rightLine = null;
    private CellBorder bottomLine = null;
    private CellBorder leftLine = null;
    private CellBorder insideVLine = null;
    private CellBorder insideHLine = null;
    /**
     * Set to the page id of the first range obtained while cellsByPage is empty; getTotalHeight
     * treats the value -10000 specially.
     */
    private int currentPageId = -1;
    private boolean visibleFlag = false;
    /**
     * Set by layoutCell when the row height rule is exact; a locked cell reports itself not
     * visible.
     */
    public boolean lockedFlag = false;
    private boolean topRowFlag = false;
    private TableRow owner = null;
    /**
     * Per-side insets computed in layoutCell from the row height; both draw methods shrink the
     * cell rectangle by them.
     */
    private RectF contentInset = null;
    private TableRow shapeProps = null;
    private boolean endOfRowFlag = false;


    public boolean isFlagged() {
        if (textLayout != null && this.currentLayout != null) {
            return this.currentLayout.flagged;
        }
        return false;
    }

    /**
     * The current range's x plus the text layout's total width, or 0 when no range is in progress
     * or no text layout is attached; getY follows the same pattern vertically.
     */
    public float getX() {
        if (this.currentLayout != null && textLayout != null ) {
            return this.currentLayout.x + textLayout.getTotalWidth();
        }
        return 0;
    }

    public float getY() {
        if (this.currentLayout == null || textLayout == null ) return 0;
        return this.currentLayout.y + textLayout.getTotalHeight();
    }

    public CellBorder getBottomLine() {
        return bottomLine;
    }

    /**
     * Content area inside the padding; the rectangle has zero height because getCellRect sets
     * bottom equal to top, so only its top, left and right edges carry information.
     */
    public RectF getContentRect() {
        RectF cellRect = getCellRect();
        cellRect.left += leftMargin;
        cellRect.top += topMargin;
        cellRect.right -= rightMargin;
        cellRect.bottom = cellRect.top;
        return cellRect;
    }

    public RectF getCellRect() {
        RectF ret = new RectF();
        ret.left = getX();
        ret.top = getY();
        ret.right = ret.left + getWidth();
        ret.bottom = ret.top;
        return ret;
    }

    /**
     * Created on first request and then reused for every later call.
     */
    public LayoutNavigator getRenderHelper() {
        if (renderHelper == null) {
            renderHelper = new LayoutNavigator(this);
        }
        return renderHelper;
    }

    public int getCurrentPageId() {
        return currentPageId;
    }

    public CellBorder getInsideHLine() {
        return insideHLine;
    }

    public CellBorder getInsideVLine() {
        return insideVLine;
    }

    /**
     * Returns the chain's tail, while getMergeEnd returns its head; both give null for a
     * standalone cell.
     */
    public TxCellShape getMergeStart() {
        if (mergeInfo == null) return null;
        return mergeInfo.getTail();
    }

    public CellBorder getLeftLine() {
        return leftLine;
    }

    public TableRow getShapeProps() {
        return shapeProps;
    }

    public TxCellShape getMergeEnd() {
        if (mergeInfo == null) return null;

        return mergeInfo.getHead();
    }

    public CellBorder getRightLine() {
        return rightLine;
    }

    public int getRowIndex() {
        return this.shapeProps.getIndex();
    }

    /**
     * Concatenates each paragraph's segment text with no separator, skipping elements without a
     * paragraph; a cell with no paragraphs gives an empty string.
     */
    public String getText() {
        StringBuilder result = new StringBuilder();

        for (ContentElement element : this.paragraphs) {
            TextParagraph paragraph = element.getParagraph();
            if (paragraph == null) {
                continue;
            }
            result.append(paragraph.getSegmentText());
        }

        return result.toString();
    }

    public CellBorder getTopLine() {
        return topLine;
    }

    /**
     * Returns the owning row's visibility flag; when true, the shifted offset and height lookups
     * and collectRects read the shared -10000 range instead of the page's own.
     */
    public boolean isInsideSpan() {
        return shapeProps.isVisible();
    }

    /**
     * Visible only when setVisible marked the cell and its row height rule is not exact.
     */
    public boolean isVisibleCell() {
        return !this.lockedFlag && this.visibleFlag;
    }

    public boolean isEndOfRow() {
        return endOfRowFlag;
    }

    public boolean isLastMergeCell() {
        if (mergeInfo == null) return false;
        return shapeProps.getIndex() == mergeInfo.lastIndex;
    }

    /**
     * Any row after the chain's head row counts as a continuation of the merge.
     */
    public boolean isMergeContinued() {
        if (this.mergeInfo == null) return false;
        return shapeProps.getIndex() > this.mergeInfo.getHeadIndex();
    }

    public boolean isRestartMergeCell() {
        if (mergeInfo == null) return false;
        return mergeInfo.getHead() == this;
    }

    public void setBottomLine(CellBorder bottomLine) {
        this.bottomLine = bottomLine;
    }

    public boolean isTopRow() {
        return topRowFlag;
    }

    public void setVisible(boolean isVisible) {
        this.visibleFlag = isVisible;
    }

    public boolean isStandalone() {
        return this.mergeInfo == null;
    }

    public void setEndOfRow(boolean endOfRow) {
        this.endOfRowFlag = endOfRow;
    }

    public void setTopRow(boolean value) {
        this.topRowFlag = value;
    }

    public float getCellX(int pageId) {
        return getCellXOffset(pageId, false);
    }

    public float getCellY(int pageId) {
        return getBottomOffset(pageId, false);
    }

    /**
     * Builds a diagnostic string for one page: text, merge kind, the drawn rectangle and each
     * border's path; a merged cell that is neither head nor last gets no type label.
     */
    public String describe(int pageId) {
        StringBuilder builer = new StringBuilder();
        RowRange cellRange = this.cellsByPage.get(pageId);
        float cellX;
        float cellY;
        if (cellRange == null) return builer.append("Not found PageID:" + pageId).toString();
        builer.append("[Text] " + getText());
        //Cell Type
        if (this.isStandalone()) {
            builer.append(" Normal Cell.");
        } else if (this.isRestartMergeCell()) {
            builer.append(" Restart vMerge Cell.");
        } else if (this.isLastMergeCell()) {
            builer.append(" Restart vLast merge Cell.");
        }

        cellX = cellRange.x;
        cellY = cellRange.y;
        RectF draw = new RectF(cellX, cellY, cellX + cellRange.width, cellY + cellRange.height);
        builer.append("[Draw info] rect:" + draw);
        if (this.leftLine == null)
            builer.append(" [left line] null.");
        else
            builer.append(" [left line] draw Path info:" + this.leftLine.describePath(pageId));
        if (this.rightLine == null)
            builer.append(" [Right line] null.");
        else
            builer.append(" [Right line] draw Path info:" + this.rightLine.describePath(pageId));
        if (this.insideVLine == null)
            builer.append(" [InsideV line] null.");
        else
            builer.append(" [InsideV line] draw Path info:" + this.insideVLine.describePath(pageId));

        if (this.topLine == null)
            builer.append(" [Top line] null.");
        else
            builer.append(" [Top line] draw Path info:" + this.topLine.describePath(pageId));
        if (this.bottomLine == null)
            builer.append(" [bottom line] null.");
        else
            builer.append(" [bottom line] draw Path info:" + this.bottomLine.describePath(pageId));
        if (this.insideHLine == null)
            builer.append(" [InsideH line] null.");
        else
            builer.append(" [InsideH line] draw Path info:" + this.insideHLine.describePath(pageId));
        return builer.toString();
    }

    public float getWidth() {
        return this.width;
    }

    /**
     * Vertical-alignment offset that alignVertically stored for that page, or 0 when the cell has
     * no range there.
     */
    public float getTextOffset(int pageId) {
        RowRange range = this.cellsByPage.get(pageId);
        return range != null ? range.contentOffset : 0;
    }

    public void setCurrentPageId(int value) {
        this.currentPageId = value;
    }

    @Override
    public String[] getChildNames() {
        return TC_PR_TAGS;
    }

    /**
     * Resolves each side's padding in order: row padding, then any cell padding for that side
     * overrides it, then the margin is raised to at least that side's border width. Example: row
     * left padding 5, no cell padding and a left line of width 8 give leftMargin 8. A side with no
     * padding anywhere keeps its current margin, initially 7.2 for left and right and 0 for top
     * and bottom.
     */
    public void applyBorderStyle(TableBorders rowBorders) {
        CellWidth left = null;
        CellWidth right = null;
        CellWidth top = null;
        CellWidth bottom = null;
        if (rowBorders != null && rowBorders.cellPadding != null) {
            left = rowBorders.cellPadding.left;
            right = rowBorders.cellPadding.right;
            top = rowBorders.cellPadding.top;
            bottom = rowBorders.cellPadding.bottom;
        }

        if (this.cellProps != null && this.cellProps.padding != null) {
            if (this.cellProps.padding.left != null)
                { left = this.cellProps.padding.left; }
            if (this.cellProps.padding.right != null)
                { right = this.cellProps.padding.right; }
            if (this.cellProps.padding.top != null)
                { top = this.cellProps.padding.top; }
            if (this.cellProps.padding.bottom != null)
                { bottom = this.cellProps.padding.bottom; }
        }

        if (left != null) {
            this.leftMargin = left.value;
        }
        if (this.leftLine != null)
            this.leftMargin = Math.max(this.leftMargin, this.leftLine.getWidth());
        if (right != null) {
            this.rightMargin = right.value;
        }
        if (this.rightLine != null)
            this.rightMargin = Math.max(this.rightMargin, this.rightLine.getWidth());
        if (top != null) {
            this.topMargin = top.value;
        }
        if (this.topLine != null)
            this.topMargin = Math.max(this.topMargin, this.topLine.getWidth());
        if (bottom != null) {
            this.bottomMargin = bottom.value;
        }
        if (this.bottomLine != null)
            this.bottomMargin = Math.max(this.bottomMargin, this.bottomLine.getWidth());
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Shifts only the four outer border lines for the page; inside and diagonal lines are not
     * touched. clearPage calls this after removing a page's range.
     */
    public void updateLines(int pageId) {
        if (this.leftLine != null)
            this.leftLine.shift(pageId);
        if (this.rightLine != null)
            this.rightLine.shift(pageId);
        if (this.topLine != null)
            this.topLine.shift(pageId);
        if (this.bottomLine != null)
            this.bottomLine.shift(pageId);
    }

    /**
     * Sums the range's y and the text layout's top for the page. With shift on a spanned cell the
     * range comes from the -10000 key while getTop still receives the real page id. Example: range
     * y 30 and getTop 100 give 130.
     */
    public float getBottomOffset(int pageId, boolean shift) {
        float heightBias = 0;
        int rangeId = shift && this.isInsideSpan() ? -10000 : pageId;

        RowRange cellPage = this.cellsByPage.get(rangeId);
        if (cellPage != null) {
            heightBias += cellPage.y;
        }

        if (this.textLayout != null) {
            heightBias += this.textLayout.getTop(pageId);
        }

        return heightBias;
    }

    /**
     * Bottom of this cell's bounds on the page, made relative to getX and getY; layoutCell uses it
     * so content height covers whatever the page placed for the cell below the text cursor. Gives
     * 0 when the page has no bounds for the cell.
     */
    private float appendChildren(DocumentPage page) {
        RectF bounds = page.getBoundsOf(this);
        if (bounds != null) {
            bounds.offset(-this.getX(), -this.getY());
            return bounds.bottom;
        } else {
            return 0;
        }
    }

    /**
     * Emits a tc element: the inherited write first, then every paragraph in list order, then the
     * closing tag.
     */
    @Override
    public void write(XmlWriter file) {
        file.startElement("", "tc", "");
        super.write(file);

        for (ContentElement stack : this.paragraphs) {
            stack.write(file);
        }

        file.endElement();
    }


    /**
     * Drops the page's range and has each paragraph it covered, startCell through endCell
     * inclusive and capped at the list size, update its runs with the first flag. Returns false
     * when the page had no range.
     */
    public boolean removeCellContent(DocumentPage page, boolean first, int pageId) {
        if (this.cellsByPage == null) {
            return false;
        } else {
            RowRange info = this.cellsByPage.get(pageId);
            if (info == null) {
                return false;
            } else {
                this.cellsByPage.delete(pageId);

                for (int i = info.startCell; i < this.paragraphs.size() && i <= info.endCell; ++i) {
                    ContentElement paragraph = this.paragraphs.get(i);
                    paragraph.updateRun(page, first, pageId);
                }
                return true;
            }
        }
    }

    public void setContentBounds(RectF contentBounds) {
        this.contentInset = contentBounds;
    }

    public void setOrigin(float x, float y) {
        this.originX = x;
        this.originY = y;
    }

    public void setShapeProps(TableRow rowShape) {
        this.shapeProps = rowShape;
    }

    /**
     * Percentage widths are divided by 5000 and scaled by the text width, so 2500 with a text
     * width of 400 gives 200; other width types are returned as stored, and no cell properties
     * gives 0.
     */
    public float getBorderWidth(float textWidth) {
        if (this.cellProps != null) {
            return TextUtils.equals(this.cellProps.widthType, "pct") ? this.cellProps.width / 5000.0F * textWidth : this.cellProps.width;
        } else {
            return 0;
        }
    }

    /**
     * Sums what findIndex returns for key over every paragraph.
     */
    public int countText(String key) {
        if (this.paragraphs == null) {
            return 0;
        } else {
            int count = 0;

            for (int i = 0; i < this.paragraphs.size(); ++i) {
                ContentElement paragraph = this.paragraphs.get(i);
                count += paragraph.findIndex(key);
            }

            return count;
        }
    }

    /**
     * First stretches the page's range down to rowEnd, then clips it so it ends no lower than
     * pageEnd. The free gap is the range height less content height and both margins; center moves
     * content down by half of it and bottom by all of it, both in the stored offset and in the
     * page's bounds for this cell. Example: height 100, content 40 and margins 5 and 5 give a gap
     * of 50 and a center offset of 25. Top alignment, no gap or no cell properties leave the
     * offset unchanged.
     */
    public void alignVertically(DocumentPage target, int pageId, float rowEnd, float pageEnd) {
        RowRange rowRange = this.cellsByPage.get(pageId);
        if (rowRange == null) return;
        float cellRectBottom = rowEnd - rowRange.y;
        if (cellRectBottom > rowRange.height) {
            rowRange.height = cellRectBottom;
        }
        rowRange.height = Math.min(pageEnd - rowRange.y, rowRange.height);
        RectF rect = rowRange.contentRect;
        float gap = rowRange.height - rect.height() - this.topMargin - this.bottomMargin;
        if (gap > 0 && this.cellProps != null) {
            if (this.cellProps.verticalAlign.equalsIgnoreCase("center")) {
                rowRange.contentOffset = gap / 2;
                target.translateBounds(this, 0, rowRange.contentOffset);
            } else if (this.cellProps.verticalAlign.equalsIgnoreCase("bottom")) {
                rowRange.contentOffset = gap;
                target.translateBounds(this, 0, rowRange.contentOffset);
            }
        }

    }

    /**
     * Height of the page's own range, ignoring the span key.
     */
    public float getContentHeight(Integer pageId) {
        return this.getHeightForPage(pageId, false);
    }

    /**
     * With shift on a spanned cell the shared -10000 range is read instead; a page with no range
     * gives 0.
     */
    public float getHeightForPage(Integer pageId, boolean shift) {
        if (shift && this.isInsideSpan()) {
            pageId = -10000;
        }

        RowRange cellPage = this.cellsByPage.get(pageId);
        return cellPage == null ? 0 : cellPage.height;
    }

    /**
     * Horizontal counterpart of getBottomOffset: the range's x plus the text layout's left edge
     * for the real page id.
     */
    public float getCellXOffset(int pageId, boolean shift) {
        float widthBias = 0;
        int rangeId = shift && this.isInsideSpan() ? -10000 : pageId;

        RowRange cellPage = this.cellsByPage.get(rangeId);
        if (cellPage != null) {
            widthBias += cellPage.x;
        }

        if (this.textLayout != null) {
            widthBias += this.textLayout.getLeft(pageId);
        }

        return widthBias;
    }

    /**
     * Sums range heights across pages. When dropEmpty is false and currentPageId is -10000,
     * summing starts at the first non-negative key, leaving out the span entry, or at the
     * beginning when no such key exists. Example: keys -10000, 0 and 1 with heights 50, 30 and 20
     * give 30 + 20 = 50.
     */
    public float getTotalHeight(boolean dropEmpty) {
        int firstPage = this.getCurrentPageId();
        int firstRange = 0;
        if (!dropEmpty && firstPage == -10000 && this.cellsByPage.size() > 0) {
            // 음수가 아닌 첫 키부터 합산, 없으면 처음부터
            for (int i = 0; i < this.cellsByPage.size(); ++i) {
                if (this.cellsByPage.keyAt(i) >= 0) {
                    firstRange = i;
                    break;
                }
            }
        }

        float total = 0;
        if (this.cellsByPage != null && this.cellsByPage.size() > firstRange) {
            for (int i = firstRange; i < this.cellsByPage.size(); ++i) {
                RowRange range = this.cellsByPage.valueAt(i);
                total += range.height;
            }
        }

        return total;
    }

    /**
     * Treats an empty border as absent, so no CellBorder is built for it.
     */
    private BorderLine filterRange(BorderLine lineParam) {
        return lineParam != null && !lineParam.isEmpty() ? lineParam : null;
    }

    /**
     * Takes lines from the table-level set first, then lets each non-null cell side replace them;
     * inside lines come only from the table set. The cell's background applies only when none is
     * held after the table set. A side that ends with no line keeps its previous CellBorder, and
     * layoutDirty is raised until clearPage resets it.
     */
    public void applyBorders(BorderSet layout) {
        BorderLine lineLeft = null;
        BorderLine lineRight = null;
        BorderLine lineTop = null;
        BorderLine lineBottom = null;

        BorderLine lineInsideH = null;
        BorderLine lineInsideV = null;

        if (layout != null) {
            background = layout.background; // 테이블 배경색


            lineLeft = this.filterRange(layout.left); // 테이블 세로
            lineRight = this.filterRange(layout.right); // 테이블 세로
            lineTop = this.filterRange(layout.top);

            lineBottom = this.filterRange(layout.bottom);

            lineInsideH = this.filterRange(layout.insideH);
            lineInsideV = this.filterRange(layout.insideV);

            diagDownBorder = this.filterRange(layout.diagDown);
            diagUpBorder = this.filterRange(layout.diagUp);
        }

        if( this.cellProps != null ) {
            final CellBorders cell = this.cellProps;

            if( cell.background != null && this.background == null) {
                background = cell.background;
            }

            // A cell side set to an empty line removes the table's line for that side, since
            // filterRange turns it into null.
            if( cell.left != null ) { lineLeft = filterRange(cell.left); }
            if( cell.right!= null ) { lineRight = filterRange(cell.right); }
            if( cell.top!= null ) { lineTop = filterRange(cell.top); }
            if( cell.bottom != null ) { lineBottom = filterRange(cell.bottom); }
            if( cell.diagDown != null ) { diagDownBorder = filterRange(cell.diagDown); }
            if( cell.diagUp != null ) { diagUpBorder = filterRange(cell.diagUp); }

            autoFit = cell.autoFit;
        }

        if (lineLeft != null) { this.leftLine = new CellBorder(lineLeft); } // 테이블 세로
        if (lineRight != null) { this.rightLine = new CellBorder(lineRight); }//테이블 세로
        if (lineTop != null) { this.topLine = new CellBorder(lineTop); }//테이블 가로
        if (lineInsideV != null) { this.insideVLine = new CellBorder(lineInsideV); }//테이블 세로

        if (lineBottom != null) {this.bottomLine = new CellBorder(lineBottom);}//테이블 가로 - 테이블 테두리 선 - 아래쪽 선

        if (lineInsideH != null) { this.insideHLine = new CellBorder(lineInsideH); }//테이블 가로

        layoutDirty = true;
    }

    /**
     * Fills only the background, inside the cell rectangle shrunk by the border insets; borders
     * and text are painted by drawLines. With no range on this page it restores the canvas and
     * returns, and exceptions are caught so the canvas is still restored.
     */
    public void drawCell(PageCanvas canvas, int pageId) {
        canvas.save();
        try {
            RowRange cellPage = cellsByPage.get(pageId);
            if (cellPage == null) {
                canvas.restore();
                return;
            }
            RectF drawCellRect = new RectF(cellPage.x, cellPage.y, cellPage.x + cellPage.width, cellPage.y + cellPage.height);

            if (contentInset != null) {
                drawCellRect.left += contentInset.left;
                drawCellRect.top += contentInset.top;
                drawCellRect.right -= contentInset.right;
                drawCellRect.bottom -= contentInset.bottom;
            }

            if (background != null) background.draw(canvas, drawCellRect);
        } catch (Exception ex) {
            String text = "TxCellShape draw exception" + ex.toString();
        }
        canvas.restore();
    }

    public void drawLines(PageCanvas canvas, int targetPageId, int pageId) {
        canvas.save();
        // The page tag points at this cell while drawing and is put back both on the early return
        // and after any caught exception.
        Object oldTag = ((DocumentPage) canvas.page).swapTag(this);
        try {
            RowRange cellPage = cellsByPage.get(pageId);
            if (cellPage == null) {
                canvas.restore();
                ((DocumentPage) canvas.page).swapTag(oldTag);
                return;
            }
            RectF drawCellRect = new RectF(cellPage.x, cellPage.y, cellPage.x + cellPage.width, cellPage.y + cellPage.height);

            if (contentInset != null) {
                drawCellRect.left += contentInset.left;
                drawCellRect.top += contentInset.top;
                drawCellRect.right -= contentInset.right;
                drawCellRect.bottom -= contentInset.bottom;
            }

            if (leftLine != null) {
                leftLine.draw(canvas,
                        new PointF(drawCellRect.left, drawCellRect.top),
                        new PointF(drawCellRect.left, drawCellRect.bottom), pageId);
            }

            if (topLine != null) {
                topLine.draw(canvas,
                        new PointF(drawCellRect.left, drawCellRect.top),
                        new PointF(drawCellRect.right, drawCellRect.top), pageId);
            }

            if (rightLine != null) {
                rightLine.draw(canvas,
                        new PointF(drawCellRect.right, drawCellRect.top),
                        new PointF(drawCellRect.right, drawCellRect.bottom), pageId);
            }

            // The inside vertical line is drawn on the right edge over the same segment as the
            // right line, and the inside horizontal line likewise on the bottom edge.
            if (insideVLine != null) {
                insideVLine.draw(canvas,
                        new PointF(drawCellRect.right, drawCellRect.top),
                        new PointF(drawCellRect.right, drawCellRect.bottom), pageId);
            }

            if (bottomLine != null) {
                bottomLine.draw(canvas,
                        new PointF(drawCellRect.left, drawCellRect.bottom),
                        new PointF(drawCellRect.right, drawCellRect.bottom), pageId);
            }

            if (insideHLine != null) {
                insideHLine.draw(canvas,
                        new PointF(drawCellRect.left, drawCellRect.bottom),
                        new PointF(drawCellRect.right, drawCellRect.bottom), pageId);
            }
            // Diagonals run corner to corner and take no page id, unlike the CellBorder sides.
            if (diagDownBorder != null) {
                diagDownBorder.draw(canvas,
                        new PointF(drawCellRect.left, drawCellRect.top),
                        new PointF(drawCellRect.right, drawCellRect.bottom));
            }

            if (diagUpBorder != null) {
                diagUpBorder.draw(canvas,
                        new PointF(drawCellRect.left, drawCellRect.bottom),
                        new PointF(drawCellRect.right, drawCellRect.top));
            }

            if (paragraphs != null) {
                canvas.clipRect(drawCellRect);
                // 내용은 셀 위치에 세로 정렬 오프셋만큼 더 내려서 그린다.
                canvas.translate(cellPage.x, cellPage.y + cellPage.contentOffset);
                // Paragraphs draw with the canvas page index set to targetPageId, and the finally
                // block restores the original index even when drawing throws.
                int orgPage = canvas.page.getPageIndex();
                try {
                    if (orgPage != targetPageId) {
                        canvas.page.setPageIndex(targetPageId);
                    }
                    // The range includes endCell, so the paragraph at which layoutCell stopped is
                    // drawn here and again from startCell on the next page.
                    for (int index = cellPage.startCell; index <= cellPage.endCell && index < paragraphs.size(); index++) {
                        paragraphs.get(index).draw(canvas);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    canvas.page.setPageIndex(orgPage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String text = "TxCellShape draw exception" + ex.toString();
        }
        ((DocumentPage) canvas.page).swapTag(oldTag);
        canvas.restore();
    }

    /**
     * Only a flagged range in progress with a text layout is hit-tested, and the test itself is
     * the text layout's isExactWidthRow.
     */
    public boolean hasPointerAt(float docX, DocumentPage target) {
        if (this.textLayout != null && this.currentLayout != null && this.currentLayout.flagged)
            return this.textLayout.isExactWidthRow(docX, target);
        return false;
    }

    /**
     * Casts the page to Anchor for the text layout's drag check; no text layout means false.
     */
    public boolean onAdded(DocumentPage target) {
        return this.textLayout != null && this.textLayout.canDrag((Anchor) target);
    }

    /**
     * Fills one page's range for this cell and returns whether all content is placed. The row
     * gives the page id and bottom limit; the content rectangle is cell-relative, from the margins
     * down to that limit. Paragraphs are fitted in turn with a cursor whose top advances by each
     * measured height, and the range grows to content plus margins and borders but never below the
     * row spacing. Exact-height rows are clipped to the page bottom and report finished. A failure
     * during setup returns true.
     */
    public boolean layoutCell(LayoutContext info, TableRow row) {
        boolean finished = false;
        int pageId;
        TableRowProperties rowStyle;
        TableRow.PageCellBounds pageBounds;
        float pageBottom = 0;
        RowRange cellPage;
        float bordersWidth = 0;

        try {
            pageId = row.getPageId(info.getPageId());
            rowStyle = row.getStyle();
            pageBounds = row.getPageCell(pageId);
            if (pageBounds != null) {
                pageBottom = pageBounds.pageEnd;
            }

            // An exact height rule also hides the cell through isVisibleCell.
            this.lockedFlag = rowStyle.heightRule == TableRowProperties.HeightRule.exact;
            cellPage = obtainLayout(info.getPage(), pageId);
            this.currentLayout = cellPage;
            cellPage.x = this.originX;
            cellPage.y = this.originY;
            // cell의 기본 높이 설정
            cellPage.height = rowStyle.spacing;
            cellPage.width = this.width;
            // Layout restarts at startCell, which obtainLayout set to the previous page's endCell.
            cellPage.endCell = cellPage.startCell;
            cellPage.contentRect = new RectF();
            cellPage.contentRect.left = this.leftMargin;
            cellPage.contentRect.top = this.topMargin;
            cellPage.contentRect.right = cellPage.width - this.rightMargin;
            // Bottom is measured from the cell top: a page end of 700, cell y 500 and bottom
            // margin 5 leave room down to 195.
            cellPage.contentRect.bottom = pageBottom - cellPage.y - this.bottomMargin;

            if (row.getStyle().height != null && Float.compare(row.getStyle().height, 0) > 0) {
                // row 의 높이를 테두리선 크기로 사용했음
                float borderWidth = row.getStyle().height;
                // The left edge takes the full width when the top-row flag is set, the right when
                // the end-of-row flag is set, top and bottom when the row is first or last; other
                // edges take half. Example: width 2 in a middle cell gives 1 on every side, while
                // in the first row the top gets 2.
                float left = isTopRow() ? borderWidth : borderWidth / 2;
                float right = isEndOfRow() ? borderWidth : borderWidth / 2;
                float top = row.isFirstRow() ? borderWidth : borderWidth / 2;
                float bottom = row.isLastRow() ? borderWidth : borderWidth / 2;
                contentInset = new RectF(left, top, right, bottom);
                // 너비 크기
                cellPage.contentRect.left += contentInset.left;
                cellPage.contentRect.right -= contentInset.right;
                // 높이 크기
                cellPage.contentRect.top += contentInset.top;
                cellPage.contentRect.bottom -= contentInset.bottom;
                // 높이 크기
                bordersWidth = contentInset.top + contentInset.bottom;
            }
        } catch (Exception ex) {
            String text = "TxCellShape layout exception" + ex.toString();
            // A setup failure reports the cell as finished and stores no range.
            return true;
        }

        try {
            // No vertical room on this page, so nothing is placed and both paragraph indices reset
            // to 0. Only an exact-height row whose page limit lies beyond the page end finishes
            // here, with a zero-height range.
            if (Float.compare(cellPage.contentRect.height(), 0) <= 0) {
                cellPage.endCell = 0;
                cellPage.startCell = 0;
                cellPage.finished = false;
                if (this.lockedFlag && Float.compare(pageBounds.pageLimit, pageBounds.pageEnd) > 0) {
                    cellPage.height = 0;
                    cellPage.finished = true;
                    finished = true;
                }
            } else {
                int totalCell = this.paragraphs.size();
                RectF cursor = new RectF(cellPage.contentRect);
                ContentElement lastRun;
                ContentElement previousRun = null;
                finished = true;
                // Highest paragraph index at which the page paused; a later fit failure retries
                // only up to it.
                int lastRestarted = 0;
                while (cellPage.endCell < totalCell && finished && !info.getPage().isFinished()) {

                    lastRun = this.paragraphs.get(cellPage.endCell);

                    // While the paragraph is fitted, the page tag points to this cell; the old tag
                    // is then restored.
                    Object oldTag = info.getPage().swapTag(this);

                    finished = lastRun.fit(info.getPage(), cursor,
                            previousRun, pageId);
                    info.getPage().swapTag(oldTag);

                    // A fit failure after an earlier pause rolls back every paragraph up to the
                    // paused one, restarts from startCell with a fresh cursor and lowers totalCell
                    // so the retry stops at the paused paragraph.
                    if (!finished && lastRestarted > cellPage.endCell) {

                        for (int index = cellPage.startCell; index <= lastRestarted; ++index) {
                            ContentElement run = paragraphs.get(index);
                            run.updateRun(info.getPage(), index == lastRestarted, pageId);
                        }
                        cellPage.endCell = cellPage.startCell;
                        cursor.set(cellPage.contentRect);
                        info.getPage().clearPause();
                        totalCell = lastRestarted;
                        finished = true;
                    } else {
                        // A pause requested by the page rolls back the paragraphs placed so far,
                        // records the furthest paused index and starts over from startCell.
                        if (info.getPage().isDrawStopped()) {
                            lastRestarted = Math.max(lastRestarted, cellPage.endCell);
                            for (int index = cellPage.startCell; index <= cellPage.endCell; ++index) {
                                ContentElement paragraph = paragraphs.get(index);
                                paragraph.updateRun(info.getPage(), false, pageId);
                            }
                            cellPage.endCell = cellPage.startCell;
                            cursor.set(cellPage.contentRect);
                            info.getPage().clearPause();
                            finished = true;
                        } else {
                            // The cursor advances even after a failed fit, so partial height
                            // counts, while endCell moves on only after a full fit. Example: of
                            // three paragraphs, if the third does not fit, endCell ends at 2,
                            // finished is false, and the next page starts at paragraph 2.
                            cursor.top += lastRun.measureRun(info.getPage(), pageId);
                            if (finished) {
                                cellPage.endCell++;
                                cellPage.flagged = false;
                            }
                            previousRun = lastRun;
                        }
                    }
                }

                // Content bottom also covers anything the page recorded for this cell below the
                // cursor. Example for the height: content 40, margins 0 and borders 2 give 42
                // unless the row spacing is larger.
                cellPage.contentRect.bottom = Math.max(cursor.top, this.appendChildren(info.getPage()));
                // 높이 크기
                cellPage.height = Math.max(cellPage.contentRect.height() + this.topMargin + this.bottomMargin + bordersWidth, cellPage.height);

                // endCell is capped at the paragraph count; a finished cell that stops exactly at
                // its paused paragraph is reported unfinished.
                if (cellPage.endCell >= this.paragraphs.size()) {
                    cellPage.endCell = this.paragraphs.size();
                } else if (finished && lastRestarted == cellPage.endCell) {
                    finished = false;
                }


                // An exact-height row never extends past the page bottom and always reports
                // finished, whatever content remains.
                if (rowStyle.heightRule == TableRowProperties.HeightRule.exact) {
                    float tempHeight = pageBottom - cellPage.y;
                    if (tempHeight < cellPage.height) {
                        cellPage.height = tempHeight;
                    }
                    finished = true;
                }
                cellPage.finished = finished;
            }
            // A range is stored only the first time; a reused range is already in the array.
            // Clearing currentLayout here makes getX and getY fall back to 0.
            if (cellsByPage.get(pageId) == null) {
                cellsByPage.append(pageId, cellPage);
                currentLayout = null;
            }


        } catch (Exception ex) {
            String text = "TxCellShape layout exception" + ex.toString();
        }
        return finished;
    }


    /**
     * Returns the page's existing range or a new one, with startCell set to the previous range's
     * endCell. The previous range is the one at pageId - 1, unless pageId equals the page's
     * computePosition(0, 0) and a text layout exists. In that case it is the last stored range,
     * taken only if its key is -10000 or lies between (pageIndex - 1) * 10000 and that plus 9999.
     * Example: page index 3 accepts keys 20000 to 29999. The first call also records
     * currentPageId.
     */
    private RowRange obtainLayout(DocumentPage page, int pageId) {
        if (this.cellsByPage.size() == 0) {
            this.setCurrentPageId(pageId);
        }

        int totalRange = page.getPageIndex();
        int startPosition = page.computePosition(0, 0);
        RowRange lastPage = null;
        if (pageId == startPosition && this.textLayout != null) {
            if (totalRange > 0 && this.cellsByPage.size() > 0) {
                int previousWhere = this.cellsByPage.keyAt(this.cellsByPage.size() - 1);
                int minLimit = (totalRange - 1) * 10000;
                int maxLimit = minLimit + 9999;
                if (-10000 == previousWhere || previousWhere >= minLimit && previousWhere <= maxLimit) {
                    lastPage = this.cellsByPage.get(previousWhere);
                }
            }
        } else if (pageId > 0) {
            lastPage = this.cellsByPage.get(pageId - 1);
        }

        RowRange currentPage = this.cellsByPage.get(pageId);
        if (currentPage == null) {
            currentPage = new RowRange();
        }

        if (lastPage != null) {
            currentPage.startCell = lastPage.endCell;
        }

        return currentPage;
    }

    /**
     * Resets the dirty flag; only when the page had a range does it roll back that range's
     * paragraphs and shift the outer border lines for that page.
     */
    public void clearPage(DocumentPage page, boolean isLastLine, int pageIndex) {
        this.layoutDirty = false;
        if (this.removeCellContent(page, isLastLine, pageIndex))
            this.updateLines(pageIndex);
    }

    /**
     * Adds line rectangles for the paragraphs this page holds, offset by the cell position and its
     * vertical-alignment offset. Spanned cells always read the -10000 range. Returns false when no
     * range exists, otherwise whether any paragraph reported lines.
     */
    public boolean collectRects(ArrayList<RectF> target, int pageIndex, float startX, float startY, boolean dumpFinished) {
        int rangeIndex = this.isInsideSpan() ? -10000 : pageIndex;

        RowRange cellRange = this.cellsByPage.get(rangeIndex);
        if (cellRange == null) {
            return false;
        }

        boolean hasLines = false;
        startX += this.getCellXOffset(pageIndex, true);
        startY += this.getBottomOffset(pageIndex, true) + cellRange.contentOffset;

        for (int i = cellRange.startCell; i < this.paragraphs.size() && i <= cellRange.endCell; ++i) {
            ContentElement paragraph = this.paragraphs.get(i);
            hasLines |= paragraph.breakLines(target, pageIndex, startX, startY, dumpFinished);
        }

        return hasLines;
    }

    @Override
    public void removeChild(Object rowAt, int avoidRemove) {
        if (rowAt != null)
            this.paragraphs.remove(rowAt);
    }

    /** The cell's content may break onto the next page unless its row may not split. */
    @Override
    public boolean isSplittable() {
        // Also true when there is no owner row or the row has no style.
        return owner == null || owner.getStyle() == null || !owner.getStyle().cantSplit;
    }

    /**
     * The owner also becomes shapeProps, which the row index, span and merge queries read.
     */
    public void setOwner(TableRow info) {
        this.owner = info;
        this.shapeProps = info;
    }

}
