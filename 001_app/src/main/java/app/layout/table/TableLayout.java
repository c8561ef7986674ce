/*
 * Adapts a table shape to the page layout node interface: the node registers itself as the table's
 * layout listener and passes measurement, bounds, hit testing, run collection and drawing to the
 * table. fitRun chooses its path by the table's row height on page n. A non-zero height only
 * re-reads readiness. A zero height on a table that canDrag the page places it as a floating table
 * at a stored position and registers it as a page drawer, and any other table is laid out in flow.
 * updateRun can drop that placement when forced, and layoutDone holds the value fitRun returns.
 */
package app.layout.table;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.doc.section.Limits;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.LayoutBox;
import app.editor.layout.ElementLayout;
import app.editor.layout.TableHelperLayout;
import app.editor.textedit.HitResult;
import app.graphics.PageCanvas;
import docx.model.Node;

public class TableLayout extends LayoutNode {
    private TableShape wrapped;
    private boolean layoutDone;
    private Object token;
    private TableHelperLayout layoutHelper;

    public TableLayout(TableShape tableShape) {
        this.wrapped = tableShape;
        // layoutDone starts true, so fitRun reports success when it exits before doing any layout.
        this.layoutDone = true;
        this.token = null;
        this.layoutHelper = null;
        this.wrapped = tableShape;
        this.position = null;
        this.wrapped.setLayoutListener(this);
    }

    public void setWrapped(TableShape tableShape) {
        // Only the reference changes; the listener set in the constructor is not registered on the
        // new table.
        wrapped = tableShape;
    }

    @Override
    public int[] computeCounts() {
        // Counts start with 1 in the ROOT slot and add, slot by slot, the counts of every
        // paragraph in every cell of every row. Example: one row with two single-paragraph cells,
        // each counting 1 in some slot, gives 2 there.
        List<TableRow> list = this.wrapped.rows.rows;
        int[] counts = new int[Limits.SIZE];
        counts[Limits.ROOT] = 1;
        for (int i = 0; i < list.size(); ++i) {
            final List<TxCellShape> cells = list.get(i).getCells();
            for (int j = 0; j < cells.size(); ++j) {
                final ArrayList<ContentElement> paragraphs = cells.get(j).paragraphs;
                for (int k = 0; k < paragraphs.size(); ++k) {
                    final int[] childCounts = paragraphs.get(k).computeCounts();
                    for (int l = 0; l < Limits.SIZE; ++l) {
                        counts[l] += childCounts[l];
                    }
                }
            }
        }
        return counts;
    }

    @Override
    public int getCount() {
        if (this.wrapped != null) {
            return this.wrapped.firstPage;
        }
        return 0;
    }

    @Override
    public boolean isEmptyAt(int pageIdx) {
        return this.wrapped != null && this.wrapped.isPageReady(pageIdx);
    }

    @Override
    public StyledRun getRunRoot() {
        if (this.wrapped != null) {
            return this.wrapped.getExtras();
        }
        return null;
    }

    @Override
    public Node getTree() {
        return this.wrapped;
    }

    @Override
    public ContentElement getElement() {
        return super.getElement();
    }

    @Override
    public boolean isHeader() {
        // canDrag with no anchor decides this answer, and measureRun and offsetBy apply the same
        // test.
        return this.wrapped != null && this.wrapped.canDrag((Anchor) null);
    }

    public Object getToken() {
        return this.token;
    }

