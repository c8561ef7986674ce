/*
 * Wraps one content element as a layout node, forwarding most queries, measurement and drawing to
 * it, and places it as a frame when it reports content (isFloating). fitRun fits the element, then
 * stacks any continuation elements given by layoutChildren or layoutParagraph beneath it. For a
 * floating frame, fitRun also records frameRect and a drawing shift in position via
 * layoutFrameRect. collectRuns then reserves the frame's horizontal band for any line box that
 * overlaps it, and draw translates by the stored shift before painting the element and its
 * continuations. A page index saved in pendingId defers layout until onRunChanged reports that
 * page.
 */
package app.layout.table;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import app.doc.section.DocxUnitUtils;
import app.doc.section.Limits;
import app.docx.render.shape.LayoutBox;
import app.editor.layout.ElementLayout;
import app.editor.layout.FrameLayout;
import app.editor.textedit.HitResult;
import app.graphics.PageCanvas;
import app.text.layout.CharStats;
import docx.model.Node;

public class ContinuedFrameLayout extends LayoutNode {
    private ContentElement wrapped;
    /**
     * Frame rectangle in page coordinates once layoutFrameRect has placed the frame; while it is
     * null, collectRuns reserves nothing.
     */
    private RectF frameRect;
    private ArrayList<ContentElement> continuations;
    /**
     * Set by layoutChildren; while true, fitRun reports success at once, and updateRun, offsetBy
     * and draw do no work.
     */
    private boolean suppressed;
    /**
     * Page index whose layout fitRun deferred; -1 means none is pending. canSplitAt matches
     * against it and onRunChanged resets it.
     */
    private int pendingId;

    public ContinuedFrameLayout(final ContentElement wrapped) {
        this.wrapped = null;
        this.frameRect = null;
        this.continuations = null;
        this.suppressed = false;
        this.pendingId = -1;
        this.wrapped = wrapped;
    }

    /**
     * True only when the element's context allows a break, no page is already pending and the page
     * is visible; fitRun then defers the page instead of fitting.
     */
    private boolean canBeginLayout(final DocumentPage documentPage) {
        return this.wrapped.getContext().allowBreak && this.pendingId == -1 && !documentPage.isInvisible();
    }

    @Override
    public float measureRun(final DocumentPage documentPage, final int n) {
        // Height comes from the element only while no laid-out layout exists and the element has
        // no content; since isFloating is hasContent(), a floating frame adds 0 to the flow.
        if (this.wrapped != null && (this.layout == null || !this.layout.isLaidOut()) && !this.wrapped.hasContent()) {
            return this.wrapped.measureRun(documentPage, n);
        }
        return 0.0f;
    }

    @Override
    public int getCount() {
        // Reports the element's displayMode until the inherited ready flag is set, then 0.
        return (this.wrapped != null && !this.ready) ? this.wrapped.displayMode : 0;
    }

    @Override
    public boolean isEmptyAt(final int n) {
        return this.wrapped != null && this.wrapped.canBreakAt(n);
    }

    @Override
    public StyledRun getRunRoot() {
        if (this.wrapped != null) {
            return this.wrapped.getRunRoot();
        }
        return null;
    }

    @Override
    public void onRunChanged(final int n) {
        if (this.pendingId == n) {
            this.pendingId = -1;
        }
    }

    @Override
    public ContentElement getElement() {
        return this.wrapped;
    }

    @Override
    public boolean isSplit() {
        return this.wrapped != null && this.wrapped.getContext().splittable;
    }

    @Override
    public boolean isLast() {
        return this.wrapped != null && this.wrapped.getContext().lastOnly;
    }

    @Override
    public boolean isFirst() {
        return this.wrapped != null && this.wrapped.isWrapped();
    }

    @Override
    public boolean isFloating() {
        return (this.wrapped != null) ? this.wrapped.hasContent() : super.isFloating();
    }

    public ArrayList<ContentElement> getContinuations() {
        return this.continuations;
    }

    public CharStats getFrameContent() {
        if (this.wrapped != null) {
            return this.wrapped.getStyle();
        }
        return null;
    }

