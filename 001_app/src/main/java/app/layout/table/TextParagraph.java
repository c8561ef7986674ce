package app.layout.table;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;
import breaking.DocumentContext;
import app.doc.section.DocxUnitUtils;
import app.docx.render.build.Run;
import app.docx.render.build.ScaledRun;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.BorderSet;
import app.docx.render.shape.Shape2;
import app.editor.layout.EditController;
import app.graphics.PageCanvas;
import app.text.layout.BulletImage;
import app.text.layout.FieldKind;
import app.text.layout.LayoutCallback;
import app.text.layout.LayoutInfo;
import app.text.layout.LineMetrics;
import app.doc.section.SectionProperties;
import app.text.layout.LineBounds;
import app.text.layout.NumberingRun;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import app.text.layout.RunProperties;
import app.text.layout.TextBlock;
import app.text.layout.TextLayout;
import app.text.layout.TextNode;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Paragraph shape that lays out its runs into lines for each page state and draws them.
 */
public class TextParagraph extends Shape2
{
    private static final String TAG = "TxTextShape";

    static final  float MIN_LINE_GAP = 5.0f;
    static final  float MAX_LINE_GAP = 32.f;
    public static final float LINE_PADDING = 15f;

    private static final int MIN_FONT_SIZE = 5;

    /**
     * Right bound used instead of the area width when {@link #fitWidth} is set.
     */
    private static final int UNLIMITED_WIDTH = 99999;

    /**
     * Smallest font size used for numbering and run scaling in a compact layout.
     */
    private static final int MIN_LAYOUT_WIDTH = 35;

    private ArrayList<StyledRun> runs;

    private StyledRun lastRun;

    /**
     * Runs prepared for layout, including those of linked paragraphs.
     */
    private List<Run> shapes;

    private EditController layoutHelper = null;

    public ParagraphProperties paragraphProperties = new ParagraphProperties();

    protected List<Run> segments = new ArrayList<>();

    public final List<ParagraphProperties> styles3 = new ArrayList<ParagraphProperties>();

    public int textColor = Color.BLACK;

    public float fontSize = 24;

    private boolean empty = false;

    public boolean wrapEnabled = false;

    public float spacing = 0;

    ContentElement lineHandler = null;

    private float cachedWidth = 0f;

    /**
     * Laid-out line slots keyed by page state.
     */
    private SparseArray<CellWidth> lineMap = new SparseArray<CellWidth>();

    private float leftIndent = 0;
    private float rightIndent = 0;
    private boolean hasDynamicText = false;
    private SparseArray<ArrayList<StyledRun>> pageRuns = null;

    public Float scaleX = null;
    public Float scaleY = null;
    public Boolean autoWrap = null;

    public boolean fitWidth = false;

    LayoutInfo resolvedStyle = new LayoutInfo();

    private float bulletIndent = 0;
    private float firstLineIndent = 0;

    private float scaleFactor = 1.0f;

    // next paragraph whose runs are laid out together with this one
    private TextParagraph parent6 = null;

    private boolean relayoutPending = false;

    // set once the render queue has loaded this paragraph's runs
    private boolean ready = false;

    private final Object lock = new Object();
    private boolean rtl = true;
    float maxLineWidth = 0;

    String searchText = "";
    int searchCount = 0;

    private DocumentContext context;

    public TextParagraph(DocumentContext context, ParagraphProperties style, int index)
    {
        this(context, style, index, false);
    }

    public TextParagraph(DocumentContext context, ParagraphProperties style, int index, boolean copyStyle) {
        this(context, style, copyStyle);
        setIndex(index);
    }

    public TextParagraph(DocumentContext context, ParagraphProperties style)
    {
        this(context, style, false);
    }

    public TextParagraph(DocumentContext context, ParagraphProperties style, boolean copyStyle)
    {
        this.context = context;
        if (style != null)
        {
            if (copyStyle)
                this.paragraphProperties.copyFrom(style);
            else
                this.paragraphProperties = style;
        }
    }

    public StyledRun getFirstRun()
    {
        if (runs!=null && runs.size()>0)
            return runs.get(0);

        return null;
    }

    public ArrayList<StyledRun> getRuns() {return runs;}
    public Object getLock() { return lock; }
    public TextParagraph getParent() {return parent6;}
    public SparseArray <CellWidth> getLineMap() { return lineMap; }
    public List <Run> getShapes() { return shapes; }
    public List <Run> getSegments() { return segments; }
    public DocumentContext getContext() { return context; }

    /** The end of the source paragraph in a .doc's text (its character position), -1 when not from a .doc. */
    private int endOffset = -1;

    public void setEndOffset(int endOffset) { this.endOffset = endOffset; }

    /*
     * Splits the prepared runs at line breaks and assigns bidi levels to each piece.
     */
    private void mergeShapeText()
    {
        if (shapes != null && shapes.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            List <Run> baseRuns = shapes;
            List <Run> adaptShapes = new ArrayList<>(baseRuns.size());
            ListIterator <Run> iterator = baseRuns.listIterator();
            int paraEnd = 0, paraStart = 0;
            while (iterator.hasNext())
            {
                ++paraEnd;
                Run normalRun = iterator.next();
                if (normalRun.getContainer() != null)
                {
                    // object replacement character stands for an embedded shape
                    sb.append('\uFFFC');
                } else if (normalRun.isLineBreak()) {
                    sb.append('\u2028');
                    adaptShapes.addAll(applyBidiRuns(sb, new ArrayList <>(shapes.subList(paraStart, paraEnd))));
                    sb.setLength(0);
                    paraStart = paraEnd;
                } else {
                    sb.append(!TextUtils.isEmpty(normalRun.getText())?normalRun.getText():"\uFFFC");
                }
            }
            if (paraStart != paraEnd)
            {
                adaptShapes.addAll(applyBidiRuns(sb, shapes.subList(paraStart, paraEnd)));
            }
            shapes = adaptShapes;
        }
    }

    /**
     * Merges the paragraph indentation with the indentation of its numbering level.
     */
    private void resolveIndentation()
    {
        NumberingRun numbering = this.paragraphProperties.numbering;
        boolean hasNumbering = numbering != null && numbering.getParagraphProperties() != null;
        resolvedStyle.copyFrom(this.paragraphProperties.indentation);
        LayoutInfo numberingIndent;
        if (hasNumbering)
            numberingIndent = this.paragraphProperties.numbering.getParagraphProperties().indentation;
        else
            numberingIndent = null;

        LayoutInfo own = this.paragraphProperties.indentation;
        if (own.rightIndentPt == null && own.rightIndentPct == null && hasNumbering
                && (numberingIndent.leftIndentPt != null || numberingIndent.leftIndentPct != null || own.hasIndent()))
        {
            resolvedStyle.leftInset = numberingIndent.leftInset;
        }
        if (this.paragraphProperties.indentation.rightInset == null && hasNumbering)
        {
            resolvedStyle.rightInset = this.paragraphProperties.numbering.getParagraphProperties().indentation.rightInset;
        }
        if (hasNumbering)
        {
            LayoutInfo current = this.paragraphProperties.indentation;
            if (current.rightIndentPt == null && current.rightIndentPct == null)
            {
                if (current.leftIndentPt == null)
                {
                    Float leftPct = current.leftIndentPct;
                    if (leftPct == null)
                    {
                        resolvedStyle.leftIndentPt = numberingIndent.leftIndentPt;
                        resolvedStyle.leftIndentPct = numberingIndent.leftIndentPct;
                        resolvedStyle.rightIndentPt = numberingIndent.rightIndentPt;
                        resolvedStyle.rightIndentPct = numberingIndent.rightIndentPct;
                        return;
                    }
                    if (leftPct.floatValue() == 0.0F)
                    {
                        resolvedStyle.rightIndentPt = null;
                        resolvedStyle.leftIndentPt = numberingIndent.leftIndentPt;
                        resolvedStyle.leftIndentPct = null;
                        if (numberingIndent.rightIndentPt != null)
                            resolvedStyle.rightIndentPt = numberingIndent.rightIndentPt;
                    }
                    return;
                }
                if (current.leftIndentPct == null && (numberingIndent.leftIndentPct != null || numberingIndent.rightIndentPct != null))
                {
                    resolvedStyle.leftIndentPt = null;
                    resolvedStyle.leftIndentPct = numberingIndent.leftIndentPct;
                    resolvedStyle.rightIndentPct = numberingIndent.rightIndentPct;
                }
                return;
            }

            if (current.rightIndentPt != null)
            {
                if (numberingIndent.leftIndentPct != null || numberingIndent.rightIndentPct != null)
                {
                    resolvedStyle.leftIndentPt = null;
                    resolvedStyle.leftIndentPct = numberingIndent.leftIndentPct;
                    resolvedStyle.rightIndentPt = numberingIndent.rightIndentPt;
                }
            } else if (current.rightIndentPct.floatValue() == 0.0F) {
                resolvedStyle.rightIndentPct = null;
                resolvedStyle.leftIndentPt = numberingIndent.leftIndentPt;
                resolvedStyle.leftIndentPct = null;
                if (numberingIndent.rightIndentPt != null)
                    resolvedStyle.rightIndentPt = numberingIndent.rightIndentPt;
            }
        }
    }