    public TableShape getTable() {
        return this.wrapped;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    @Override
    public int findIndex(final String s) {
        return (this.wrapped != null) ? this.wrapped.countText(s) : 0;
    }

    @Override
    public ElementLayout getLayout() {
        if (this.layoutHelper == null) {
            this.layoutHelper = new TableHelperLayout(this, this.wrapped.getTableHelper());
        }
        return this.layoutHelper;
    }

    @Override
    public boolean breakLines(final ArrayList<RectF> list, final int n, final float n2, final float n3, final boolean b) {
        return this.wrapped != null && this.wrapped.collectRects(list, n, n2, n3, b);
    }

    @Override
    public float measureRun(final DocumentPage documentPage, final int n) {
        // A table that canDrag with no anchor adds no height to the flow; any other table reports
        // its row height for page n in the page's orientation.
        if (this.wrapped != null && !this.wrapped.canDrag((Anchor) null)) {
            return this.wrapped.getRowHeight(n, documentPage.isVertical());
        }
        return 0.0f;
    }

    @Override
    public float offsetBy(final int n, final float n2) {
        if (this.wrapped != null && !this.wrapped.canDrag((Anchor) null)) {
            // Same split as measureRun: a draggable table leaves the offset n2 unchanged.
            return this.wrapped.getRowBottom(n, n2);
        }
        return n2;
    }

    @Override
    public boolean fitRun(final DocumentPage documentPage, final RectF rectF, final LayoutNode layoutNode, final int n) {
        this.acquireFlag(documentPage.getPageIndex(), 2000L);
        final RectF rectF2 = new RectF(rectF);
        try {
            // A non-zero row height for n skips layout and only re-reads isPageReady(n); with no
            // table, layoutDone keeps its value.
            if (this.wrapped == null || this.wrapped.getRowHeight(n, documentPage.isVertical()) != 0.0f) {
                if (this.wrapped != null) {
                    this.layoutDone = this.wrapped.isPageReady(n);
                }
            }
            else if (this.wrapped.canDrag((Anchor) documentPage)) {
                // Height limit for the floating table: the larger of the offered bottom and the
                // page's layout height.
                final float max = Math.max(rectF.bottom, documentPage.getLayoutHeight());
                if (this.position == null) {
                    // The first placement starts at the offered top-left corner, lets the table
                    // move that point, then lays out from the moved point.
                    final PointF position = new PointF(rectF2.left, rectF2.top);
                    this.position = position;
                    this.wrapped.positionAt(documentPage, position, n);
                    rectF2.left = position.x;
                    rectF2.top = position.y;
                    // Read before the check below, so on an invisible page the layout is kept even
                    // when it overflows.
                    final boolean invisible = documentPage.isInvisible();
                    this.layoutDone = this.wrapped.layoutPage(documentPage, rectF2, rectF.top, n);
                    this.wrapped.adjustPageTop(documentPage, n);
                    final float rowBottom = this.wrapped.getRowHeight(n, documentPage.isVertical());
                    // drop the floating table again when it does not fit below the given top
                    if (!invisible && ((int) rowBottom > max - rectF.top || rowBottom == 0.0f)) {
                        this.wrapped.updateRun(documentPage, true, n);
                        this.position = null;
                        this.layoutDone = false;
                    }
                    // Only a table that still has height after the check is registered to draw.
                    if (this.wrapped.getRowHeight(n, documentPage.isVertical()) > 0.0f) {
                        documentPage.addDrawer(this);
                    }
                }
                else {
                    // Later passes reuse the stored left edge but keep the offered top.
                    rectF2.left = this.position.x;
                    this.layoutDone = this.wrapped.layoutPage(documentPage, rectF2, n);
                    documentPage.addDrawer(this);
                }
            }
            else {
                this.layoutDone = this.wrapped.layoutPage(documentPage, rectF2, n);
            }
        }
        catch (Throwable t) {
            // Failures are logged, and layoutDone keeps the value it last held.
            Log.e(this.getClass().getName(), "layout failed", t);
        }
        finally {
            this.clearFlag(documentPage.getPageIndex());
        }
        return this.layoutDone;
    }

    @Override
    public RectF getBounds(final int n) {
        if (this.wrapped != null) {
            return this.wrapped.getPageRect(n);
        }
        return null;
    }

    @Override
    public void updateRun(final DocumentPage documentPage, final int n, final boolean b) {
        // This runs for a table that is not draggable on this page, or for any table when b forces
        // it. With b set and the page missing, the floating position and the drawer registration
        // are dropped first, so the next fitRun places the table anew. Afterwards layoutDone is
        // true.
        if (this.wrapped != null && (!this.wrapped.canDrag((Anchor) documentPage) || b)) {
            if (b && this.wrapped.isPageMissing(n)) {
                this.position = null;
                documentPage.removeDrawer(this);
            }
            this.wrapped.updateRun(documentPage, b, n);
            this.layoutDone = true;
        }
    }

    @Override
    public void draw(final PageCanvas canvas2) {
        // A busy per-page flag skips the draw; any Throwable is logged, and the canvas is restored
        // and the flag cleared either way.
        if (!this.acquireFlag(canvas2.page.getPageIndex(), 200L)) {
            return;
        }
        canvas2.save();
        try {
            if (this.wrapped != null && !this.wrapped.appendChildren((DocumentPage) canvas2.page)) {
                this.wrapped.draw(canvas2);
            }
        }
        catch (Throwable t) {
            Log.e(TableLayout.class.getName(), "draw failed", t);
        }
        canvas2.restore();
        this.clearFlag(canvas2.page.getPageIndex());
    }

    @Override
    public boolean isComplete() {
        return this.wrapped != null && this.wrapped.isReversed();
    }

    @Override
    public void collectRuns(final DocumentPage documentPage, final ArrayList<LayoutSpan> list, final LayoutBox layoutBox) {
        if (this.wrapped != null) {
            // The table builds the line spans itself, and the inherited collection is not called.
            this.wrapped.onDraw(documentPage, list, layoutBox);
        }
    }

    @Override
    public RectF getRunBounds(final DocumentPage documentPage) {
        if (this.wrapped != null) {
            return this.wrapped.onAdded(documentPage);
        }
        return null;
    }

    @Override
    public void setRenderer(final SdtBlock renderer) {
        if (this.wrapped != null) {
            this.wrapped.setRenderer(renderer);
        }
    }

    @Override
    public HitResult getHitInfo(final PointF pointF, final DocumentPage documentPage, final int n) {
        if (this.getLayout() != null) {
            return this.getLayout().getHitInfo(pointF, documentPage, n);
        }
        return null;
    }

    /**
     * Tables take no continuation paragraphs or child settings, so this call and layoutChildren do
     * nothing.
     */
    @Override
    public void layoutParagraph(final ParagraphNode paragraphNode) {
    }

    @Override
    public void layoutChildren(final boolean b, final ArrayList<ContentElement> list) {
    }
}
