/*
 * Lays out one band of a paragraph line: single characters and embedded shapes go into horizontal
 * slots (TextLine) that an Anchor carves out of a rectangle from top to bottom. The first
 * placeChar, placeShape, prepareLines or appendToLastLine call requests the slots for a band whose
 * height is estimated from the first node. After that, findLine walks the slots forward through
 * lineCursor. Each appended node passes through addNode, which keeps the largest font size, scaled
 * size, paint, tallest shape and most shifted runs. layoutLineMetrics turns these into height,
 * baseline and extra space, and a taller result asks the anchor for new slots. reset clears the
 * per-line state between bands.
 */
package app.text.layout;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Pair;

import app.text.breaking.BreakUtils;
import breaking.DocumentContext;
import app.text.layout.chars.CharClass;
import app.docx.render.shape.Anchor;
import app.docx.render.shape.LayoutBox;
import app.docx.render.shape.Shape2;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    // Lines narrower than this are skipped when they are the first line.
    private static float MIN_LINE_WIDTH = 14.0f;
    /**
     * Line-break node recorded by placeChar; only reset clears it, and hasPendingBreak reports
     * whether one is held.
     */
    protected TextNode pendingBreak = null;
    protected DocumentContext documentContext;
    protected TextPaint paint = null;
    protected float defaultFontSize = 0.0f;
    protected float defaultLineHeight = 0.0f;
    /**
     * Largest font size among the text nodes passed to addNode; null means unset, but reset sets
     * it to 0 rather than null.
     */
    protected Float runFontSize = null;
    protected Float runLineHeight = null;
    /**
     * Node with a negative offset and the largest font size among those seen; computeExtraSpace
     * measures how far it rises above the line.
     */
    protected TextNode raisedRun = null;
    protected TextNode loweredRun = null;
    /**
     * Line height before leading, computed by layoutLineMetrics and used as the floor in
     * measureNodeLineHeight.
     */
    protected float baseLineHeight = 0.0f;
    /**
     * Total extra space for raised and lowered runs; extraAbove is the part of it that sits above
     * the line (see computeExtraSpace).
     */
    protected float extraSpace = 0.0f;
    protected float extraAbove = 0.0f;
    /**
     * Tallest indent height of any shape node added since the last full reset.
     */
    protected float maxShapeHeight = 0.0f;
    /**
     * Leading that computeLeading adds for a shape taller than the text height; 0 when no shape is
     * taller.
     */
    protected float lineHeight = 0.0f;
    protected float lineGap = 0.0f;
    /**
     * Slots returned by the anchor for the current band; null until the first node is placed or
     * after a full reset.
     */
    protected TextLine[] lines = null;
    protected int startIndex = 0;
    protected int endIndex = 0;
    /**
     * trimmed is set when a break point is moved back or the slots are re-laid out; dirty makes
     * the next reset wipe all metrics.
     */
    protected boolean trimmed = false;
    protected boolean dirty = false;
    /**
     * Height of the line up to the baseline area, without extraSpace; getEffectiveBottom adds
     * extraSpace to it.
     */
    protected float baselineOffset = 0.0f;
    public float top = 0.0f;
    public float bottom = 0.0f;
    /**
     * Index of the first slot findLine still considers; it only moves forward within a band, so
     * earlier slots are never reused.
     */
    protected int lineCursor = 0;
    /**
     * Set by appendShape when the anchor clips and the shape's container is not the root; it
     * forces spacing 1 in the metric methods.
     */
    protected boolean overflowed = false;
    protected float indent = 0.0f;
    protected float lineSpacing = 0.0f;
    protected float baseline = 0.0f;

    public void setAutoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
    }

    /**
     * Sets each slot's cursor to position minus that slot's remainingWidth value, e.g. position
     * 100 and a value of 30 give a cursor of 70.
     */
    public void offsetRuns(float position) {
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null) {
            for (TextLine textLine : textLineArr) {
                textLine.setCursor(Float.valueOf(position - textLine.remainingWidth()));
            }
        }
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * paint is null after reset until addNode adopts a node's paint, so this and the other paint
     * readers need a node placed first.
     */
    public float getDescent() {
        return this.paint.descent();
    }

    public float getContentWidth() {
        return this.baseLineHeight;
    }

    public float getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Returns the left edge of the first slot that is at least MIN_LINE_WIDTH wide or unbounded,
     * so a narrow sliver at the start is ignored; 0 when no slot qualifies.
     */
    public float getLeadingOffset() {
        TextLine[] textLineArr = this.lines;
        if (textLineArr == null || textLineArr.length <= 0) {
            return 0.0f;
        }
        int i = 0;
        while (true) {
            TextLine[] textLineArr2 = this.lines;
            if (i >= textLineArr2.length) {
                return 0.0f;
            }
            TextLine textLine = textLineArr2[i];
            if (textLine.getWidth() >= MIN_LINE_WIDTH || textLine.isUnbounded()) {
                return textLine.leftEdge;
            }
            i++;
        }
    }

    /**
     * baseline plus the part of the extra space needed above the line, as set by
     * layoutLineMetrics.
     */
    public float getTextBottom() {
        return this.baseline + this.extraAbove;
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * Falls back to defaultFontSize only while no slot is unbounded; once addNode or reset has set
     * runFontSize, that value wins.
     */
    public float getLeftEdge() {
        Float f = this.runFontSize;
        if (f != null) {
            return f.floatValue();
        }
        return allRunsFit() ? this.defaultFontSize : 0.0f;
    }

    /**
     * With an unbounded slot and no run height set, uses the scaled size of that slot's last run,
     * or 20 when the run is a shape or the slot has none.
     */
    public float getTopEdge() {
        Float f = this.runLineHeight;
        if (f != null) {
            return f.floatValue();
        }
        if (allRunsFit()) {
            return this.defaultLineHeight;
        }
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null && textLineArr.length > 0) {
            for (int i = 0; i < this.lines.length; i++) {
                TextLine textLine = this.lines[i];
                if (textLine.isUnbounded()) {
                    TextNode lastRun = textLine.getLastRun();
                    return (lastRun == null || lastRun.getContainer() != null) ? 20.0f : lastRun.style.scaledSize;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Sums the remainingWidth values of all slots; placeChar uses it to find the x position of the
     * next tab.
     */
    public float getTotalRunWidth() {
        float f = 0.0f;
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; i++) {
                f += this.lines[i].remainingWidth();
            }
        }
        return f;
    }

    public float getIndent() {
        return this.indent;
    }

    /**
     * Concatenates the text of every slot in array order, which is right to left after
     * reverseRuns.
     */
    public String getText() {
        String str = "";
        if (this.lines != null) {
            int i = 0;
            while (i < this.lines.length) {
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(this.lines[i].getText());
                str = sb.toString();
                i++;
            }
        }
        return str;
    }

    public float getFontHeight() {
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Slots are always cleared from the anchor. The metrics are wiped only when a placement marked
     * the block dirty or the caller forces it, so a clean reset keeps the slots and heights for
     * reuse but restarts the slot search and drops the paint.
     */
    public void reset(Anchor anchor, boolean force) {
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null && textLineArr.length > 0) {
            for (TextLine textLine : textLineArr) {
                textLine.clear(anchor);
            }
        }
        if (this.dirty || force) {
            this.overflowed = false;
            this.lines = null;
            this.lineHeight = 0.0f;
            this.maxShapeHeight = 0.0f;
            // Run size and height become 0, not null, so getLeftEdge and getTopEdge return 0
            // rather than their defaults until addNode sets them again.
            this.runFontSize = Float.valueOf(0.0f);
            this.runLineHeight = Float.valueOf(0.0f);
            this.raisedRun = null;
            this.loweredRun = null;
            this.extraSpace = 0.0f;
            this.extraAbove = 0.0f;
            this.baselineOffset = 0.0f;
        }
        this.pendingBreak = null;
        this.dirty = false;
        this.paint = null;
        this.lineCursor = 0;
    }

    protected boolean autoWrap = true;
    protected boolean rightToLeft;
    protected float maxWidth = 0.0f;

    /**
     * Returns the first run of the first unbounded slot, or null when every slot is bounded; any
     * exception is printed and also yields null.
     */
    public TextNode findBreakSegment() {
        try {
            if (this.lines != null && this.lines.length > 0) {
                int i = 0;
                while (i < this.lines.length) {
                    TextLine textLine = this.lines[i];
                    if (!textLine.isUnbounded()) {
                        i++;
                    } else {
                        return textLine.getFirstRun();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public float getFirstRunX() {
        TextLine[] textLineArr = this.lines;
        return (textLineArr == null || textLineArr.length <= 0) ? 0.0f : textLineArr[0].leftEdge;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public boolean hasOverflow() {
        return this.overflowed;
    }

    /**
     * True when there are no slots yet, or when none of them is unbounded.
     */
    public boolean allRunsFit() {
        if (this.lines == null) {
            return true;
        }
        for (int i = 0; i < this.lines.length; i++) {
            if (this.lines[i].isUnbounded()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPendingBreak() {
        return this.pendingBreak != null;
    }

    public boolean isTrimmed() {
        return this.trimmed;
    }

    /**
     * Bidi reordering happens only for right-to-left text and works slot by slot.
     */
    public void relayoutRuns() {
        if (this.rightToLeft) {
            TextLine[] textLineArr = this.lines;
            if (textLineArr != null) {
                for (TextLine textLine : textLineArr) {
                    textLine.reorderBidi();
                }
            }
        }
    }

    private boolean isCjkChar(char c) {
        return BreakUtils.isCjkLetter(c) || BreakUtils.isCjkPunctuation(c);
    }

    /**
     * Reverses the slot order in place so right-to-left text fills the rightmost slot first; with
     * 3 slots, 0 and 2 swap and 1 stays.
     */
    private void reverseRuns() {
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null && textLineArr.length > 0) {
            for (int i = 0; i < this.lines.length / 2; i++) {
                TextLine[] textLineArr2 = this.lines;
                TextLine textLine = textLineArr2[i];
                textLineArr2[i] = textLineArr2[(textLineArr2.length - 1) - i];
                textLineArr2[(textLineArr2.length - 1) - i] = textLine;
            }
        }
    }

    public void trimTrailingBreaks() {
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null) {
            for (int i = textLineArr.length - 1; i >= 0 && this.lines[i].endsWithBreak(); i--) {
            }
        }
    }

    /**
     * Reuses the current full line height, when it is positive, for a node that cannot raise the
     * line: an unshifted text node smaller than the current top edge, or a shape lower than the
     * tallest one so far; otherwise measures the node.
     */
    private float estimateLineHeight(ParagraphProperties context, float size, TextNode node) {
        RunFormat style;
        if (node != null) {
            style = node.style;
        } else {
            style = context.runFormat;
        }
        float styleHeight = style.scaledSize;
        float shift = style.format.position;
        if (node != null && shift == 0.0f && (node.getContainer() != null && node.getIndentHeight() < this.maxShapeHeight
                || node.getContainer() == null && styleHeight < getTopEdge())) {
            float current = getEffectiveBottom(true);
            if (current > 0.0f) {
                return current;
            }
        }
        return measureNodeLineHeight(context, size, node);
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * x of the first slot after its alignment offset, plus the paragraph indent even when there
     * are no slots.
     */
    public float getLineStartX(ParagraphProperties context) {
        TextLine[] textLineArr = this.lines;
        float x;
        if (textLineArr != null && textLineArr.length > 0) {
            TextLine textLine = textLineArr[0];
            x = textLine.alignOffset(context) + textLine.leftEdge;
        } else {
            x = 0.0f;
        }
        return x + this.indent;
    }

    public int getCharCount() {
        if (this.lines == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < this.lines.length; i++) {
            count += this.lines[i].getCharCount();
        }
        return count;
    }

    // Moves the break point back before a run of CJK characters.
    public boolean backtrackCjkBreak(char c) {
        // Needs more than one placed character and a CJK incoming character. The scan starts at
        // the slot just before lineCursor, walks its runs from last to first and each run's
        // characters from end to start, with end inclusive.
        if (this.lines != null && getCharCount() != 1 && isCjkChar(c)) {
            int i = Math.min(this.lineCursor, this.lines.length) - 1;
            RunSpan next = null;
            boolean found = false;
            for (; i >= 0; i--) {
                List<RunSpan> segments = this.lines[i].getRuns();
                int j = segments.size() - 1;
                while (j >= 0) {
                    RunSpan segment = segments.get(j);
                    String text = segment.node.getText();
                    int k = segment.end;
                    while (k >= segment.start) {
                        // The first non-CJK character ends the scan. If it was the very last
                        // character, found is still false and nothing moves; otherwise the break
                        // goes just after it, e.g. "ab中文" puts lineIndex at 2 so "中文" moves to the
                        // next line together with c.
                        if (!isCjkChar(text.charAt(k))) {
                            if (found) {
                                // A non-CJK character at the very start of the first slot means
                                // only that one character would stay, so no break point is set.
                                if (i == 0 && j == 0 && k == segment.start) {
                                    return false;
                                }
                                // When the non-CJK character ends its run, the break belongs at
                                // the start of the following run rather than past the end of this
                                // one.
                                if (k == segment.end) {
                                    if (next != null) {
                                        next.node.lineIndex = next.start;
                                    } else {
                                        segment.node.lineIndex = k;
                                    }
                                } else {
                                    segment.node.lineIndex = k + 1;
                                }
                                this.trimmed = true;
                                this.dirty = true;
                            }
                            return found;
                        }
                        k--;
                        found = true;
                    }
                    j--;
                    next = segment;
                    found = true;
                }
            }
        }
        // Returns false when every scanned character is CJK, leaving the break where it was.
        return false;
    }

    /**
     * Sums each slot's getLength, which can differ from getCharCount.
     */
    public int getItemCount() {
        if (this.lines == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < this.lines.length; i++) {
            count += this.lines[i].getLength();
        }
        return count;
    }

    public void clearTrimmed() {
        this.trimmed = false;
    }

    public float getFirstRunTop(float fallback) {
        TextLine[] textLineArr = this.lines;
        return textLineArr != null && textLineArr.length > 0 ? textLineArr[0].top : fallback;
    }

    public void setIndent(float indent) {
        this.indent = indent;
    }

    /**
     * When a lowered run reaches below the line (extraSpace beyond extraAbove), the bottom is
     * measured from that run's paint or shape height; otherwise from the block paint and the
     * tallest shape.
     */
    private float measureBottom(ParagraphProperties context) {
        float textBottom = getTextBottom();
        float below = this.extraSpace - this.extraAbove;
        float shapeHeight = 0.0f;
        if (below > 0.0f) {
            TextNode lowered = this.loweredRun;
            if (lowered != null) {
                lowered.getHeight();
                TextPaint textPaint = null;
                if (this.loweredRun.getContainer() != null) {
                    shapeHeight = this.loweredRun.getContainer().getHeight();
                } else {
                    textPaint = this.loweredRun.paint;
                }
                return addDescent(context, textBottom + below, textPaint, shapeHeight);
            }
        }
        return addDescent(context, textBottom, this.paint, this.maxShapeHeight);
    }

    /**
     * With a character, each slot is asked whether that character fits; without one, only the
     * width is checked. On success lineCursor moves to the chosen slot. On failure it is set past
     * the end, so every later call fails until the slots are rebuilt.
     */
    TextLine findLine(float width, Integer ch) {
        if (ch != null) {
            char c = (char) ch.intValue();
            for (int index = this.lineCursor; index < this.lines.length; index++) {
                TextLine textLine = this.lines[index];
                if ((index != 0 || !(textLine.getWidth() <= MIN_LINE_WIDTH)) && textLine.fitsChar(c, width)) {
                    this.lineCursor = index;
                    return textLine;
                }
            }
        } else {
            for (int index = this.lineCursor; index < this.lines.length; index++) {
                TextLine textLine = this.lines[index];
                if ((index != 0 || !(textLine.getWidth() <= MIN_LINE_WIDTH)) && textLine.fits(width)) {
                    this.lineCursor = index;
                    return textLine;
                }
            }
        }
        this.lineCursor = this.lines.length;
        return null;
    }

    private boolean isTab(String s) {
        return s != null && s.length() == 1 && s.charAt(0) == '\t';
    }

    /**
     * Recomputes the line metrics from what addNode has gathered and returns the full height
     * including extra space. Overflow forces spacing 1; spacing 0 skips leading and extra space.
     */
    public float layoutLineMetrics(ParagraphProperties context, float size) {
        float scaledSize = context.lineHeight;
        float spacing;
        if (hasOverflow()) {
            spacing = 1.0f;
        } else {
            spacing = context.lineRuleValue;
        }
        this.baseLineHeight = LineMetrics.computeLineHeight(getTopEdge(), context.snapToGrid, spacing, scaledSize, context.gridPitch);
        updateLineHeight(context, this.baseLineHeight);
        // Assigns baselineOffset and height together; with spacing, the leading from
        // updateLineHeight is added on top of the base height.
        float height = this.baselineOffset = this.baseLineHeight;
        if (spacing != 0.0f) {
            this.baselineOffset = height + this.lineHeight;
        }
        float offset = getEffectiveBottom(false);
        this.baseline = computeBaseline(context, null, offset);
        if (spacing != 0.0f) {
            float[] extra = computeExtraSpace(context, null, this.baseline, offset);
            this.extraSpace = extra[0];
            this.extraAbove = extra[1];
        }
        float full = getEffectiveBottom(true);
        // With grid snapping, a full height that differs from the base height is snapped. If
        // snapping changes it, leading, baseline and extra space are recomputed for the snapped
        // value.
        if (spacing != 0.0f && context.snapToGrid && this.baseLineHeight != full) {
            float snapped = LineMetrics.snapToGrid(full, context.gridPitch);
            if (snapped != full) {
                updateLineHeight(context, snapped);
                this.baseline = computeBaseline(context, null, snapped);
                float[] extra = computeExtraSpace(context, null, this.baseline, snapped);
                this.extraSpace = extra[0];
                this.extraAbove = extra[1];
                // Keeps getEffectiveBottom(true) equal to the snapped height: snapped 30 and extra
                // space 4 give a baselineOffset of 26.
                this.baselineOffset = snapped - this.extraSpace;
            }
        }
        float result = getEffectiveBottom(true);
        // With an unbounded slot and positive spacing, maxWidth becomes the smaller of
        // measureBottom and the full height; otherwise it is the full height.
        if (!allRunsFit() && !(spacing <= 0.0f)) {
            this.maxWidth = measureBottom(context);
            this.maxWidth = Math.min(this.maxWidth, result);
        } else {
            this.maxWidth = result;
        }
        return result;
    }

    /**
     * Same test as findLine but starts at the given index and leaves lineCursor unchanged, so it
     * can probe ahead without consuming slots.
     */
    TextLine findLineFrom(float width, Integer ch, int index) {
        if (ch != null) {
            char c = (char) ch.intValue();
            for (; index < this.lines.length; index++) {
                TextLine textLine = this.lines[index];
                if ((index != 0 || !(textLine.getWidth() <= MIN_LINE_WIDTH)) && textLine.fitsChar(c, width)) {
                    return textLine;
                }
            }
            return null;
        }
        for (; index < this.lines.length; index++) {
            TextLine textLine = this.lines[index];
            if ((index != 0 || !(textLine.getWidth() <= MIN_LINE_WIDTH)) && textLine.fits(width)) {
                return textLine;
            }
        }
        return null;
    }

    /**
     * Non-zero only when some slot is unbounded; allRunsFit being false also means lines is
     * non-null, so lines[0] exists here.
     */
    public float getFirstLineX(ParagraphProperties context) {
        float x;
        if (!allRunsFit()) {
            TextLine textLine = this.lines[0];
            x = textLine.alignOffset(context) + textLine.leftEdge;
        } else {
            x = 0.0f;
        }
        return x;
    }

    // Moves the break point back according to the character classes around it.
    public boolean backtrackBreak(char c) {
        // The incoming character's class decides the walk. The walk starts at the slot before
        // lineCursor and goes backward through runs and characters, ends inclusive. The entry
        // value of trimmed is kept so a failed search can restore it.
        if (this.lines != null && getCharCount() != 1) {
            int charClass = CharClass.classify(c);
            boolean wasTrimmed = this.trimmed;
            int i = Math.min(this.lineCursor, this.lines.length) - 1;
            RunSpan next = null;
            TextNode candidate = null;
            int candidateIndex = -1;
            for (; i >= 0; i--) {
                List<RunSpan> segments = this.lines[i].getRuns();
                int j = segments.size() - 1;
                while (j >= 0) {
                    RunSpan segment = segments.get(j);
                    for (int k = segment.end; k >= segment.start; k--) {
                        String text = segment.node.getText();
                        int current;
                        if (text == null) {
                            current = 0;
                        } else {
                            current = CharClass.classify(text.charAt(k));
                        }
                        // For an incoming class 2 character, class 2 characters are passed over.
                        // The first other character that is not the very first of the block
                        // becomes the candidate, and its class replaces charClass for the rest of
                        // the walk.
                        if (charClass == 2) {
                            if (current != 2 && (k > segment.start || j > 0 || i > 0)) {
                                candidate = segment.node;
                                this.trimmed = true;
                                this.dirty = true;
                                candidateIndex = k;
                                charClass = current;
                            }
                        } else if (current != 1 || k <= segment.start && j <= 0) {
                            if (k == segment.end) {
                                // Stopping on the last character of the last run means no earlier
                                // break was found; a pending candidate is applied and the earlier
                                // trimmed state is returned.
                                if (next == null) {
                                    if (this.trimmed && candidate != null) {
                                        candidate.lineIndex = candidateIndex;
                                    }
                                    return this.trimmed;
                                }
                                this.trimmed = true;
                                this.dirty = true;
                                next.node.lineIndex = next.start;
                            } else {
                                this.trimmed = true;
                                this.dirty = true;
                                segment.node.lineIndex = k + 1;
                            }
                            return true;
                        }
                    }
                    j--;
                    next = segment;
                }
            }
            // Nothing matched, so trimmed returns to its entry value and dirty is cleared so reset
            // keeps the metrics.
            this.trimmed = wasTrimmed;
            this.dirty = false;
        }
        return false;
    }

    // Places one character of the node; returns true when the line has to break.
    public boolean placeChar(TextNode node, int index, float advance, Anchor anchor, ParagraphProperties context,
                             float left, float right, float startY) {
        if (anchor.isHidden()) {
            return false;
        }
        // The first call in a band creates the slots for a band from startY down by the estimated
        // height, and only that first character gets the indent added to the width it needs.
        float size = BreakUtils.scaledFontSize(node.style.fontSize, node.getFontSize());
        float indentOffset;
        if (this.lines == null) {
            indentOffset = this.indent;
            this.top = startY;
            this.bottom = startY + estimateLineHeight(context, size, node);
            int mode = context.hasGridLayout() ? 2 : 3;
            this.lines = anchor.layoutLines(new LayoutBox(new RectF(left, this.top, right, this.bottom), this.lineGap, mode, false), (Object) null);
            if (this.rightToLeft) {
                reverseRuns();
            }
        } else {
            indentOffset = 0.0f;
        }
        // Letter spacing is added unless BreakUtils says this character skips it.
        float width = advance + (BreakUtils.skipsLetterSpacing(node.getText(), index) ? 0.0f : node.style.format.spacing);
        String text = node.getText();
        boolean breakLine;
        int failed;
        // A line-break node is recorded on the last slot, but it only counts toward the metrics
        // while every slot is bounded. It always ends the line and turns auto-wrap off.
        if (node.isLineBreak()) {
            context.clearTabState();
            context.tabIndex = 0;
            if (allRunsFit()) {
                TextLine[] textLineArr = this.lines;
                if (textLineArr != null && textLineArr.length > 0) {
                    textLineArr[textLineArr.length - 1].setDeepestRun(node);
                }
                addNode(node);
            }
            this.pendingBreak = node;
            this.autoWrap = false;
            breakLine = true;
            failed = 0;
        } else if (node.lineIndex != index || allRunsFit()) {
            if (isTab(text)) {
                context.clearTabState();
                if (allRunsFit()) {
                    addNode(node);
                }
                int tabCount = context.tabs.size();
                // x is where the tab starts: first slot's left edge plus the width already placed
                // plus any indent.
                float x = getFirstRunX() + getTotalRunWidth() + indentOffset;
                int tab = context.tabIndex;
                if (tab < tabCount) {
                    for (; tab < tabCount; tab++) {
                        TabStop tabStop = context.tabs.get(tab);
                        float stop = tabStop.position + this.lineSpacing;
                        // Picks the first remaining tab stop, shifted by lineSpacing, that lies
                        // more than 0.001 past x. Its width is the gap, cut off at right, and its
                        // alignment is stored in context for the text that follows.
                        if (x < stop) {
                            float gap = stop - x;
                            if (gap > 0.001f) {
                                if (tabStop != null) {
                                    context.tabAlignment = tabStop.alignment;
                                    node.layout = tabStop;
                                    context.tabNode = node;
                                    width = stop > right ? right - x : gap;
                                    context.tabRemaining = width;
                                    context.tabIndex = tab + 1;
                                }
                                break;
                            }
                        }
                    }
                    // No usable stop: advance to the next multiple of the default tab width, e.g.
                    // x 50 with width 36 gives 72 - 50 = 22.
                    if (tab == tabCount) {
                        int tabWidth = context.defaultTabWidth;
                        width = ((int) (x / tabWidth) + 1) * tabWidth - x;
                    }
                } else {
                    int tabWidth = context.defaultTabWidth;
                    width = ((int) (x / tabWidth) + 1) * tabWidth - x;
                }
                TextLine textLine = findLine(width + indentOffset, Integer.valueOf(node.getText().charAt(index)));
                if (textLine == null) {
                    breakLine = false;
                    failed = 1;
                } else {
                    float lineTop = textLine.top;
                    textLine.advance(indentOffset);
                    appendChar(textLine, node, index, width);
                    float needed = layoutLineMetrics(context, size);
                    float available = this.bottom - this.top;
                    // When the line now needs more height than the band by over 0.001, the band is
                    // extended from this slot's top and the slots are requested again. If they
                    // differ, they replace the old ones, trimmed is set, and false is returned
                    // without a break.
                    if (needed > available && needed - available > 0.001f) {
                        this.top = lineTop;
                        this.bottom = lineTop + needed;
                        TextLine[] relaid = anchor.layoutLines(new LayoutBox(new RectF(left, this.top, right, this.bottom), this.lineGap, false), (Object) null);
                        if (!TextLine.sameLayout(this.lines, relaid)) {
                            this.lines = relaid;
                            this.trimmed = true;
                            return false;
                        }
                    }
                    breakLine = false;
                    failed = 0;
                }
            } else {
                // Under a right or center tab, characters before the node's cursor index ask for
                // zero width, so they always find a slot while the tab shrinks to make room.
                TextLine textLine = findLine((context.tabRemaining > 0.0f && context.tabAlignment != null
                                && (!node.isCursorValid() || index < node.cursorIndex)
                                && (context.tabAlignment.equalsIgnoreCase("right") || context.tabAlignment.equalsIgnoreCase("center")) ? 0.0f : width) + indentOffset,
                        Integer.valueOf(node.getText().charAt(index)));
                if (textLine == null) {
                    breakLine = false;
                    failed = 1;
                } else {
                    textLine.advance(indentOffset);
                    appendChar(textLine, node, index, width);
                    float lineTop = textLine.top;
                    float needed = layoutLineMetrics(context, size);
                    float available = this.bottom - this.top;
                    if (needed > available && needed - available > 0.001f) {
                        this.top = lineTop;
                        this.bottom = lineTop + needed;
                        TextLine[] relaid = anchor.layoutLines(new LayoutBox(new RectF(left, this.top, right, this.bottom), this.lineGap, false), (Object) null);
                        if (!TextLine.sameLayout(this.lines, relaid)) {
                            this.lines = relaid;
                            this.trimmed = true;
                            return false;
                        }
                    }
                    // Spaces after a right or center tab are only accumulated in tabPending; the
                    // next non-space applies them. Right alignment shifts by the full pending
                    // width, center by half of it.
                    if (context.tabRemaining > 0.0f && context.tabAlignment != null) {
                        if (node.getText().charAt(index) == ' ') {
                            context.tabPending += width;
                        } else if (context.tabAlignment.equalsIgnoreCase("right")) {
                            alignToTab(textLine, node, index, context.tabPending + width, context);
                        } else if (context.tabAlignment.equalsIgnoreCase("center")) {
                            alignToTab(textLine, node, index, (context.tabPending + width) / 2.0f, context);
                        }
                    }
                    breakLine = false;
                    failed = 0;
                }
            }
        } else {
            context.clearTabState();
            context.tabIndex = 0;
            breakLine = true;
            failed = 0;
        }
        if (failed != 0) {
            if (allRunsFit()) {
                // While all slots are bounded, the block moves down below the first slot plus 1
                // and lineGap, then retries by recursion. If there is just one full-width slot,
                // the character is forced into it, so the recursion always ends.
                if (this.lines[0].getWidth() != right - left) {
                    float nextY = Math.max(this.lines[0].bottom, this.top) + 1.0f + this.lineGap;
                    this.lines = null;
                    this.lineCursor = 0;
                    placeChar(node, index, width, anchor, context, left, right, nextY);
                } else {
                    this.lines[0].advance(indentOffset);
                    appendChar(this.lines[0], node, index, width);
                }
            } else {
                // With an unbounded slot, a character that fits nowhere breaks the line unless it
                // is an ASCII or ideographic space, which can hang at the line end.
                String ch = node.getText().substring(index, index + 1);
                if (!ch.equals(" ") && !ch.equals("\u3000")) {
                    breakLine = true;
                }
            }
            this.autoWrap = false;
        }
        return breakLine;
    }

    /**
     * A null node just takes the full block metrics. A shape is measured with the paragraph run
     * format and a nominal text height of 20 plus its indent height.
     */
    private float measureNodeLineHeight(ParagraphProperties context, float size, TextNode node) {
        if (node == null) {
            return layoutLineMetrics(context, size);
        }
        RunFormat style;
        if (node.getContainer() != null) {
            style = context.runFormat;
        } else {
            style = node.style;
        }
        Shape2 container = node.getContainer();
        float noExtra = 0.0f;
        float shapeHeight;
        if (container != null) {
            shapeHeight = node.getIndentHeight();
        } else {
            shapeHeight = 0.0f;
        }
        float spacing;
        if (hasOverflow()) {
            spacing = 1.0f;
        } else {
            spacing = context.lineRuleValue;
        }
        float height = getEffectiveBottom(false);
        float base = this.baseLineHeight;
        // The height is only recomputed when there is none yet, or the node can raise the line:
        // larger text, a shifted run, or a taller shape. Otherwise the current height stands.
        if (height == 0.0f || style.scaledSize > getTopEdge() || node.getOffset() != 0.0f || shapeHeight > this.maxShapeHeight) {
            float styleHeight = style.scaledSize;
            float effectiveHeight = node.getContainer() != null ? 20.0f : styleHeight;
            float scaledSize = context.lineHeight;
            float computed = LineMetrics.computeLineHeight(effectiveHeight, context.snapToGrid, spacing, scaledSize, context.gridPitch);
            base = Math.max(this.baseLineHeight, computed);
            float leading = computeLeading(context, base, Math.max(shapeHeight, this.maxShapeHeight));
            if (spacing != 0.0f) {
                height = Math.max(leading + base, height);
            } else {
                height = Math.max(base, height);
            }
        }
        float nodeBaseline = computeBaseline(context, node, height);
        float total = height + (spacing != 0.0f ? computeExtraSpace(context, node, nodeBaseline, height)[0] : noExtra);
        // Grid snapping applies only with spacing, and only when the total differs from the base
        // height.
        return spacing != 0.0f && context.snapToGrid && base != total ? LineMetrics.snapToGrid(total, context.gridPitch) : total;
    }

    // Returns the total extra space and the part of it needed above the line.
    private float[] computeExtraSpace(ParagraphProperties context, TextNode node, float nodeBaseline, float height) {
        // The node is tried as the raised run when its offset is negative and as the lowered run
        // otherwise, including offset 0, but only if its font is larger than the current one.
        // Fields are not changed here.
        TextNode raised = this.raisedRun;
        TextNode lowered = this.loweredRun;
        float extra = 0.0f;
        if (node != null) {
            float offset = node.getOffset();
            float fontSize = node.getFontSize();
            if (offset < 0.0f) {
                TextNode current = this.raisedRun;
                if (current == null || fontSize > current.getFontSize()) {
                    raised = node;
                }
            } else {
                TextNode current = this.loweredRun;
                if (current == null || fontSize > current.getFontSize()) {
                    lowered = node;
                }
            }
        }
        float raisedTop;
        float above;
        // A raised run whose top, taken as its baseline capped at height minus its height plus its
        // negative offset, falls above 0 needs that much space above. Example: baseline 20, run
        // height 16, offset -8 gives -4, so extra and above are both 4.
        if (raised != null
                && (raisedTop = Math.min(getRunBaseline(context, nodeBaseline, raised), height)
                - (raised.getContainer() != null ? raised.getContainer().getHeight() : raised.getHeight())
                + raised.getOffset()) < 0.0f) {
            extra = -raisedTop;
            above = extra;
        } else {
            above = 0.0f;
        }
        if (lowered != null) {
            // A lowered run whose baseline plus offset passes the line height adds the excess to
            // the extra space, but not to the part above.
            float loweredBottom = Math.min(getRunBaseline(context, nodeBaseline, lowered), height) + lowered.getOffset();
            if (loweredBottom > height) {
                extra += loweredBottom - height;
            }
        }
        return new float[]{extra, above};
    }

    /**
     * Shifts text right by growing its run and takes the same amount from the tab's width, never
     * below 0. Remaining 40 and shift 15 leave the tab 25 wide, so the text ends up right- or
     * center-aligned at the stop.
     */
    public void alignToTab(TextLine textLine, TextNode node, int index, float shift, ParagraphProperties context) {
        textLine.extendRun(node, index, shift);
        context.tabRemaining -= shift;
        if (context.tabRemaining < 0.0f) {
            context.tabRemaining = 0.0f;
        }
        TextNode tabNode = context.tabNode;
        if (tabNode != null) {
            RunSpan segment = tabNode.cursor;
            if (segment != null) {
                segment.setWidthAt(0, context.tabRemaining);
            }
        }
        context.tabPending = 0.0f;
    }

    private void appendChar(TextLine textLine, TextNode node, int index, float width) {
        textLine.appendChars(node, index, width, true);
        addNode(node);
    }

    /**
     * Marks the block overflowed when the anchor clips and the shape's container is not the root;
     * the metric methods then use spacing 1.
     */
    private void appendShape(TextLine textLine, TextNode node, float width, boolean wrapped, boolean clip) {
        if (clip && !node.getContainer().isRoot()) {
            this.overflowed = true;
        }
        textLine.appendRun(node, Float.valueOf(width), wrapped);
        addNode(node);
    }

    /**
     * Same shrinking of the tab as alignToTab, but tabPending is left as it is.
     */
    public void alignShapeToTab(TextLine textLine, TextNode node, float shift, ParagraphProperties context) {
        textLine.addSpace(node, Float.valueOf(shift));
        context.tabRemaining -= shift;
        if (context.tabRemaining < 0.0f) {
            context.tabRemaining = 0.0f;
        }
        TextNode tabNode = context.tabNode;
        if (tabNode != null) {
            RunSpan segment = tabNode.cursor;
            if (segment != null) {
                segment.setWidthAt(0, context.tabRemaining);
            }
        }
    }

    // Places an embedded shape; returns true when the line has to break.
    public boolean placeShape(TextNode node, Anchor anchor, ParagraphProperties context, RectF bounds) {
        // Works like placeChar for a shape. The band start comes from bounds.top, and the shape's
        // container width is the width it needs.
        float left = bounds.left;
        float right = bounds.right;
        float boxTop = bounds.top;
        float width = node.getContainer().getWidth();
        float size = BreakUtils.scaledFontSize(node.style.fontSize, node.getFontSize());
        TextLine[] textLineArr = this.lines;
        boolean breakLine = false;
        float indentOffset;
        if (textLineArr == null) {
            indentOffset = this.indent;
            this.top = boxTop;
            this.bottom = boxTop + estimateLineHeight(context, size, node);
            this.lines = anchor.layoutLines(new LayoutBox(new RectF(left, this.top, right, this.bottom), this.lineGap, false), (Object) null);
        } else {
            indentOffset = 0.0f;
        }
        // A shape whose break index is 0 while some slot is unbounded ends the line at once.
        if (node.lineIndex == 0 && !allRunsFit()) {
            breakLine = true;
        } else {
            String alignment;
            float needed;
            if (context.tabRemaining > 0.0f && (alignment = context.tabAlignment) != null
                    && (alignment.equalsIgnoreCase("right") || context.tabAlignment.equalsIgnoreCase("center"))) {
                needed = 0.0f;
            } else {
                needed = width;
            }
            TextLine textLine = findLine(needed + indentOffset, null);
            if (textLine != null) {
                textLine.advance(indentOffset);
                if (context.tabRemaining > 0.0f) {
                    String tabAlignment = context.tabAlignment;
                    if (tabAlignment != null) {
                        if (tabAlignment.equalsIgnoreCase("right")) {
                            alignShapeToTab(textLine, node, width, context);
                        } else if (context.tabAlignment.equalsIgnoreCase("center")) {
                            alignShapeToTab(textLine, node, width / 2.0f, context);
                        }
                    }
                }
                appendShape(textLine, node, width, false, anchor.clipsOverflow());
                float lineTop = textLine.top;
                // Line metrics are recomputed only for a shape taller than the tallest one so far
                // or a shifted one; other shapes cannot raise the line.
                if (node.getContainer().getHeight() > this.maxShapeHeight || node.getOffset() != 0.0f) {
                    float lineNeeded = layoutLineMetrics(context, size);
                    float available = this.bottom - this.top;
                    if (lineNeeded > available && lineNeeded - available > 0.001f) {
                        this.top = lineTop;
                        this.bottom = lineTop + lineNeeded;
                        TextLine[] relaid = anchor.layoutLines(new LayoutBox(new RectF(left, this.top, right, this.bottom), this.lineGap, false), (Object) null);
                        if (!TextLine.sameLayout(this.lines, relaid)) {
                            this.lines = relaid;
                            this.trimmed = true;
                            return false;
                        }
                    }
                }
            } else {
                // With all slots bounded, the shape either retries one step lower in a 1-unit-high
                // box or is forced into a single full-width slot. Either way the result is no
                // break.
                breakLine = true;
                if (allRunsFit()) {
                    if (this.lines[0].getWidth() != right - left) {
                        float nextY = Math.max(this.lines[0].bottom, this.top) + 1.0f + this.lineGap;
                        this.lines = null;
                        this.lineCursor = 0;
                        placeShape(node, anchor, context, new RectF(left, nextY, right, 1.0f + nextY));
                    } else {
                        this.lines[0].advance(indentOffset);
                        appendShape(this.lines[0], node, width, true, anchor.clipsOverflow());
                    }
                    breakLine = false;
                }
                this.autoWrap = false;
            }
        }
        return breakLine;
    }

    /**
     * Shifted runs are tracked by direction; zero offset is ignored here, unlike the check in
     * computeExtraSpace. The run with the largest font size wins.
     */
    private void trackShiftedRun(TextNode node) {
        float offset = node.getOffset();
        if (offset != 0.0f) {
            float fontSize = node.getFontSize();
            if (offset < 0.0f) {
                TextNode raised = this.raisedRun;
                if (raised == null || fontSize > raised.getFontSize()) {
                    this.raisedRun = node;
                }
            } else {
                TextNode lowered = this.loweredRun;
                if (lowered == null || fontSize > lowered.getFontSize()) {
                    this.loweredRun = node;
                }
            }
        }
    }

    public float getAscent() {
        return this.paint.ascent();
    }

    /**
     * Moves y from the line top to this run's baseline according to the vertical alignment code.
     * Code 0 adds the full height, 1 adds half, 3 leaves y, and others add the node's descent
     * offset. A shape's container can then replace y with the second value of computeAnchor.
     */
    private float getRunBaseline(ParagraphProperties context, float y, TextNode node) {
        if (node == null) {
            return y;
        }
        float height;
        TextPaint textPaint;
        if (node.getContainer() != null) {
            height = node.getContainer().getHeight();
            // For a shape, the block paint is used only when spacing applies; otherwise, or
            // without a block paint, a new normal paint at the paragraph mark font size gives the
            // metrics.
            if (context.lineRuleValue == 0.0f && !hasOverflow()) {
                textPaint = null;
            } else {
                textPaint = this.paint;
            }
            if (textPaint == null) {
                textPaint = new TextPaint();
                RunProperties format = context.paragraphMarkFormat.format;
                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textPaint.setTextSize(format.fontSize);
            }
        } else {
            height = node.getHeight();
            textPaint = null;
        }
        int align = context.verticalAlignment;
        if (align != 0) {
            if (align != 1) {
                if (align != 3) {
                    y += node.getDescentOffset();
                }
            } else {
                y += height / 2.0f;
            }
        } else {
            y += height;
            if (textPaint != null && node.getContainer() != null) {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                y += Math.abs(fontMetrics.top - fontMetrics.ascent);
            }
        }
        if (node.getContainer() != null) {
            Pair pair = node.getContainer().computeAnchor(null, y);
            if (pair != null) {
                y = (Float) pair.second;
            }
        }
        return y;
    }

    /**
     * Creates the slots at origin when there are none yet. If not even a font-size-wide piece fits
     * and the slot is not full width, origin.y is moved below the first slot (at least 1 lower)
     * and the call retries, so origin is changed for the caller.
     */
    public void prepareLines(TextNode node, Anchor anchor, ParagraphProperties context, PointF origin, float right) {
        if (this.lines == null) {
            float fontSize;
            float scale;
            if (node != null) {
                fontSize = node.style.fontSize;
                scale = node.getFontSize();
            } else {
                RunFormat style = context.runFormat;
                fontSize = style.fontSize;
                scale = style.format.fontSize;
            }
            float x = origin.x;
            float y = origin.y;
            float size = BreakUtils.scaledFontSize(fontSize, scale);
            this.top = y;
            this.bottom = y + estimateLineHeight(context, size, node);
            this.lines = anchor.layoutLines(new LayoutBox(new RectF(x, this.top, right, this.bottom), this.lineGap, false), (Object) null);
            if (findLine(fontSize, null) == null && this.lines[0].getWidth() != right - x) {
                origin.y = Math.max(this.lines[0].bottom, this.top + 1.0f);
                this.lines = null;
                this.lineCursor = 0;
                prepareLines(node, anchor, context, origin, right);
            }
        }
    }

    /**
     * Shapes only raise maxShapeHeight. A text node replaces the tracked font size, scaled size
     * and paint when it is larger by more than 0.01 in size or larger in scaled size. Otherwise
     * its paint is used only if the block has none, e.g. 12 then 12.005 keeps 12.
     */
    public void addNode(TextNode node) {
        RunFormat style = node.style;
        float fontSize = style.fontSize;
        float height = style.scaledSize;
        if (node.getContainer() != null) {
            this.maxShapeHeight = Math.max(this.maxShapeHeight, node.getIndentHeight());
        } else {
            Float currentSize = this.runFontSize;
            if (currentSize != null && !(fontSize - currentSize > 0.01f)) {
                Float currentHeight = this.runLineHeight;
                if (currentHeight == null || !(height > currentHeight)) {
                    if (this.paint == null) {
                        TextPaint textPaint = node.paint;
                        if (textPaint != null) {
                            this.paint = textPaint;
                        }
                    }
                    trackShiftedRun(node);
                    return;
                }
            }
            this.runFontSize = fontSize;
            this.runLineHeight = height;
            TextPaint textPaint = node.paint;
            if (textPaint != null) {
                this.paint = textPaint;
            }
        }
        trackShiftedRun(node);
    }

    private boolean isCarriageReturn(String s) {
        return s != null && s.length() == 1 && s.charAt(0) == '\r';
    }

    /**
     * Full line height from baselineOffset, adding the extra space for raised and lowered runs
     * when asked.
     */
    public float getEffectiveBottom(boolean includeExtra) {
        return this.baselineOffset + (includeExtra ? this.extraSpace : 0.0f);
    }

    public float updateLineHeight(ParagraphProperties context, float height) {
        this.lineHeight = computeLeading(context, height, this.maxShapeHeight);
        return this.lineHeight;
    }

    /**
     * Leading is only needed when a shape is taller than the text height and spacing applies.
     * Without a block paint, a size 20 paint with the paragraph mark's bold and italic supplies
     * the metrics.
     */
    public float computeLeading(ParagraphProperties context, float height, float shapeHeight) {
        if (!(shapeHeight <= height) && (context.lineRuleValue != 0.0f || hasOverflow())) {
            TextPaint textPaint = this.paint;
            if (textPaint == null) {
                RunFormat style = context.paragraphMarkFormat;
                textPaint = new TextPaint();
                textPaint.setTypeface(Typeface.defaultFromStyle(style.format.bold ? 1 : 0));
                if (style.format.italic) {
                    textPaint.setTextSkewX(-0.3f);
                }
                textPaint.setTextSize(20.0f);
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            int align = context.verticalAlignment;
            float leading;
            if (align != 0) {
                // For other codes, only the ascent share of the height is subtracted, plus the
                // top-to-ascent gap. Example: height 20, ascent -16, descent 4 gives 20*16/20 = 16
                // subtracted, plus the gap.
                if (align != 1 && align != 3) {
                    float ascent = fontMetrics.ascent;
                    leading = shapeHeight - (Math.abs(height * ascent / (fontMetrics.descent - ascent))
                            + Math.abs(fontMetrics.top - fontMetrics.ascent));
                } else {
                    leading = shapeHeight - height;
                }
            } else {
                leading = shapeHeight - height + Math.abs(fontMetrics.top - fontMetrics.ascent) + fontMetrics.leading;
            }
            return leading;
        }
        return 0.0f;
    }

    /**
     * One parameter object is shared by all slots, with only lineX changed per slot; the result is
     * true if any slot found the query.
     */
    public boolean collectMatchRects(ArrayList<RectF> rects, String query, ParagraphProperties context, PointF origin, boolean exact) {
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null) {
            LineDrawParams params = new LineDrawParams();
            params.context = context;
            params.noSpacing = context.lineRuleValue == 0.0f && !hasOverflow();
            params.autoWrap = this.autoWrap;
            params.textBottom = getTextBottom();
            params.shapeHeight = this.maxShapeHeight;
            params.paint = this.paint;
            params.baseline = getEffectiveBottom(true);
            boolean found = false;
            for (int i = 0; i < this.lines.length; i++) {
                TextLine textLine = this.lines[i];
                params.lineX = textLine.leftEdge;
                found |= textLine.collectRects(rects, query, params, origin, exact);
            }
            return found;
        }
        return false;
    }

    /**
     * Builds one rectangle per slot from its aligned left edge and run width, lets the slot adjust
     * it, then shifts it by dx and dy. params.lastLine is never set here, so it stays false.
     */
    public void collectLineRects(ParagraphProperties context, float dx, float dy, ArrayList<RectF> rects) {
        if (this.lines == null) {
            return;
        }
        LineDrawParams params = new LineDrawParams();
        params.context = context;
        params.noSpacing = context.lineRuleValue == 0.0f && !hasOverflow();
        params.autoWrap = this.autoWrap;
        params.textBottom = getTextBottom();
        params.shapeHeight = this.maxShapeHeight;
        params.paint = this.paint;
        params.baseline = getEffectiveBottom(true);
        for (int i = 0; i < this.lines.length; i++) {
            TextLine textLine = this.lines[i];
            RectF rect = new RectF();
            rect.left = textLine.alignOffset(context) + textLine.leftEdge;
            rect.right = rect.left + textLine.remainingWidth();
            boolean hasTrailing = !params.autoWrap && !params.lastLine && textLine.getTrailingWidth() > 0.0f;
            // Justified lines stretch over their trailing space.
            if (!context.isLastLine && context.alignment == 4 && hasTrailing || context.alignment == 5) {
                rect.right += textLine.getTrailingWidth();
            }
            textLine.measureBounds(params, rect);
            rect.offset(dx, dy);
            rects.add(rect);
        }
    }

    /**
     * The range is given in block characters. After each slot it is shifted down by that slot's
     * character count, floored at 0, and the walk stops once it is empty. Example: counts 5 and 5
     * with 3..8 give the slots ranges 3..8, then 0..3, then it stops.
     */
    public String getTextRange(int start, int end) {
        if (this.lines == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.lines.length; i++) {
            TextLine textLine = this.lines[i];
            builder.append(textLine.substring(start, end));
            int count = textLine.getCharCount();
            start = Math.max(0, start - count);
            end = Math.max(0, end - count);
            if (start == end) {
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Font metrics come from the block paint, or from the node's paint when the block has none or
     * the node's font is larger. Failing both, they come from a node built from the paragraph run
     * format. A taller shape in the node takes the place of the tallest shape height.
     */
    public float computeBaseline(ParagraphProperties context, TextNode node, float offset) {
        TextPaint textPaint = this.paint;
        Paint.FontMetrics fontMetrics;
        if (textPaint != null) {
            fontMetrics = textPaint.getFontMetrics();
        } else {
            fontMetrics = null;
        }
        if (node != null) {
            TextPaint nodePaint = node.paint;
            if (nodePaint != null) {
                if (fontMetrics == null) {
                    fontMetrics = nodePaint.getFontMetrics();
                } else if (node.style.fontSize > this.paint.getTextSize()) {
                    fontMetrics = node.paint.getFontMetrics();
                }
            }
        }
        if (fontMetrics == null) {
            TextNode fallback = TextNode.fromStyle(context.runFormat);
            if (fallback != null) {
                fontMetrics = fallback.paint.getFontMetrics();
            }
        }
        float shapeHeight = this.maxShapeHeight;
        return alignBaseline(context, offset,
                node != null && node.getContainer() != null && node.getContainer().getHeight() > shapeHeight ? node.getContainer().getHeight() : shapeHeight,
                fontMetrics, context.lineRuleValue == 0.0f && !hasOverflow());
    }

    /**
     * max is the larger of the shape height and the font height. When spacing applies and max fits
     * within offset, the baseline is placed by alignment code; otherwise defaultBaseline decides.
     */
    private float alignBaseline(ParagraphProperties context, float offset, float height, Paint.FontMetrics metrics, boolean noSpacing) {
        float max;
        if (metrics != null) {
            max = Math.max(height, metrics.descent - metrics.ascent);
        } else {
            max = height;
        }
        if (!noSpacing && !(max > offset)) {
            int align = context.verticalAlignment;
            if (align != 0) {
                if (align != 1) {
                    if (align != 3) {
                        float result = (metrics != null && height > 0.0f ? offset + max + metrics.descent : offset + max) / 2.0f;
                        if (metrics != null) {
                            result -= metrics.descent;
                        }
                        return result;
                    }
                    offset += max;
                }
            } else {
                // Code 0 gives (offset - max) / 2, code 1 offset / 2 and code 3 (offset + max) /
                // 2; e.g. offset 30 and max 20 give 5, 15 and 25.
                offset -= max;
            }
            return offset / 2.0f;
        }
        return defaultBaseline(context, offset, metrics);
    }

    /**
     * Metrics from a plain paint at the paragraph mark font size are always used for code 0. For
     * other codes they are used only when no metrics were passed in.
     */
    private float defaultBaseline(ParagraphProperties context, float offset, Paint.FontMetrics metrics) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(context.paragraphMarkFormat.fontSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int align = context.verticalAlignment;
        if (align != 0) {
            if (align != 1) {
                if (align != 3) {
                    if (metrics == null) {
                        metrics = fontMetrics;
                    }
                    // Example: offset 40 and descent 5 give 40 - 2.95 = 37.05; when 40 also
                    // exceeds the font's bottom-to-top span, 40 * 0.19825 more is subtracted.
                    float lowered = offset - metrics.descent * 0.59f;
                    if (offset > metrics.bottom - metrics.top) {
                        offset = lowered - offset * 0.19825f;
                    } else {
                        offset = lowered;
                    }
                }
            } else {
                offset /= 2.0f;
            }
        } else {
            offset = offset * 0.25f + (fontMetrics.ascent - fontMetrics.top);
        }
        return offset;
    }

    /**
     * Same calculation as defaultBaseline, but the plain paint uses the given text size. Given
     * metrics replace it only for alignment codes other than 0, 1 and 3.
     */
    private float baselineForSize(ParagraphProperties context, float textSize, float offset, Paint.FontMetrics metrics) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int align = context.verticalAlignment;
        if (align != 0) {
            if (align != 1) {
                if (align != 3) {
                    if (metrics != null) {
                        fontMetrics = metrics;
                    }
                    float lowered = offset - fontMetrics.descent * 0.59f;
                    if (offset > fontMetrics.bottom - fontMetrics.top) {
                        offset = lowered - offset * 0.19825f;
                    } else {
                        offset = lowered;
                    }
                }
            } else {
                offset /= 2.0f;
            }
        } else {
            offset = offset * 0.25f + (fontMetrics.ascent - fontMetrics.top);
        }
        return offset;
    }

    /**
     * Adds the part of the font or shape height that lies below y for the alignment code. Code 0
     * adds the full height, code 1 adds half, code 3 adds nothing, and others add the paint's
     * descent when a paint is given.
     */
    private float addDescent(ParagraphProperties context, float y, TextPaint textPaint, float height) {
        if (textPaint == null && height == 0.0f) {
            return y;
        }
        if (textPaint != null) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            height = Math.max(height, fontMetrics.descent - fontMetrics.ascent);
        }
        int align = context.verticalAlignment;
        if (align != 0) {
            if (align != 1) {
                if (align != 3 && textPaint != null) {
                    y += textPaint.descent();
                }
                return y;
            }
            height /= 2.0f;
        }
        y += height;
        return y;
    }

    /**
     * Attaches a node to the last slot without using any width, creating the slots first if
     * needed; its size still reaches the line metrics through addNode.
     */
    public void appendToLastLine(TextNode node, int index, float advance, Anchor anchor, ParagraphProperties context,
                                 float left, float right, float startY) {
        if (anchor.isHidden()) {
            return;
        }
        float size = BreakUtils.scaledFontSize(node.style.fontSize, node.getFontSize());
        if (this.lines == null) {
            this.top = startY;
            this.bottom = startY + estimateLineHeight(context, size, node);
            this.lines = anchor.layoutLines(new LayoutBox(new RectF(left, this.top, right, this.bottom), this.lineGap, false), (Object) null);
        }
        TextLine[] textLineArr = this.lines;
        if (textLineArr != null && textLineArr.length > 0) {
            textLineArr[textLineArr.length - 1].setDeepestRun(node);
            addNode(node);
        }
    }

    private boolean isNewline(String s) {
        return s != null && s.length() == 1 && s.charAt(0) == '\n';
    }

    /**
     * Values shared with TextLine while measuring or searching slots. This class fills context,
     * noSpacing, autoWrap, textBottom, shapeHeight, paint and baseline, plus lineX when searching.
     */
    public static class LineDrawParams {
        public float lineX;
        public float lineWidth;
        public float lineHeight;
        public float ascentOffset;
        public float descentOffset;
        public boolean hasBreak;
        public boolean spaceOnly;
        public ParagraphProperties context;
        public float textBottom;
        public boolean autoWrap;
        public TextPaint paint;
        public float shapeHeight;
        public boolean noSpacing;
        public float baseline;
        public float offsetX;
        public float offsetY;
        public boolean lastLine;
    }
}