    /**
     * Removes and returns the segments from index {@code from} up to {@code to}.
     */
    public List<Run> removeSegments(int from, int to)
    {
        if (from >= 0 && from < segments.size())
        {
            Iterator<Run> iterator = segments.listIterator(from);
            List<Run> removed = new ArrayList<>();
            for (; iterator.hasNext() && from <= to; from++)
            {
                removed.add(iterator.next());
                iterator.remove();
            }
            return removed;
        }
        return null;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public int getLineCount(final int state) {
        synchronized (lock) {
            CellWidth line = lineMap.get(state);
            return (line != null) ? line.lineCount : 0;
        }
    }

    public float getLineOffset(final int state) {
        synchronized (lock) {
            CellWidth line = lineMap.get(state);
            if (line == null) return 0;

            float offsetX = line.width;
            if (resolvedStyle.leftInset != null && resolvedStyle.leftInset > 0) {
                offsetX += resolvedStyle.leftInset;
            }
            if (resolvedStyle.rightInset != null && resolvedStyle.rightInset > 0) {
                offsetX += resolvedStyle.rightInset;
            }
            offsetX += Math.max(Math.max(leftIndent, rightIndent), bulletIndent);
            return offsetX;
        }
    }

    public RectF getLineRect(final int state) {
        synchronized (lock) {
            CellWidth line = lineMap.get(state);
            if (line == null) return null;

            ArrayList<StyledRun> runs = this.runs;
            if (runs == null || runs.size() == 0)
                return new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING);

            if (line.runEnd == line.runStart)
                return new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING);

            int lastRunIndex = Math.min(runs.size() - 1, line.runEnd - 1);
            StyledRun run = runs.get(lastRunIndex);
            if (run.isLeaf())
                return new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING);

            float bottom = run.getFirstRunTop(line.top);
            bottom += run.getEffectiveBottom(true);
            bottom = Math.max(run.bottom, bottom);

            if (bottom == 0)
                bottom = line.height + line.top + LINE_PADDING;