    @Override
    public boolean canSplitAt(final int n) {
        // Splits only at the page that fitRun deferred, and only when the element is a page break.
        return this.wrapped != null && this.wrapped.isPageBreak() && this.pendingId == n;
    }

    @Override
    public RectF getBounds(final int n) {
        // Bounds come from the element only before a laid-out layout exists and before
        // layoutFrameRect has placed the frame.
        if (this.wrapped != null && (this.layout == null || !this.layout.isLaidOut()) && this.position == null) {
            return this.wrapped.getBounds(n);
        }
        return null;
    }

    @Override
    public int[] computeCounts() {
        final int[] counts = new int[Limits.SIZE];
        return (this.wrapped != null) ? this.wrapped.computeCounts() : counts;
    }

    @Override
    public ElementLayout getLayout() {
        // The FrameLayout is created on first use from the element's layout state and then reused;
        // with no element and no earlier layout this returns null.
        if (this.layout == null && this.wrapped != null) {
            this.layout = new FrameLayout(this, this.wrapped.getLayoutState());
        }
        return this.layout;
    }

    @Override
    public Node getTree() {
        return this.wrapped;
    }

    @Override
    public HitResult getHitInfo(final PointF pointF, final DocumentPage documentPage, final int n) {
        if (this.getLayout() != null) {
            return this.getLayout().getHitInfo(pointF, documentPage, n);
        }
        return null;
    }

    @Override
    public String getText(final int n) {
        if (this.wrapped != null) {
            return this.wrapped.getText(n);
        }
        return "";
    }

    @Override
    public RectF getRunBounds(final DocumentPage documentPage) {
        if (this.wrapped != null) {
            return this.wrapped.onAdded(documentPage);
        }
        return null;
    }

    @Override
    public boolean isComplete() {
        // Completion follows the floating state, so an element with content counts as complete.
        return this.isFloating();
    }

    @Override
    public int findIndex(final String s) {
        return (this.wrapped != null) ? this.wrapped.findIndex(s) : 0;
    }

    @Override
    public boolean breakLines(final ArrayList<RectF> list, final int n, final float n2, final float n3, final boolean b) {
        return this.wrapped != null && this.wrapped.breakLines(list, n, n2, n3, b);
    }

    @Override
    public boolean tryComplete(final boolean b) {
        return this.wrapped == null || this.wrapped.tryComplete(b);
    }

