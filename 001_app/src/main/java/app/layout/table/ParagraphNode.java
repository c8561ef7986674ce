/*
 * Paragraph-level content element backed by a TextParagraph. Layout, measuring, hit queries and
 * text lookups are delegated to the paragraph when one is attached; otherwise they fall back to
 * remainingHeight or the base defaults. fit lays the paragraph out inside a copy of the given rect
 * and stores its height in remainingHeight; without a paragraph it measures one default line. A
 * locked layout state makes draw, fit and measureRun return early. write serialises a "p" element,
 * either directly or through the renderer when one is set.
 */
package app.layout.table;

import android.graphics.PointF;
import android.graphics.RectF;

import app.doc.section.DocxUnitUtils;
import app.doc.section.Limits;
import app.doc.section.SectionProperties;
import app.docx.render.build.Run;
import app.editor.layout.DelegatingNode;
import app.editor.layout.ElementNode;
import app.graphics.PageCanvas;
import app.text.layout.LineMetrics;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import docx.model.Node;
import docx.model.io.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public class ParagraphNode extends ContentElement {
    private TextParagraph paragraph = null;
    public Integer leftOffset = null;
    public Integer rightOffset = null;
    private DelegatingNode layoutState = null;
    private boolean hidden = false;
    /** The break that ended the paragraph (RTF): 0 none, 1 column, 2 page, 3 line. */
    public int breakType = 0;
    /** The first lone break char among the .doc runs: 0 none, 1 page (form feed), 2 0x0E. */
    public int breakState = 0;

    /**
     * Child element names reported by getChildNames.
     */
    private final static String[] tagNames = new String[] { "ppr", "r" };

    /**
     * A null context keeps the default ParagraphProperties created by the base class.
     */
    public ParagraphNode(ParagraphProperties _context) {
        if(_context != null)
            pageContext = _context;
    }

    /**
     * Builds one count array per run, using the integer counts of the run's text, then sums them
     * element by element. With no paragraph, every count is zero.
     */
    @Override
    public int[] computeCounts() {
        int[] result = new int[Limits.countSize];

        if(paragraph != null) {
            List<Run> paraSegments = paragraph.getSegments();
            List<int[]> listRunCounts = new ArrayList<>();

            int[] cur;
            for(int i = 0; i < paraSegments.size(); i++) {
                Run haruRun = paraSegments.get(i);

                cur = new int[Limits.countSize];
                // a drawing only flags the result, its own counts stay empty
                if(haruRun.getDrawing() != null)
                    result[Limits.drawingIndex] = 1;
                else
                    cur = DocxUnitUtils.integerPart(haruRun.getText());

                listRunCounts.add(cur);
            }

            // Element-wise sum: runs with counts 2 and 3 at one index give 5. The drawing flag set
            // above is added to any counts at the same index.
            for (int i = 0; i < listRunCounts.size(); i++) {
                for (int j = 0; j < Limits.countSize; j++) {
                    result[j] += (listRunCounts.get(i))[j];
                }
            }
        }
        return result;
    }

    /**
     * Created lazily; writeTo and write call this, so serialising always creates it.
     */
    @Override
    public ElementNode getLayoutState() {
        if(layoutState == null)
            layoutState = new DelegatingNode(this);
        return layoutState;
    }

    @Override
    public StyledRun getRunRoot() {
        if(paragraph != null)
            return paragraph.getFirstRun();
        return null;
    }

    @Override
    public TextParagraph getParagraph() {
        return paragraph;
    }

    /**
     * True once the paragraph has at least one entry in its line map.
     */
    @Override
    public boolean isWrapped() {
        if(paragraph != null)
            return paragraph.getLineMap().size() > 0;
        return false;
    }

    public boolean getHidden() {
        return hidden;
    }

    /**
     * Only display modes 1 and 2 count as floating.
     */
    public boolean isFloating() {
        return displayMode == 1 || displayMode == 2;
    }

    /**
     * Skipped entirely while the layout state is locked. The canvas context must be a
     * DocumentPage, and the paragraph is drawn only when appendChildren returns false. save and
     * restore keep canvas changes local to this paragraph.
     */
    @Override
    public void draw(PageCanvas _ctx) {
        if(layoutState != null && layoutState.isLocked())
            return;
        _ctx.save();

        if(paragraph != null)
            if (!paragraph.appendChildren((DocumentPage) _ctx.context))
                paragraph.draw(_ctx);

        _ctx.restore();
    }

    public void setHidden(boolean _isHidden) {
        hidden = _isHidden;
    }

    /**
     * _p must not be null; it gets this node as its lineHandler.
     */
    public void setParagraph(TextParagraph _p) {
        paragraph = _p;
        paragraph.lineHandler = this;
    }

    @Override
    public RectF getBounds(int _x) {
        if(paragraph != null)
            return paragraph.getLineRect(_x);
        return null;
    }

    @Override
    public String getText(int _x) {
        if(paragraph != null)
            return paragraph.getLabelAt(_x);
        return super.getText(_x);
    }

    @Override
    public float getOffset(int _x) {
        if(paragraph != null)
            return paragraph.getLineOffset(_x);
        return 0f;
    }

    @Override
    public int findIndex(String _s) {
        if(paragraph != null)
            return paragraph.countMatches(_s);
        return 0;
    }

    /**
     * Without a paragraph, true when no height is left.
     */
    @Override
    public boolean isVisible(int _x) {
        if(paragraph != null)
            return paragraph.isLineEmpty(_x);
        return remainingHeight <= 0;
    }

    @Override
    public boolean canBreakAt(int _x) {
        if(paragraph != null)
            return paragraph.isLineComplete(_x);
        return super.canBreakAt(_x);
    }

    @Override
    public String[] getChildNames() {
        return tagNames;
    }

    @Override
    public boolean appendChildren(DocumentPage _reader) {
        if(paragraph != null)
            return paragraph.appendChildren(_reader);
        return super.appendChildren(_reader);
    }

    @Override
    public boolean breakLines(ArrayList<RectF> _list, int _x, float _y, float _z, boolean _isVisible) {
        if(paragraph != null)
            return paragraph.findRects(_list, _x, _y, _z, _isVisible);
        return false;
    }

    /**
     * With no paragraph, the element always counts as complete.
     */
    @Override
    public boolean tryComplete(boolean _isVisible) {
        if(paragraph != null) {
            return paragraph.isContentEmpty(_isVisible);
        }
        return true;
    }

    /**
     * Without a paragraph, adds the stored height to _y; for example, 12 plus 5 gives 17.
     */
    @Override
    public float offsetBy(int _x, float _y) {
        if(paragraph != null)
            return paragraph.getLineExtentOr(_x, _y);
        return remainingHeight + _y;
    }

    /**
     * Writes the run for each index held by the node and skips indexes that resolve to no run. The
     * indexes are then cleared so a later write does not repeat them.
     */
    @Override
    protected void writeChild(Node _node, XmlWriter _writer) {
        if(_node.hasIndexes()) {
            int cIndex;
            Run cRun;
            for(Integer anIntegerSet : _node.getAttributeIndexes()) {
                cIndex = anIntegerSet.intValue();
                if (paragraph != null && (cRun = paragraph.getSpanHelper().getRun(cIndex)) != null)
                    cRun.write(_writer);
            }
            _node.clearIndexes();
        }
    }

    @Override
    public RectF onAdded(DocumentPage _reader) {
        if(paragraph != null)
            return paragraph.getPageBounds(_reader);
        return null;
    }

    /**
     * Lays out against a copy of _rect so the caller's rect is not changed. The previous element's
     * paragraph properties are passed along when it is a ParagraphNode. If the layout state is
     * locked, it returns true without laying anything out.
     */
    @Override
    public boolean fit(DocumentPage _reader, RectF _rect, ContentElement _page, int _x) {
        boolean result = true;
        RectF rect = new RectF(_rect);
        if(paragraph != null) {
            if(layoutState != null && layoutState.isLocked())
                return true;

            ParagraphProperties prevContext = null;
            if(_page instanceof ParagraphNode) {
                TextParagraph textPara = _page.getParagraph();
                if(textPara != null)
                    prevContext = textPara.paragraphProperties;
            }

            result = paragraph.layoutWithin(_reader, rect, prevContext, _x);
            remainingHeight = paragraph.getLineExtent(_x);
        } else {
            // Without a paragraph, the run format is reset from its parent format, and the height
            // is one line computed from its scaled size and the context's grid and line-rule
            // settings.
            RunFormat defFormat = pageContext.runFormat;
            defFormat.copyFrom(defFormat.format.parent3);
            remainingHeight = LineMetrics.measureLineHeight(defFormat.scaledSize, pageContext.snapToGrid, pageContext.lineRuleValue, pageContext.lineHeight, pageContext.gridPitch);
        }

        // Only the root reader still empty is marked as holding content (setHidden(true) clears
        // invisible), and only when the element has positive height.
        if(_reader.getOwner() == _reader && _reader.isInvisible() && remainingHeight > 0)
            _reader.setHidden(true);

        return result;
    }

    /**
     * Lays out the paragraph's line, and clears the numbering text when no lines resulted. Without
     * a paragraph, the stored height drops to 0.
     */
    @Override
    public void updateRun(DocumentPage _reader, boolean _b, int _x) {
        if (paragraph != null) {
            paragraph.layoutLine(_reader, _b, _x);
            if(pageContext != null && pageContext.numbering != null && paragraph.getLineMap().size() == 0)
                pageContext.numbering.clearText();
        } else
            remainingHeight = 0;
    }

    /**
     * A locked layout state contributes no height.
     */
    @Override
    public float measureRun(DocumentPage _reader, int _index) {
        if(layoutState != null && layoutState.isLocked())
            return 0f;
        if(paragraph != null)
            return paragraph.getLineExtent(_index);
        return remainingHeight;
    }

    public boolean hitTest(DocumentPage _reader, SectionProperties _sp, PointF _point, int _index) {
        return false;
    }

    /**
     * Writes a "p" element: its attributes, then the paragraph properties through the layout
     * state, then the children through the base write.
     */
    @Override
    public void writeTo(XmlWriter writer) {
        writer.startElement("", "p", "");
        writeAttributes(writer);

        getLayoutState().writeProperties(writer, pageContext);
        super.write(writer);

        writer.endElement();
    }

    /**
     * Removed or invisible paragraphs are skipped. The span helper is bound first so writeChild
     * can resolve run indexes, and a set renderer takes over writing the root. A null writer only
     * performs the binding.
     */
    @Override
    public void write(XmlWriter writer) {
        if (getLayoutState().isRemoved() || !visible) return;
        if (paragraph != null)
            paragraph.getSpanHelper().bind(this);
        if (writer != null) {
            if (renderer != null)
                renderer.updateRoot(writer, this);
            else
                writeTo(writer);
        }
    }
}