            return new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, bottom);
        }
    }

    public boolean isLineEmpty(int state)
    {
        synchronized (lock)
        {
            CellWidth line = lineMap.get(state);
            return line == null || line.lineCount <= 0;
        }
    }

    public boolean hasVisibleContent()
    {
        for (Run shape : segments)
        {
            if (shape.getContainer() != null)
            {
                if (!shape.getContainer().isRoot())
                    continue;
            }
            return true;
        }

        return false;
    }

    public boolean isLineComplete(final int state) {
        synchronized (lock) {
            CellWidth line = lineMap.get(state);
            return line != null ? line.complete : true;
        }
    }

    public EditController getSpanHelper()
    {
        if (layoutHelper == null)
        {
            layoutHelper = new EditController(this);
        }

        return layoutHelper;
    }

    public String getSegmentText()
    {
        StringBuilder sb = new StringBuilder();
        for (Run segment : segments)
        {
            sb.append(segment.getText());
        }
        return sb.toString();
    }

    /**
     * True when the paragraph spans more than one line slot or its only slot is incomplete.
     */
    public boolean isSplit()
    {
        if (lineMap.size() > 0)
        {
            if (lineMap.size() == 1)
                return !lineMap.valueAt(0).complete;
            return true;
        }
        return false;
    }

    public void clearSegments() {
        for (int segIdx = 0; segIdx < segments.size(); segIdx++) {
            Run segment = segments.get(segIdx);
            segment.setParent((Shape2)null);
        }
        segments.clear();
    }

    private boolean isSelfOwned(DocumentPage layout) {
        return layout.getTag() == layout && layout.isVertical();
    }

    private boolean containsCjk(String text) {return text.matches(".*[\u4e00-\u9faf].*");}

    @Override
    public String getLabelAt(int state) {
        synchronized (lock) {
            String label;
            if (state == Integer.MAX_VALUE)
            {
                StringBuilder sb3 = new StringBuilder();
                if (shapes != null && shapes.size() > 0)
                {
                    Iterator<Run> children = shapes.iterator();
                    while (children.hasNext() && sb3.length()<10)
                    {
                        String chardata  = children.next().getText();
                        if (chardata != null)
                            sb3.append(chardata );
                    }
                }
                label = sb3.toString();
            } else {
                CellWidth line = lineMap.get(state);
                if (line == null) return super.getLabelAt(state);
                ArrayList<StyledRun> runs = this.runs;
                if (runs == null) return "";
                int length = runs.size();
                StringBuilder sb = new StringBuilder();
                for (int j = line.runStart; j < length && j < line.runEnd; j++)
                {
                    sb.append(runs.get(j).getText());
                }
                label = sb.toString();
            }
            return label;
        }
    }

    public int countMatches(String search) {

        if (searchText.equals(search))
            return searchCount;

        searchText = search;
        int count = 0;

        StringBuilder b = new StringBuilder();
        for (int index = 0; index < segments.size(); index++)        {
            Run cc = segments.get(index);
            if (!cc.hidden)
                b.append(cc.getText());
        }
        String text = b.toString();
        if (text != null && text.length() > 0 && search.length() > 0) {
            for (int ii = 0; ii < text.length(); count++) {
                int end = text.indexOf(search, ii);
                if (end < 0) break;
                ii = end + search.length();
            }
        }

        searchCount = count;
        return count;
    }

    /**
     * Returns the key of the line slot that holds the given line position, or the last key.
     */
    public int findLineKey(int state) {
        SparseArray<CellWidth> lineMap = getLineMap();
        if (lineMap != null && lineMap.size() > 0) {
            int lineKey = -1;
            state = Math.max(0, state);
            int linePos = 0;
            for (int index = 0; index < lineMap.size(); index++) {
                CellWidth line = lineMap.valueAt(index);
                if (line != null && state >= linePos && state <= linePos + line.lineCount) {
                    lineKey = lineMap.keyAt(index);
                    break;
                }
                linePos += line.lineCount;
            }
            return lineKey > -1 ? lineKey : lineMap.keyAt(lineMap.size() - 1);
        }
        return -1;
    }

    private float borderSpacing(boolean top) {
        BorderSet bb = paragraphProperties.borders;
        if (bb != null) {
            if (top && bb.top != null) {
                return bb.top.getWidth() + paragraphProperties.borders.top.space;
            }

            if (!top && bb.bottom != null)
                return bb.bottom.getWidth() + paragraphProperties.borders.bottom.space;
        }
        return 0;
    }

    public void copyFrom(TextParagraph source) {
        if (source != null)
        {
            context = source.getContext();
            paragraphProperties.copyFrom(source.paragraphProperties);
        }
    }

    /**
     * Sum of the line counts of all slots stored before the given key.
     */
    public int getLineStart(int state)
    {
        synchronized (lock)
        {
            int keyIndex = lineMap.indexOfKey(state);
            int lineStart = 0;
            if (keyIndex > 0)
            {
                for (int index = 0; index < keyIndex; index++)
                {
                    CellWidth line = lineMap.valueAt(index);
                    if (line != null)
                        lineStart += line.lineCount;
                }
            }
            return lineStart;
        }
    }

    public void addRun(Run normalRun)
    {
        if (!normalRun.style.format.vanish)
        {
            normalRun.setParent(this);
            segments.add(normalRun);
        }
    }

    public void addSegments(List <Run> adapter)
    {
        segments.addAll(adapter);
        for (int i = 0; i < segments.size(); i++){
            Run normalRun = segments.get(i);
            normalRun.setParent(this);
        }
    }

    public boolean appendChildren(DocumentPage layout) {
        synchronized (lock) {
            if (lineMap.size() > 0) {
                if (-10000 == layout.getState())
                    return false;
                int state = layout.getPageIndex();
                int start = lineMap.keyAt(0) / 10000;
                int end = lineMap.keyAt(lineMap.size() - 1) / 10000;
                if (start <= state && end >= state) {
                    for (int ii = 0; ii < lineMap.size(); ii++) {
                        CellWidth line = lineMap.valueAt(ii);
                        if (line != null && line.height > 0)
                            return false;
                    }
                }
            }
            return true;
        }
    }

    public void removeRun(Run run, boolean relative)
    {
        if (!relative)
        {
            if (segments.contains(run))
            {
                run.setParent((Shape2) null);
                segments.remove(run);
            }
        } else {
            if (layoutHelper != null)
            {
                TextParagraph paragraph = layoutHelper.findParagraphOf(run, null);
                if (paragraph != null) {
                    run.setParent((Shape2) null);
                    paragraph.segments.remove(run);
                }
            }
        }
    }

    public float getLineExtent(Integer lineIndex)
    {
       synchronized (lock) {
              CellWidth line = lineMap.get(lineIndex.intValue());
              return (line != null) ? line.height : 0;
       }
    }

    public float getLineExtentOr(Integer lineIndex, float top)
    {
        synchronized (lock) {

            CellWidth line = lineMap.get(lineIndex.intValue());
            if (line != null)
            {
                float lineTop = line.top + line.height;
                if (line.runStart == 0)
                    lineTop -= firstLineIndent;
                return lineTop;
            }

            return top;
        }
    }

    public void setLayoutDirty(boolean dirty)
    {
        relayoutPending = dirty;
    }

    private void applyMetrics(float indentSpacing)
    {
        if (indentSpacing!=0 && resolvedStyle.leftIndentPct!=null && resolvedStyle.leftIndentPct!=0)
            leftIndent = resolvedStyle.leftIndentPct * indentSpacing;
        else if (resolvedStyle.leftIndentPt!=null)
            leftIndent = resolvedStyle.leftIndentPt;

        if (resolvedStyle.rightIndentPt != null) {
            rightIndent = resolvedStyle.rightIndentPt;
        } else if (resolvedStyle.rightIndentPct != null) {
            rightIndent = Math.round(indentSpacing * resolvedStyle.rightIndentPct);
        }
    }

    public void setStyle(ParagraphProperties style) {
        this.paragraphProperties = style;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ParagraphProperties getParagraphProperties() {
        return paragraphProperties;
    }

    /**
     * A loaded run of this paragraph that holds edits re-measures the indents with its font size,
     * as the first prepared run does at layout; with {@code relayout} the paragraph is laid out again.
     */
    public void applyBullet(Run run, boolean relayout) {
        if (run == null || !segments.contains(run))
            return;
        applyMetrics(run.style.fontSize);
        if (relayout)
            setLayoutDirty(true);
    }

    /**
     * With {@code checkShapes} the prepared runs are checked, otherwise the laid-out lines.
     */
    public boolean isContentEmpty(boolean checkShapes)
    {
        if (checkShapes)
        {
            List<Run> shapes = this.shapes;
            if (shapes != null && shapes.size() != 0)
            {
                if (this.shapes.size() == 1 && this.shapes.get(0).getContainer() == null)
                    return TextUtils.isEmpty(this.shapes.get(0).getText());
                return false;
            }
            return true;
        }
        ArrayList<StyledRun> runs = this.runs;
        if (runs != null && runs.size() != 0)
            return this.runs.size() == 1 && this.runs.get(0).getLineCount() == 0;
        return true;
    }

    public void setHyperlink(NumberingRun j)
    {
        if (paragraphProperties.numbering != null)
            paragraphProperties.numbering.invalidate(j);
    }

    private List <Run> expandGroups(List <Run> adaptShapes) {
        if (adaptShapes != null && adaptShapes.size() > 0) {
            List <Run> foundRuns = new ArrayList<>(adaptShapes.size());
            for (Run normalRun :  adaptShapes)
            {
                if (normalRun.hasSpans())
                {
                    List <Run> layer = splitRunSpans(normalRun);
                    foundRuns.addAll(layer);
                    normalRun.clearSpans();
                    normalRun.getEditSession().finishEdit();
                } else {
                    foundRuns.add(normalRun);
                }
            }
            return foundRuns;
        }

        return adaptShapes;
    }

    /**
     * Drops the line slot of the given state and the runs laid out from it on.
     */
    public void layoutLine(DocumentPage canvas, boolean compact, int row) {
        synchronized (lock) {
            if (compact) {
                canvas.containsCell(lineHandler, row);
            }

            if (lineMap != null) {
                CellWidth line = lineMap.get(row);
                if (line == null) {
                    // nearest stored state before the requested one
                    int state = row;
                    for (int index = lineMap.size() - 1; index >= 0; --index) {
                        int curState = lineMap.keyAt(index);
                        if (curState < row) {
                            state = curState;
                            break;
                        }
                    }

                    line = lineMap.get(state);
                    if (line != null && runs != null && runs.size() > line.runEnd) {
                        for (int ii = runs.size() - 1; ii > line.runEnd; --ii)
                        {
                            if (ii < runs.size())
                                runs.remove(ii);
                        }

                        TextBlock cc = runs.get(runs.size() - 1);
                        lastRun = new StyledRun(context, paragraphProperties.paragraphMarkFormat, cc.getStartIndex(), cc.getEndIndex() , 0);
                        runs.remove(cc);
                    }
                    return;
                }

                if (canvas.getBounds() != null) {
                    lineHandler.removeState(canvas.getPageIndex());
                }
                lineMap.delete(row);

                if (runs.size() > line.runStart) {
                    for (int ii = runs.size() - 1; ii > line.runStart; --ii)
                    {
                        if (ii < runs.size())
                            runs.remove(ii);
                    }

                    TextBlock last = runs.get(runs.size() - 1);
                    lastRun = new StyledRun(context, paragraphProperties.paragraphMarkFormat, last.getStartIndex(), last.getEndIndex(), 0);
                    runs.remove(last);
                }
            }
        }
    }

    private ArrayList<Run> splitRunSpans(Run run)
    {
        ArrayList<TextNode.Span> spans = run.getSpans();
        ArrayList<Run> layer = new ArrayList<>(spans.size());
        for (TextNode.Span span : spans)
        {
            float scale = span.scale;
            Run piece;
            if (scale != 1.0F)
            {
                piece = new ScaledRun(run, scale);
            } else {
                piece = new Run(run, false);
                piece.style = run.style;
            }
            piece.setText(run.getSubstring(span.start, span.end - 1));
            layer.add(piece);
        }
        return layer;
    }

    public void setParent(TextParagraph next)
    {
        synchronized (lock)
        {
            parent6 = next;
        }
    }

    private CellWidth prepareCell(DocumentPage canvas, int state) {
        CellWidth line;
        final int pageIndex = canvas.getPageIndex();
        boolean firstLine = state == canvas.computePosition(0, 0);
        CellWidth prev;
        if (firstLine)
        {
            if (pageIndex > 0)
            {
                int lastState = canvas.getLastPosition(pageIndex - 1);
                prev = lineMap.get(lastState);
            } else {
                prev = null;
            }
        } else if (state > 0) {
            prev = lineMap.get(state-1);
        } else {
            prev = null;
        }

        line = lineMap.get(state);
        if (line == null) {
            line = new CellWidth();
        }
        line.pageIndex = pageIndex;
        if(prev != null)
        {
            line.runStart = prev.runEnd;
        } else {
            line.runStart = 0;
        }
        return line;
    }

    public void applyNumbering(NumberingRun j)
    {
        if (paragraphProperties.numbering != null)
            paragraphProperties.numbering.invalidateWith(j);
    }

    /**
     * Measures the numbering text and returns the width reserved for it, rounded up to steps of 25.
     */
    private float measureNumbering(float left, float width, boolean compact)
    {
        NumberingRun numbering = paragraphProperties.numbering;
        if (numbering != null)
            numbering.resolveText();

        NumberingRun current = paragraphProperties.numbering;
        if (current != null && (current.text != null || current.getImage() != null))
        {
            TextPaint paint = new TextPaint();
            RunProperties format = paragraphProperties.numbering.format.format;
            paint.setTypeface(Typeface.defaultFromStyle(format.bold ? Typeface.BOLD : Typeface.NORMAL));
            float size = format.fontSize;
            paint.setTextSize(compact && size < MIN_LAYOUT_WIDTH ? MIN_LAYOUT_WIDTH : size);
            if (format.italic)
                paint.setTextSkewX(-0.3F);
            Integer color = format.color;
            paint.setColor(color != null ? color.intValue() : Color.BLACK);
            NumberingRun target = paragraphProperties.numbering;
            target.paint = paint;
            float measured = target.text != null ? paint.measureText(target.text) : 0.0F;
            if (left < measured && width < measured)
            {
                width = (float) (Math.ceil(measured / 25.0F) * 25.0);
            } else if (width == 0.0F) {
                width = measured;
            }
        } else {
            width = 0.0F;
        }
        return width;
    }

    /**
     * Assigns width scales to the spaces of a run, wider next to CJK text and other spaces.
     */
    private void applySpaceScales(int index, String text, List<Run> list)
    {
        Run run = list.get(index);
        boolean wide = rtl;
        float narrowScale = 0.25F;
        float wideScale;
        if (wide)
            wideScale = 0.5F;
        else
            wideScale = 0.25F;
        String fontName = run.style.getFontName();
        if (fontName != null && !fontName.contains("\u5fae\u8f6f") && containsCjk(fontName))
        {
            wideScale = 0.5F;
            narrowScale = 0.5F;
        }
        if (TextUtils.isEmpty(text.trim()))
        {
            float scale;
            if (text.length() <= 1 && index != 0 && index != list.size() - 1)
            {
                Run prevRun = list.get(index - 1);
                String prevText = prevRun.getText();
                boolean prevIsShape = prevRun.getContainer() != null;
                Run nextRun = list.get(index + 1);
                String nextText = nextRun.getText();
                boolean nextIsShape = nextRun.getContainer() != null;
                if (!(nextIsShape | prevIsShape))
                {
                    int length;
                    if (!TextUtils.isEmpty(prevText))
                        length = prevText.length();
                    else
                        length = 0;
                    if (prevText != null && length > 0)
                    {
                        String last = prevText.substring(length - 1, length);
                        if (last.equals(" ") || containsCjk(last))
                            scale = wideScale;
                        else
                            scale = narrowScale;
                    } else {
                        scale = narrowScale;
                    }
                    if (!TextUtils.isEmpty(nextText) && scale == narrowScale)
                    {
                        String first = nextText.substring(0, 1);
                        if (first.equals(" ") || containsCjk(first))
                            scale = wideScale;
                    }
                } else {
                    scale = wideScale;
                }
            } else {
                scale = wideScale;
            }
            run.addSpan(0, text.length(), scale);
        } else {
            float scale = narrowScale;
            String word = "";
            int spaceCount = 0;
            int spanStart = 0;
            int spanEnd = 0;
            int next;
            for (int pos = 0; pos < text.length(); pos = next)
            {
                next = pos + 1;
                String ch = text.substring(pos, next);
                if (ch.equals(" "))
                {
                    spaceCount++;
                } else if (spaceCount > 0) {
                    if (spaceCount <= 1 && (pos - spaceCount != 0 || index != 0))
                    {
                        if (pos == 1)
                        {
                            String prevText = list.get(index - 1).getText();
                            if (!TextUtils.isEmpty(prevText))
                            {
                                String last = prevText.substring(prevText.length() - 1);
                                String current = text.substring(pos, next);
                                if (last.equals(" ") || containsCjk(last) || containsCjk(current))
                                    scale = wideScale;
                            }
                        } else {
                            String before = text.substring(pos - 2, pos - 1);
                            String current = text.substring(pos, next);
                            if (containsCjk(before) || containsCjk(current))
                                scale = wideScale;
                        }
                    } else {
                        scale = wideScale;
                    }
                    if (!TextUtils.isEmpty(word))
                    {
                        int wordEnd = word.length() + spanEnd;
                        run.addSpan(spanStart, wordEnd, 1.0F);
                        spanStart = wordEnd;
                        spanEnd = spanStart;
                    }
                    spanEnd += spaceCount;
                    run.addSpan(spanStart, spanEnd, scale);
                    scale = narrowScale;
                    word = ch;
                    spanStart = spanEnd;
                    spaceCount = 0;
                } else {
                    word = word + ch;
                }
            }
            if (spaceCount <= 1)
            {
                if (spaceCount == 1)
                {
                    if (index != list.size() - 1)
                    {
                        String nextText = list.get(index + 1).getText();
                        if (!TextUtils.isEmpty(nextText) && (nextText.substring(0, 1).equals(" ") || containsCjk(nextText.substring(0, 1))))
                            scale = wideScale;
                    } else {
                        scale = wideScale;
                    }
                }
            } else {
                scale = wideScale;
            }
            if (!TextUtils.isEmpty(word))
            {
                int wordEnd = word.length() + spanEnd;
                run.addSpan(spanStart, wordEnd, 1.0F);
                spanStart = wordEnd;
                spanEnd = spanStart;
            }
            if (spaceCount > 0)
                run.addSpan(spanStart, spanEnd + spaceCount, scale);
        }
    }

    /**
     * Prepares the visible runs from {@code start} on for layout; in compact mode small fonts are scaled up.
     */
    private List<Run> prepareRuns(boolean compact, List<Run> list, int start, int indexBase)
    {
        scaleFactor = 1.0f;
        List<Run> prepared = new ArrayList<>();
        float maxFontSize = 0.0F;
        for (; start < list.size(); start++)
        {
            Run run = list.get(start);
            if (!run.hidden)
            {
                run.reset();
                run.layoutContent();
                float runFontSize = run.getFontSize();
                run.style.setFontSize(runFontSize);
                maxFontSize = Math.max(runFontSize, maxFontSize);
                String text = run.getText();
                if (text != null && text.length() > 0)
                {
                    try
                    {
                        if (text.contains(" "))
                        {
                            applySpaceScales(start, text, list);
                            run.setIndex(prepared.size() + indexBase);
                            run.setParent(this);
                            prepared.add(run);
                        } else if (run.fieldKind != FieldKind.NONE) {
                            Run fieldRun = new Run(run.getText());
                            fieldRun.style = run.style;
                            fieldRun.fieldKind = run.fieldKind;
                            fieldRun.setIndex(prepared.size() + indexBase);
                            run.setParent(this);
                            prepared.add(fieldRun);
                        } else {
                            run.setIndex(prepared.size() + indexBase);
                            run.setParent(this);
                            prepared.add(run);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (run.isNumberingField())
                    {
                        NumberingRun numbering = paragraphProperties.numbering;
                        if (numbering == null || !numbering.hasText())
                            continue;
                    }
                    run.setIndex(prepared.size() + indexBase);
                    run.setParent(this);
                    prepared.add(run);
                }
            }
        }
        if (compact && maxFontSize > 0.0F && maxFontSize < MIN_LAYOUT_WIDTH)
        {
            scaleFactor = MIN_LAYOUT_WIDTH / maxFontSize;
            for (Run run : prepared)
            {
                run.style.setFontSize(run.getFontSize() * scaleFactor);
            }
        }
        return prepared;
    }

    private boolean isOnlyLine(DocumentPage page, CellWidth cell)
    {
        int lineCount = runs.size() - cell.runStart;
        if (lineCount <= 1)
        {
            if (page.getTag() == null || page == page.getTag())
                return page.isInvisible();
            if (page.getTag() instanceof TxCellShape)
                return page.isInvisible() && ((TxCellShape) page.getTag()).isSplittable();
        }
        return false;
    }

    /**
     * Completes the last line after layout; returns false when it does not fit and is moved on.
     */
    private boolean finishLayout(DocumentPage page, CellWidth cell, LineBounds bounds, RectF rect, int state)
    {
        if (lastRun.isLeaf())
        {
            float right = fitWidth ? UNLIMITED_WIDTH : rect.right;
            Run firstShape;
            if (shapes.size() > 0 && (firstShape = shapes.get(0)).getText() != null)
            {
                lastRun.addNode(firstShape);
            } else {
                firstShape = null;
            }
            PointF origin = new PointF(bounds.x, bounds.y);
            lastRun.prepareLines(firstShape, page, paragraphProperties, origin, right);
        }
        if (wrapEnabled || paragraphProperties.hasUnsetLayoutBox())
        {
            if (runs.size() > 0)
            {
                runs.get(0).clampWidths(rect.width(), page.getTag(), autoWrap);
                cell.width = runs.get(0).getTotalRunWidth();
            } else {
                lastRun.clampWidths(rect.width(), page.getTag(), autoWrap);
                cell.width = lastRun.getTotalRunWidth();
            }
        }
        float bottomExtent = lastRun.getEffectiveBottom(true);
        float firstTop = lastRun.getFirstRunTop(bounds.y);
        float contentBottom = bottomExtent + firstTop;
        float contentHeight = contentBottom - bounds.originY;
        float lineBottom = lastRun.getMaxWidth() + firstTop;
        float height = rect.height();
        float width = rect.width();
        if (scaleX != null)
        {
            Boolean wrap = autoWrap;
            if (wrap != null && wrap && contentHeight > 0.0F)
            {
                scaleY = height / contentHeight;
                scaleX = width / maxLineWidth;
                cell.width = width;
                cell.height = height;
                for (int index = 0; index < runs.size(); index++)
                {
                    runs.get(index).setMaxWidth(maxLineWidth);
                }
            }
        }
        if (lineBottom - rect.bottom > 0.1F && !isOnlyLine(page, cell) && !isFirstRunOf(page, lastRun)
                && !isCellOwned(page, rect.height(), firstTop < rect.bottom))
        {
            Boolean wrap = autoWrap;
            if (wrap == null || !wrap)
            {
                cell.runEnd = runs.size() - 1;
                if (runs.size() == 1)
                    page.containsCell(lineHandler, state);
                lastRun.reset(page, true);
                StyledRun next = new StyledRun(context, paragraphProperties.paragraphMarkFormat, lastRun.getStartIndex(), lastRun.getEndIndex(), 0.0F);
                runs.remove(lastRun);
                lastRun = next;
                return false;
            }
        }
        lastRun.setLast(true);
        cell.height = (contentBottom > rect.bottom ? contentHeight - (bottomExtent - lastRun.getLineHeight()) : contentHeight) + paragraphProperties.spacingAfter;
        float cellHeight = cell.height;
        float originY = bounds.originY;
        float bottom = rect.bottom;
        if (cellHeight + originY > bottom)
            cell.height = bottom - originY;
        cell.runEnd = runs.size();
        return true;
    }

    /**
     * Appends the prepared runs of the linked paragraphs, visiting each paragraph once.
     */
    private void collectLinked(DocumentPage page, TextParagraph linked, ArrayList<Integer> visited, int start)
    {
        if (visited == null)
        {
            visited = new ArrayList<>();
            visited.add(Integer.valueOf(hashCode()));
        }
        if (linked != null && !visited.contains(linked.hashCode()))
        {
            visited.add(Integer.valueOf(linked.hashCode()));
            linked.segments = expandGroups(prepareRuns(isSelfOwned(page), linked.segments, start, shapes.size()));
            List<Run> linkedSegments = linked.segments;
            if (linkedSegments != null && linkedSegments.size() > 0)
                shapes.addAll(linkedSegments);
            int nextStart = start > 0 && start >= linked.segments.size() ? start - linked.segments.size() : 0;
            TextParagraph next = linked.parent6;
            if (next != null)
                collectLinked(page, next, visited, nextStart);
        }
    }

    private boolean layoutRange(final RectF area, final DocumentPage page, ParagraphProperties prev, final int state)
    {
        maxLineWidth = 0.0F;
        SectionProperties section = page.getPageLayout(page.getPageIndex());
        rtl = section != null && section.rtlGutter;
        final LineBounds bounds = new LineBounds();
        bounds.active = true;
        resolveIndentation();
        float topSpacing = borderSpacing(true);
        float bottomSpacing = borderSpacing(false);
        final RectF rect = insetRect(area, page, state, topSpacing, bottomSpacing);
        final CellWidth cell = prepareCell(page, state);
        applyIndent(page, prev, cell);
        if (cell.runStart == 0)
            rect.top += firstLineIndent;
        cell.left = rect.left;
        cell.top = rect.top;
        cell.width = rect.width();
        cell.height = firstLineIndent + topSpacing + bottomSpacing;
        cell.runEnd = cell.runStart;
        float left = bounds.originX = rect.left;
        bounds.originY = area.top;
        bounds.x = left;
        bounds.y = rect.top;
        boolean fresh = beginLayout(area, page, cell);

        LayoutCallback callback = new LayoutCallback()
        {
            @Override
            public TextBlock createLine(DocumentContext lineContext, RunFormat format, int start, int end)
            {
                boolean first = start == 0 && end == 0;
                StyledRun line = new StyledRun(lineContext, format, start, end, first ? firstLineIndent : 0.0F);
                line.setLeft(area.left);
                line.setEnabled(paragraphProperties.bidi);
                if (first)
                {
                    if (bulletIndent > 0.0F)
                    {
                        RunFormat numberingFormat = paragraphProperties.numbering.format;
                        numberingFormat.setFontSize(numberingFormat.format.fontSize * scaleFactor);
                        line.attachRunInfo(paragraphProperties.numbering, bulletIndent);
                    }
                    line.setIndent(leftIndent + bulletIndent);
                }
                return line;
            }

            @Override
            public void onRunAdded(TextNode node, TextBlock line)
            {
                StyledRun run = (StyledRun) line;
                if (node.fieldKind != FieldKind.NONE)
                {
                    String message = "getText curPageNum = " + page.getPageIndex();
                    int pageNumber = page.getPageIndex() + 1;
                    int value = node.fieldKind == FieldKind.NUMPAGES ? page.getPageCount() : pageNumber;
                    node.setText(node.getText().replaceAll("(\\d)+", Integer.toString(value)));
                    String replaced = "getText replace text = " + node.getText();
                    page.dirty = true;
                    hasDynamicText = true;
                }
            }

            @Override
            public void onLineBegin(TextBlock line)
            {
                StyledRun run = (StyledRun) line;
                if (!lineHandler.isInitialized(page.getPageIndex()) && !run.isLeaf())
                {
                    lineHandler.setPosition(run.getRect().left, leftIndent + cell.left + run.getLineStartX(paragraphProperties), bounds.originY, page.getPageIndex());
                }
            }

            @Override
            public void onLineLayouted(int id, TextBlock line, LineBounds lineBounds)
            {
                paragraphProperties.clearTabState();
                paragraphProperties.tabIndex = 0;
                line.relayoutRuns();
                StyledRun run = (StyledRun) line;
                if (!run.isLeaf())
                {
                    lineHandler.updateMinPosition(leftIndent + cell.left + run.getLineStartX(paragraphProperties), page.getPageIndex(), true);
                }
                runs.add(run);
                lastRun = run;
                cell.height = lineBounds.y - lineBounds.originY;
                Boolean wrap = autoWrap;
                if (wrap != null && wrap)
                {
                    maxLineWidth = Math.max(lastRun.getTotalRunWidth(), maxLineWidth);
                }
                if (page.isInvisible())
                {
                    Object owner = page.getTag();
                    if (owner == page && cell.runEnd - cell.runStart > 0)
                    {
                        page.setCollapsed(true);
                    }
                }
                cell.runEnd = runs.size();
            }

            @Override
            public void onLineReused(int index, TextBlock line)
            {
                StyledRun run = (StyledRun) line;
                if (index == 0)
                {
                    page.containsCell(lineHandler, state);
                }
                lastRun = run;
                cell.runEnd = runs.size();
                assert cell.runEnd - cell.runStart == index;
            }

            @Override
            public boolean onInlineShape(TextNode node, TextBlock line)
            {
                FrameProperties layoutState = (FrameProperties) node.getContainer().getAttachment();
                if (!node.getContainer().isRoot() && !page.isVertical())
                {
                    if (layoutState.attachedPage == null || !node.getContainer().isPlacedOn(page))
                    {
                        StyledRun run = (StyledRun) line;
                        layoutState.element = lineHandler;
                        if (runs.size() == 0 && run.isLeaf())
                        {
                            // an empty line keeps the position of a shape that starts the paragraph
                            StyledRun emptyLine = new StyledRun(context, paragraphProperties.paragraphMarkFormat, firstLineIndent);
                            emptyLine.setLeft(area.left);
                            Run space = new Run(" ");
                            space.applyStyle(paragraphProperties.runFormat);
                            emptyLine.placeChar(space, 0, space.getFontSize(), page, paragraphProperties, area.left, rect.right, bounds.originY);
                            lineHandler.setPosition(emptyLine.getRect().left, leftIndent + cell.left + emptyLine.getLineStartX(paragraphProperties), bounds.originY, page.getPageIndex());
                            lineHandler.updateMinPosition(leftIndent + cell.left + emptyLine.getLineStartX(paragraphProperties), page.getPageIndex(), false);
                        }
                        layoutState.owner = page.getTag();
                        page.placeShape(lineHandler, node.getContainer(), state);
                    }
                } else if (node.getContainer().isRoot() || layoutState != null && layoutState.position >= 0L) {
                    node.getContainer().anchorX = bounds.x;
                    Shape2 container = node.getContainer();
                    container.layoutInline(page, page.getTag() instanceof DocumentPage ? 1 : 2, state);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageAnchor(Anchor anchor)
            {
                ((DocumentPage) anchor).containsCell(lineHandler, state);
            }

            @Override
            public boolean canBreak(Anchor anchor, boolean inFrame)
            {
                if (!inFrame)
                {
                    return cell.runEnd == cell.runStart && anchor.isInvisible();
                }
                Object owner = anchor.getTag();
                boolean inCell = owner instanceof TxCellShape;
                if (!inCell && !(owner instanceof TextShape))
                {
                    return anchor.isInvisible();
                }
                if (inCell)
                {
                    if (anchor.isInvisible() && cell.runEnd == cell.runStart)
                    {
                        return true;
                    }
                    return !((TxCellShape) owner).isVisibleCell();
                }
                return inFrame;
            }
        };

        TextLayout layout = new TextLayout(context);
        layout.setCallback(callback);
        layout.setContent(shapes, paragraphProperties, rightIndent, fitWidth);
        boolean complete = layout.layout(page, rect, lastRun.getStartIndex(), lastRun.getEndIndex(), bounds);
        if (!page.isDrawStopped() && !page.isInterrupted())
        {
            if (complete)
            {
                complete = finishLayout(page, cell, bounds, rect, state);
                cell.height += bottomSpacing;
                for (int pos = cell.runStart; pos < runs.size() && pos < cell.runEnd; pos++)
                {
                    runs.get(pos).trimTrailingBreaks();
                }
            }
            if (lineMap.get(state) == null)
            {
                int lineCount = 0;
                for (int pos = cell.runStart; pos < runs.size() && pos < cell.runEnd; pos++)
                {
                    StyledRun run = runs.get(pos);
                    lineCount += run.getLineCount();
                    if (run.hasPendingBreak())
                        lineCount++;
                }
                if (complete || runs.size() > 0)
                {
                    cell.lineCount = lineCount;
                    cell.complete = complete;
                    lineMap.append(state, cell);
                }
            }
            if (fresh && segments.size() == 0)
            {
                applyMetrics(paragraphProperties.runFormat.format.fontSize);
                float indent = measureNumbering(leftIndent, rightIndent, isSelfOwned(page));
                if (indent > 0.0F)
                    lastRun.attachRunInfo(paragraphProperties.numbering, indent);
            }
            if (cell.runStart == 0)
            {
                cachedWidth = leftIndent + cell.left;
                if (runs.size() > 0)
                    cachedWidth += runs.get(0).getLineStartX(paragraphProperties);
            }
            return complete;
        }
        return false;
    }

    /**
     * Resets the line state for a fresh layout and prepares the runs; returns the bullet result on a fresh start.
     */
    private boolean beginLayout(RectF area, DocumentPage page, CellWidth cell)
    {
        int runStart = cell.runStart;
        boolean result = false;
        if (runStart == 0 || relayoutPending)
        {
            int shapeStart;
            boolean fresh;
            if (cell.runStart == 0)
            {
                runs = new ArrayList<>();
                lastRun = new StyledRun(context, paragraphProperties.paragraphMarkFormat, firstLineIndent);
                lastRun.setLeft(area.left);
                List<Run> shapes = this.shapes;
                if (shapes != null)
                {
                    shapes.clear();
                    this.shapes = null;
                }
                shapeStart = 0;
                fresh = true;
            } else {
                shapeStart = lastRun.getStartIndex();
                fresh = false;
            }
            setLayoutDirty(false);
            List<Run> shapes = this.shapes;
            if (shapes != null && shapes.size() > shapeStart)
            {
                for (int pos = this.shapes.size() - 1; pos >= shapeStart; pos--)
                {
                    this.shapes.remove(pos);
                }
            }
            List<Run> current = this.shapes;
            int shapeCount = current == null ? 0 : current.size();
            this.segments = expandGroups(prepareRuns(isSelfOwned(page), this.segments, shapeStart, shapeCount));
            List<Run> segments = this.segments;
            List<Run> laidOut = this.shapes;
            if (laidOut != null)
            {
                laidOut.addAll(segments);
            } else {
                this.shapes = new ArrayList<>(segments);
            }
            int linkedStart = 0;
            if (shapeStart > 0 && shapeStart >= this.segments.size())
            {
                linkedStart = shapeStart - this.segments.size();
            }
            collectLinked(page, parent6, null, linkedStart);
            mergeShapeText();
            if (fresh)
            {
                result = applyBullet(page, true);
            } else {
                result = false;
            }
        }
        return result;
    }

    private List<Run> applyBidiRuns(StringBuilder sb, List<Run> list)
    {
        Bidi bidi = new Bidi(sb.toString(), paragraphProperties.bidi ? 1 : 0);
        bidi.getRunCount();
        int offset = 0;
        bidi.getRunStart(0);
        int runLimit = bidi.getRunLimit(0);
        int runLevel = bidi.getRunLevel(0);
        ListIterator<Run> iterator = list.listIterator();
        int bidiRun = 0;
        while (iterator.hasNext())
        {
            Run run = iterator.next();
            do
            {
                String text = run.getText();
                if (run.getContainer() == null)
                {
                    if (run.isLineBreak())
                    {
                        text = "\u2028";
                    } else if (TextUtils.isEmpty(text)) {
                        text = "\uFFFC";
                    }
                } else {
                    text = "\uFFFC";
                }
                int end = text.length() + offset;
                Run rest = null;
                if (end < runLimit)
                {
                    run.setBidiLevel(runLevel);
                    offset = end;
                    run = null;
                } else {
                    run.setBidiLevel(runLevel);
                    if (runLimit < end)
                    {
                        // the run crosses a bidi boundary: split off the remainder
                        rest = run.split(runLimit - offset);
                        if (rest != run)
                        {
                            iterator.add(rest);
                        }
                    }
                    bidiRun++;
                    bidi.getRunStart(bidiRun);
                    int nextLimit = bidi.getRunLimit(bidiRun);
                    runLevel = bidi.getRunLevel(bidiRun);
                    run = rest;
                    offset = runLimit;
                    runLimit = nextLimit;
                }
            } while (run != null);
        }
        return list;
    }

    private boolean applyBullet(DocumentPage page, boolean canvas)
    {
        if (shapes.size() > 0)
        {
            TextNode run = shapes.get(0);
            if (shapes.size() > 1 || !TextUtils.equals(run.getRawText(), "\u000C"))
            {
                applyMetrics(run.style.fontSize);
                canvas = false;
            }
        }

        bulletIndent = measureNumbering(this.leftIndent, rightIndent, isSelfOwned(page));
        if (bulletIndent > 0)
        {
            RunFormat rs = this.paragraphProperties.numbering.format;
            rs.setFontSize(rs.format.fontSize * scaleFactor);

            lastRun.attachRunInfo(this.paragraphProperties.numbering, bulletIndent);
        }

        return canvas;
    }

    /**
     * Computes the space before the first line, reduced by the previous paragraph's space after.
     */
    private void applyIndent(DocumentPage pageWidth, ParagraphProperties lastIndent, CellWidth line2)
    {
        if (line2.runStart == 0)
        {
            firstLineIndent = this.paragraphProperties.spacingBefore;
            if (lastIndent!=null)
            {
                if (firstLineIndent >= lastIndent.spacingAfter)
                {
                    firstLineIndent -= lastIndent.spacingAfter;
                } else {
                    firstLineIndent  = 0;
                }
            } else if (this.paragraphProperties.beforeAutospacing) {
                firstLineIndent  = 0;
            }
            if (pageWidth.getPageIndex() > 0 && pageWidth.isInvisible())
            {
                firstLineIndent  = 0;
            }
        }
    }

    private RectF insetRect(RectF line, DocumentPage page, int state, float space, float vertical)
    {
        RectF paragraphRect = new RectF(line);
        if (resolvedStyle.leftInset != null)
        {
            if (!page.isVertical() || resolvedStyle.leftInset>0)
            {
                paragraphRect.left += resolvedStyle.leftInset;
                if (page.chapterIndex == 0)
                {
                    float minLeft = (page.getTag() == page)?page.getColumnWidth(getIndex2(), DocxUnitUtils.lowerTwoDigits(state)):0;
                    paragraphRect.left = Math.max(paragraphRect.left, minLeft);
                }
            }
        }
        if (resolvedStyle.rightInset != null)
        {
            if (!page.isVertical() || resolvedStyle.rightInset>0)
            {
                paragraphRect.right -= resolvedStyle.rightInset;
                if (page.chapterIndex == 0 && page.getTag() == page)
                {
                    paragraphRect.right = Math.min(paragraphRect.right, page.getTextWidth(getIndex2(), DocxUnitUtils.lowerTwoDigits(state), false));
                }
            }
        }
        paragraphRect.top += space;
        paragraphRect.bottom -= vertical;
        return paragraphRect;
    }

    private boolean isFirstRunOf(DocumentPage page, StyledRun run)
    {
        ArrayList<StyledRun> runs = this.runs;
        return runs != null && runs.size() > 0 && this.runs.get(0) == run && page.getCurrentCell() == run;
    }

    private boolean isCellOwned(DocumentPage page, float height, boolean runStart)
    {
        if (!runStart)
            return runStart;

        Object owner = page.getTag();
        boolean cellMapped = owner instanceof TxCellShape;
        if (!cellMapped && !(owner instanceof TextShape))
            return false;

        return cellMapped? !((TxCellShape)owner).isVisibleCell(): runStart;
    }

    public float computeLineAdvance(float lineExtent, StyledRun lastRun)
    {
        float baseHeight = this.paragraphProperties.lineHeight * scaleFactor;
        float lineRuleValue = lastRun.hasOverflow()?1:this.paragraphProperties.lineRuleValue;

        return LineMetrics.computeLineHeight(lineExtent, this.paragraphProperties.snapToGrid, lineRuleValue, baseHeight, this.paragraphProperties.gridPitch);
    }

    private void drawRuns(PageCanvas canvas, CellWidth line)
    {
        float lineTop = line.top;
        ArrayList<StyledRun> runs = this.runs;
        if (runs == null) return;
        for (int pos = line.runStart, length = runs.size(); pos < length && pos < line.runEnd; pos++)
        {
            StyledRun floater = runs.get(pos);

            lineTop += floater.paintRun(canvas, lineTop, paragraphProperties);
        }
    }

    public boolean layoutWithin(DocumentPage canvas, RectF line, ParagraphProperties prev, int state) {
        synchronized (lock) {
            CellWidth cell = lineMap.get(state);
            if (cell!=null && cell.height == 0)
                return false;

            return layoutRange(line, canvas, prev, state);
        }
    }

    @Override
    public void draw(PageCanvas canvases) {
        if (hidden || empty)
        {
            return;
        }

        synchronized (lock) {
            int lineState = canvases.page.getState();
            CellWidth line = lineMap.get(lineState);
            if (line == null)
                return;
            drawDecorations(canvases, lineState);

            canvases.save();
            if (scaleX != null) {
                canvases.scale(scaleX.floatValue(), scaleY.floatValue());
            } else {
                DocumentPage page = (DocumentPage) canvases.page;
                float right = line.left + line.width;
                float maxCrossRight;
                if (page.getChapterIndex() == 0 && page.getTag() == page)
                    maxCrossRight = page.getTextWidth(getIndex2(), DocxUnitUtils.lowerTwoDigits(lineState), true);
                else
                    maxCrossRight = line.left + page.getWidth();

                right = Math.max(maxCrossRight, right);

                canvases.clipRect(line.left, line.top - firstLineIndent - LINE_PADDING, right, line.height + line.top + LINE_PADDING);
            }

            drawRuns(canvases, line);

            canvases.restore();
        }
    }

    private void drawDecorations(PageCanvas canvases, int lineIdx)
    {
        if (paragraphProperties.borders == null) return;
        CellWidth slot = lineMap.get(lineIdx);
        if (slot == null) return;

        canvases.save();
        try
        {
            // border lines sit outside the text by their spacing and half their width
            float pt_top = 0, pt_left = 0, pt_right = 0, pt_bottom = 0;
            float w_top = 0, w_left = 0, w_right = 0, w_bottom = 0;
            BorderSet bb = paragraphProperties.borders;
            if ( bb != null) {
                pt_left = bb.left != null ? bb.left.space : 0;
                pt_right = bb.right != null ? bb.right.space : 0;
                pt_top = bb.top != null ? bb.top.space : 0;
                pt_bottom = bb.bottom != null ? bb.bottom.space : 0;

                w_left = (bb.left != null) ? bb.left.getWidth() : 0;
                w_right = (bb.right != null) ? bb.right.getWidth() : 0;
                w_top = (bb.top != null) ? bb.top.getWidth() : 0;
                w_bottom = (bb.bottom != null) ? bb.bottom.getWidth() : 0;
            }
            float lineHeight = slot.height - w_top - w_bottom - pt_top - (paragraphProperties.spacingAfter) - firstLineIndent;

            if (bb != null)
            {
                if (bb.left != null) {
                    float x = slot.left - w_left/2 - pt_left;
                    float y1 = slot.top - pt_top;
                    bb.left.draw(canvases, new PointF(x, y1), new PointF(x, slot.top + lineHeight));
                }
                if (bb.right != null) {
                    float x = slot.left + slot.width + pt_right + w_right/2;
                    float y1 = slot.top  - pt_top;
                    bb.right.draw(canvases, new PointF(x, y1), new PointF(x, slot.top + lineHeight));
                }
                if (bb.top != null && slot.runStart == 0) {
                    float x1 = slot.left - w_top - pt_left;
                    float y1 = slot.top  - pt_top - w_top/2;
                    bb.top.draw(canvases, new PointF(x1, y1), new PointF(slot.left  + slot.width + pt_right + w_top, y1));
                }
                if (bb.bottom != null) {
                    float x1 = slot.left - w_bottom - pt_left;
                    float y1 = slot.top + lineHeight;
                    bb.bottom.draw(canvases, new PointF(x1, y1), new PointF(slot.left  + slot.width + pt_right + w_bottom, y1));
                }
            }
        } catch (Exception e)
        {e.printStackTrace();}

        canvases.restore();
    }

    private void drawBulletImage(Canvas canvas, BulletImage markerImage, float markerHeight) {
        if (markerImage == null) return;
        Bitmap bitmap = markerImage.bitmap;
        if (bitmap == null || bitmap == null) return;

        float bitmapH = bitmap.getHeight();
        float bitmapW = bitmap.getWidth();
        float yOffset;
        if (bitmapH < markerHeight) {
            yOffset = (markerHeight - bitmapH) / 2.0f;
        } else {
            bitmapW = bitmapW * markerHeight / bitmapH;
            int scaledW = (int) bitmapW;
            int scaledH = (int) markerHeight;
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, false);
            } catch (Exception err) {
            } catch (OutOfMemoryError err) {
                String str = "TxTextParagraph drawBulletImage OutOfMemoryError:" + err.toString();
            }
            bitmapH = markerHeight;
            yOffset = 0;
        }
        canvas.translate(0, yOffset);
        canvas.clipRect(0, 0, bitmapW, bitmapH);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public boolean findRects(ArrayList<RectF> rects, int lineState, float offsetX, float offsetY, boolean annotation)
    {
        synchronized (lock) {
            CellWidth line = lineMap.get(lineState);
            ArrayList<StyledRun> runs = this.runs;
            if (runs == null || line == null) return false;
            PointF tapPt = new PointF(offsetX, offsetY);
            boolean rectsFound = false;
            int length = runs.size();
            for (int pos = line.runStart; pos < length && pos < line.runEnd; pos++) {
                TextBlock floater = runs.get(pos);

                if (!TextUtils.isEmpty(searchText))
                    rectsFound |= floater.collectMatchRects(rects, searchText, paragraphProperties, tapPt, annotation);
            }
            return rectsFound;
        }
    }

    /**
     * Decrements the offset when the run before the given line ends with a break.
     */
    public int adjustLineOffset(int line, int offset)
    {
        List<StyledRun> runs = getRuns();
        if (runs != null && runs.size() >= line && line > 0)
        {
            TextBlock run = runs.get(line - 1);
            if (run != null && run.hasPendingBreak())
                offset--;
        }
        return offset;
    }

    /**
     * Union of the rects of all line slots that belong to the given page.
     */
    public RectF getPageBounds(DocumentPage page)
    {
        synchronized (lock)
        {
            int index = 0;
            int firstState = page.computePosition(0, 0);
            int lastState = page.getLastPosition(page.getPageIndex());
            int size = lineMap.size();
            RectF bounds = null;
            if (size > 0)
            {
                int firstKey = lineMap.keyAt(0);
                int lastKey = lineMap.keyAt(lineMap.size() - 1);
                if (firstKey > lastState || lastKey < firstState)
                    return null;
                for (; index < lineMap.size(); index++)
                {
                    int key = lineMap.keyAt(index);
                    if (key >= firstState && key <= lastState)
                    {
                        CellWidth line = lineMap.get(key);
                        if (line != null)
                        {
                            ArrayList<StyledRun> runs = this.runs;
                            if (runs == null || runs.size() == 0 || line.runEnd == line.runStart)
                            {
                                if (bounds == null)
                                    bounds = new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING);
                                else
                                    bounds.union(new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING));
                                continue;
                            }
                            StyledRun run = runs.get(Math.min(runs.size() - 1, line.runEnd - 1));
                            if (run.isLeaf())
                            {
                                if (bounds == null)
                                    bounds = new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING);
                                else
                                    bounds.union(new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, line.height + line.top + LINE_PADDING));
                                continue;
                            }
                            float bottom = run.getFirstRunTop(-1.0F) + run.getEffectiveBottom(true);
                            if (bottom == 0.0F)
                                bottom = line.height + line.top + LINE_PADDING;
                            if (bounds == null)
                                bounds = new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, bottom);
                            else
                                bounds.union(new RectF(line.left, line.top - firstLineIndent - LINE_PADDING, line.left + line.width, bottom));
                        }
                    } else if (key > lastState) {
                        return bounds;
                    }
                }
            }
            return bounds;
        }
    }

    @Override
    public Background createHandler(Anchor field) {
        return null;
    }
}