    @Override
    public void draw(final PageCanvas canvas2) {
        // Drawing is skipped when the per-page flag cannot be acquired within the 200 timeout; the
        // catch takes any Throwable, so restore and clearFlag still run after a failed draw.
        if (!this.acquireFlag(canvas2.page.getPageIndex(), 200L)) {
            return;
        }
        canvas2.save();
        try {
            final ElementLayout layout = this.layout;
            if (!this.suppressed && this.wrapped != null && !this.wrapped.appendChildren((DocumentPage) canvas2.page) && (layout == null || !layout.isLaidOut())) {
                // position holds the shift stored by layoutFrameRect, not a page point, so the
                // element is drawn moved from its own bounds onto the placed frame.
                if (this.position != null) {
                    canvas2.translate(this.position.x, this.position.y);
                }
                this.wrapped.draw(canvas2);
                // Continuations are painted after the element, under the same translation.
                if (this.continuations != null) {
                    final Iterator<ContentElement> iterator = this.continuations.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().draw(canvas2);
                    }
                }
            }
        }
        catch (Throwable t) {
            Log.e(ContinuedFrameLayout.class.getName(), "draw failed", t);
        }
        canvas2.restore();
        this.clearFlag(canvas2.page.getPageIndex());
    }

    @Override
    public float offsetBy(final int n, final float n2) {
        if (this.suppressed) {
            return n2;
        }
        if (this.wrapped != null && (this.layout == null || !this.layout.isLaidOut()) && this.position == null) {
            return this.wrapped.offsetBy(n, n2);
        }
        return n2;
    }

    @Override
    public void setRenderer(final SdtBlock renderer) {
        if (this.wrapped != null) {
            this.wrapped.setRenderer(renderer);
        }
    }

    @Override
    public void layoutChildren(final boolean suppressed, final ArrayList<ContentElement> continuations) {
        // Stores the given list itself and replaces any earlier continuations, so later
        // layoutParagraph calls append to the caller's list.
        this.suppressed = suppressed;
        this.continuations = continuations;
    }

    @Override
    public void layoutParagraph(final ParagraphNode paragraphNode) {
        if (this.continuations == null) {
            this.continuations = new ArrayList<ContentElement>();
        }
        this.continuations.add(paragraphNode);
    }

    @Override
    public void collectRuns(final DocumentPage documentPage, final ArrayList<LayoutSpan> list, final LayoutBox layoutBox) {
        if (this.wrapped != null && layoutBox != null) {
            // Top of the line box: its position less its offset.
            final float lineTop = layoutBox.position - layoutBox.offset;
            if (this.frameRect == null) {
                super.collectRuns(documentPage, list, layoutBox);
                return;
            }
            final float top = this.frameRect.top;
            final float bottom = this.frameRect.bottom;
            // Any one of three overlap tests reserves the band: the line top lies in [top,
            // bottom), the line end lies in (top, bottom], or the line starts at or above the top
            // and ends below the bottom. Example: with a frame from 100 to 200, a box with lineTop
            // 150 overlaps, while one running from 50 to 80 does not and only reaches super.
            if (!(lineTop >= top) || !(lineTop < bottom)) {
                if ((!(layoutBox.end > top) || !(layoutBox.end <= bottom)) && (!(lineTop <= top) || !(layoutBox.end > bottom))) {
                    super.collectRuns(documentPage, list, layoutBox);
                    return;
                }
            }
            // the line overlaps the frame, so its horizontal extent is reserved
            final LayoutSpan textLine = new LayoutSpan(this.frameRect.left, this.frameRect.right, layoutBox.position);
            textLine.paddingEnd = bottom;
            list.add(textLine);
        }
        // Reached after a reserved span is added, and also when there is no element or no box; the
        // inherited runs are collected in every case.
        super.collectRuns(documentPage, list, layoutBox);
    }

    private RectF computeFrameRect(final DocumentPage documentPage, final RectF rectF, final int n) {
        if (this.wrapped != null) {
            // Starts from the page rectangle for this node's priority and the lowerTwoDigits value
            // of n, pins its top-left corner to the offered rectangle, and lets the element adjust
            // it.
            final RectF rectAt = documentPage.getRectAt(this.getPriority(), DocxUnitUtils.lowerTwoDigits(n));
            rectAt.top = rectF.top;
            rectAt.left = rectF.left;
            return this.wrapped.adjustBounds(rectAt);
        }
        return new RectF(rectF);
    }

    private void layoutFrameRect(final DocumentPage documentPage, final int n) {
        final RectF rectF = new RectF();
        final RectF bounds = this.wrapped.getBounds(n);
        // With no bounds for n nothing is placed, and frameRect keeps its earlier value.
        if (bounds == null) {
            return;
        }
        rectF.set(bounds);
        // Height is rebuilt in layout units as the element's converted height plus each
        // continuation's, so the frame covers the whole stack. Example: converted heights 30, 10
        // and 20 give bottom = top + 60.
        rectF.bottom = rectF.top + this.wrapped.toLayoutUnits(bounds.height());
        if (this.continuations != null) {
            for (final ContentElement contentElement : this.continuations) {
                rectF.bottom += contentElement.toLayoutUnits(contentElement.getBounds(n).height());
            }
        }
        this.position = documentPage.getPointOf(this, rectF);
        if (this.position != null) {
            this.frameRect = rectF;
            // keep the frame at the page point and store the shift for drawing
            final float dx = this.position.x - this.frameRect.left;
            final float dy = this.position.y - this.frameRect.top;
            this.frameRect.offsetTo(this.position.x, this.position.y);
            this.position.x = dx;
            this.position.y = dy;
            // Registered only when the page returned a point; a null point leaves position null,
            // so a later fitRun tries the frame again.
            documentPage.addListener(this);
        }
    }

    private void layoutContinuations(final DocumentPage documentPage, final RectF rectF, ContentElement previous, final int n) {
        if (this.continuations == null) {
            return;
        }
        // Each continuation starts from the page rectangle with the frame's top-left corner, then
        // moves down by the height the previous element measures on this page.
        final RectF rectAt = documentPage.getRectAt(this.getPriority(), DocxUnitUtils.lowerTwoDigits(n));
        rectAt.top = rectF.top;
        rectAt.left = rectF.left;
        for (final ContentElement next : this.continuations) {
            rectAt.top += previous.measureRun(documentPage, n);
            final RectF adjustBounds = next.adjustBounds(rectAt);
            String message = " layout continued text frame rect:" + adjustBounds + " content:" + next.getParagraph().getSegmentText();
            // The first continuation that does not fit stops the loop, leaving it and every later
            // one unplaced on this page.
            if (!next.fit(documentPage, adjustBounds, previous, n)) {
                break;
            }
            previous = next;
        }
    }

    @Override
    public void updateRun(final DocumentPage documentPage, final int n, final boolean b) {
        if (this.suppressed) {
            return;
        }
        // Only frames not yet placed by layoutFrameRect are updated; the element and then each
        // continuation receive the update.
        if (this.wrapped != null && this.position == null) {
            this.wrapped.updateRun(documentPage, b, n);
            if (this.continuations != null) {
                final Iterator<ContentElement> iterator = this.continuations.iterator();
                while (iterator.hasNext()) {
                    iterator.next().updateRun(documentPage, b, n);
                }
            }
        }
    }

    @Override
    public boolean fitRun(final DocumentPage documentPage, RectF rectF, final LayoutNode layoutNode, final int n) {
        boolean fitted = true;
        // A suppressed frame reports success without touching the page or the flag.
        if (this.suppressed) {
            return true;
        }
        // The finally block clears this flag on every path after this point, including the early
        // return for a laid-out layout.
        this.acquireFlag(documentPage.getPageIndex(), 2000L);
        boolean result = fitted;
        try {
            if (this.wrapped != null) {
                if (this.layout != null) {
                    // An existing laid-out layout means there is nothing to redo; fitted is still
                    // true here.
                    if (this.layout.isLaidOut()) {
                        return fitted;
                    }
                }
                // Only a visible element not yet placed as a frame is fitted; otherwise the result
                // is whether the element can break at n.
                if (this.wrapped.isVisible(n) && this.position == null) {
                    RectF bounds;
                    // A floating frame fits into the page rectangle from computeFrameRect, and
                    // other elements fit into a copy, so the caller's rectangle is never changed.
                    if (this.isFloating()) {
                        bounds = this.computeFrameRect(documentPage, rectF, n);
                    }
                    else {
                        bounds = new RectF(rectF);
                    }
                    ContentElement element;
                    if (layoutNode != null) {
                        element = layoutNode.getElement();
                    }
                    else {
                        element = null;
                    }
                    // Whatever this swap returns is handed back once fitting ends, so the exchange
                    // is undone before the frame is placed.
                    final Object swapTag = documentPage.swapTag(documentPage);
                    rectF = bounds;
                    if (!this.canBeginLayout(documentPage)) {
                        fitted = this.wrapped.fit(documentPage, rectF, element, n);
                        this.layoutContinuations(documentPage, rectF, this.wrapped, n);
                    }
                    else {
                        // remember the page and report that nothing fitted yet
                        this.pendingId = documentPage.getPageIndex();
                        fitted = false;
                    }
                    documentPage.swapTag(swapTag);
                    result = fitted;
                    // Only a fitted floating frame gets a frame rectangle and a page position.
                    if (fitted && this.isFloating()) {
                        this.layoutFrameRect(documentPage, n);
                    }
                }
                else {
                    result = this.wrapped.canBreakAt(n);
                }
            }
        }
        catch (Throwable t) {
            // A failure returns fitted as it stood, which is true unless deferral or the fit had
            // already set it to false.
            result = fitted;
            Log.e(this.getClass().getName(), "layout failed", t);
        }
        finally {
            this.clearFlag(documentPage.getPageIndex());
        }
        return result;
    }
}
