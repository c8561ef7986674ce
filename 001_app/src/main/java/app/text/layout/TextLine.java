package app.text.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Pair;

import app.docx.render.shape.Anchor;
import app.docx.render.shape.Shape2;
import app.text.breaking.BreakUtils;
import app.graphics.PageCanvas;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * This class represents a laid out line of text comprising all or part of a single {@link TextNode} or multiple ones.
 */
public class TextLine
{
    /**
     * Value for a half.
     */
    static final float HALF = 0.5F;
    /**
     * Start edge of the line box in pixels.
     */
    public float leftEdge;
    /**
     * End edge of the line box in pixels.
     */
    public float rightEdge;
    /**
     * Vertical position of the line's top in pixels.
     */
    public float top = 0F;
    /**
     * Vertical position of the line box's bottom in pixels (0 while not set).
     */
    public float bottom = 0F;
    public float paddingEnd = 0F;
    public float paddingStart = 0F;
    /**
     * Width reserved at the line start by {@link #advance(float)}.
     */
    protected float shift;
    /**
     * Width still free on the line.
     */
    protected float remaining;
    /**
     * Free width as of the last non-space character added.
     */
    protected float lastRemaining;

    /**
     * Horizontal offset caused by alignment and justification.
     */
    protected float extraWidth = 0F;
    /**
     * List of {@link RunSpan} in the current line.
     */
    protected List<RunSpan> runs = new ArrayList<>();
    /**
     * The node with the tallest line (largest scaled size) encountered so far.
     */
    protected TextNode deepestRun = null;
    /**
     * Whether the current run's border box is drawn; a run drawn piece by piece draws it once.
     */
    private boolean boxDrawn;
    /**
     * Log tag.
     */
    protected static final String tag = "TxBaseLineRange";

    /**
     * Indicates if the current line ends with a break.
     */
    public boolean endsWithBreak() {
        int loc = runs.size();
        return loc > 0 && runs.get(loc - 1).trailing > 0;
    }

    /**
     * Sets the free width of the line.
     * @param loc The free width in pixels, or null to use the whole line minus the shift.
     */
    public void setCursor(Float loc) {
        if (loc == null) {
            // A null position makes the whole line width minus the reserved start width free.
            remaining = rightEdge - leftEdge - shift;
        }
        else remaining = loc;
        lastRemaining = remaining;
    }

    /**
     * Reserves the specified distance in pixels at the line start.
     *
     * @param dx The length to reserve; zero is ignored.
     */
    public void advance(float dx) {
        if (dx != 0) {
            // shift is overwritten, not added to, while remaining is reduced each time, so two
            // calls reserve twice in remaining but shift keeps only the latest value.
            shift = dx;
            remaining -= shift;
        }
    }

    /**
     * Returns the width already used on the line.
     *
     * @return   The used length in pixels.
     */
    public float remainingWidth() {
        // Despite its name this returns the width used, line width minus the free width.
        return rightEdge - leftEdge - remaining;
    }

    /**
     * Returns the width of the trailing spaces: the free width they take after the last
     * non-space character.
     *
     * @return   The width in pixels.
     */
    public float getTrailingWidth() {
        return lastRemaining - remaining;
    }

    /**
     * Returns the first run on the line.
     *
     * @return   The {@link TextNode} or null for empty.
     */
    public TextNode getFirstRun() {
        TextNode result = null;
        if (runs.size() > 0) {
            RunSpan current = runs.get(0);
            if (current != null)
                result = current.node;
        }
        return result;
    }

    /**
     * Returns the last run on the line.
     *
     * @return   The {@link TextNode} or null for empty line.
     */
    public TextNode getLastRun() {
        TextNode result = null;
        if (runs.size() > 0) {
            RunSpan current = runs.get(runs.size() - 1);
            if (current != null)
                result = current.node;
        }
        return result;
    }

    /**
     * Returns the raw text on the line.
     *
     * @return   The {@link StringBuffer} containing the line text content.
     */
    public StringBuffer getText() {
        StringBuffer buffer = new StringBuffer();
        for (RunSpan span : runs) {
            buffer.append(span.getText());
        }
        return buffer;
    }

    /**
     * Returns the collection of {@link RunSpan} contained in the line.
     *
     * @return   The list of {@link RunSpan} for the current line.
     */
    public List<RunSpan> getRuns() {
        return runs;
    }

    /**
     * Gets the width reserved at the line start.
     *
     * @return   The reserved width in pixels.
     */
    public float getShift() {
        return shift;
    }

    /**
     * Returns the length of the line box.
     *
     * @return   The width in pixels.
     */
    public float getWidth() {
        return rightEdge - leftEdge;
    }

    /**
     * Indicates whether the line has open edges or already holds runs.
     *
     * @return   true if an edge is unbounded or the line is not empty else false.
     */
    public boolean isUnbounded() {
        // Float.MIN_VALUE is the smallest positive float, not the most negative, and it and
        // MAX_VALUE act as markers for an open edge; a line with runs also counts as unbounded.
        return (leftEdge == Float.MIN_VALUE || rightEdge == Float.MAX_VALUE || runs.size() > 0);
    }

    /**
     * Gets a value indicating whether this is empty.
     *
     * @return   A value indicating whether this is empty.
     */
    public boolean isEmpty() {
        return runs.size() == 0;
    }

    /**
     * Performs the Unicode Bidirectional Algorithm reordering on the current line.
     */
    public void reorderBidi() {
        if (runs.size() > 1) {
            // Each run gets one level taken from its node's getBidiLevel, and Bidi.reorderVisually
            // puts the runs in visual order using these levels.
            byte[] levels = new byte[runs.size()];
            int levelBase = 0;
            for (RunSpan current : runs) {
                levels[levelBase++] = current.node.getBidiLevel();
            }
            Object[] elements = runs.toArray();
            Bidi.reorderVisually(levels, 0, elements, 0, levels.length);
            // runs becomes a LinkedList after reordering, which makes the index-based get calls
            // elsewhere walk the list.
            List<RunSpan> replacement = new LinkedList<>();
            for (int i = 0; i < elements.length; i++) {
                    replacement.add((RunSpan) elements[i]);
            }
            runs = replacement;
        }
    }

    /**
     * Indicates whether every run on the line is blank.
     * */
    public boolean isTrailingBlank() {
        int idx = runs.size() - 1;
        // Walks backwards over blank runs; an empty line also returns true.
        while (idx >= 0 && runs.get(idx).trimTrailingSpaces()) {
            idx--;
        }
        return idx < 0;
    }

    /**
     * Gets the total length of the line in characters.
     *
     * @return   The non-negative number of characters.
     */
    public int getLength() {
        int result = 0;
        for (int idx = 0; idx < runs.size(); idx++) {
            result += runs.get(idx).getLength();
        }
        return result;
    }

    /**
     * Gets the edge position shifted by the alignment offset.
     *
     * @param right Indicates to get the edge on the ending side.
     * @return  The pixel position.
     */
    public float getEdge(boolean right) {
        if (right) return rightEdge - extraWidth;
        return leftEdge + extraWidth;
    }

    /**
     * Clears all runs from the line.
     *
     * @param anchor Passed to every shape contained in the runs.
     */
    public void clear(Anchor anchor) {
        for (RunSpan current : runs) {
            if (current.node != null && current.node.getContainer() != null) {
                // Every shape held by a run is told about the clear before the runs are dropped.
                current.node.getContainer().onSelect(anchor, true);
            }
        }
        runs.clear();
        deepestRun = null;
        // shift is reset and the full line width becomes free again.
        remaining = rightEdge - leftEdge;
        shift      = 0F;
        lastRemaining = remaining;
    }

    /**
     * Extracts the given range of text contained in the line.
     *
     * @param loc    The starting offset of the text.
     * @param len    The ending offset of the text, or 0 for the line end.
     * @return  The substring of the line.
     */
    public String substring(int loc, int len) {
        StringBuilder buffer = new StringBuilder();
        int offset = 0;
        int end = 0;
        for (RunSpan span : runs) {
            end = offset + span.getLength();
            int startVal = 0, endVal = 0;
            // Spans ending at or before loc are skipped but still move offset forward.
            if (loc < end) {
                // A start inside the span becomes a span-relative index; otherwise the span starts
                // at 0.
                if (loc == 0 || loc <= offset || loc >= end)
                    startVal = 0;
                else startVal = loc - offset;
                // endVal of 0 means up to the span end; any other endVal stops the loop after this
                // span.
                if (len == 0 || len >= end)
                    endVal = 0;
                else endVal = end - len;

                buffer.append(span.getSubstring(startVal, endVal));
                // A nonzero end value means the requested range ends in this span.
                if (endVal != 0)
                    break;
            }
            offset = end;
        }
        return buffer.toString();
    }

    /**
     * Add {@link TextNode} characters.
     *
     * @param node   The {@link TextNode} whose characters are to be added.
     * @param from   The starting index in the characters contained in <paramref name="node"/>.
     * @param width  The line length consumed in pixels.
     * @param force  Indicates to force insertion of the specified characters regardless of layout boundaries.
     * @return true  if successful else false.
     */
    boolean appendChars(TextNode node, int from, float width, boolean force) {
        boolean result = false;
        // force lets the width exceed the free space; remaining is then clamped to 0 so it never
        // goes negative.
        if (force || (remaining - width) >= 0F) {
            boolean exceeded;
            remaining -= width;
            exceeded = (remaining < 0F);
            remaining = Math.max(0F, remaining);

			// A space leaves lastRemaining unchanged, so trailing spaces do not count against
			// alignment, and an overflow caused only by a space is recorded as a break position.
			boolean onSpaceOnly = !(node.getText().charAt(from) != ' ');
			if (!onSpaceOnly) {
				lastRemaining = remaining;
				exceeded = false;
			}

			RunSpan popped;
            // Characters from the node already at the end of the line extend that span instead of
            // adding a new one; a new span is added otherwise.
            if (runs.size() > 0 && runs.get(runs.size() - 1).node == node) {
                popped = runs.get(runs.size() - 1);
                popped.setWidthAt(from, width);
            }
            else {
                popped = new RunSpan(node, from, width);
                if (node.isTab())
                    node.cursor = popped;
                setDeepestRun(node);
                runs.add(popped);
            }
            // The break position is reset to -1 on every append that does not overflow, so only
            // the latest overflowing append leaves a mark.
            popped.setBreakIndex(exceeded ? from : -1);
            result = true;
        }
        return result;
    }

    /**
     * Gives back width previously consumed by characters of a node.
     *
     * @param node   The {@link TextNode} whose characters were added.
     * @param from   The index of the character in <paramref name="node"/>.
     * @param width  The line length given back in pixels.
     */
    public void extendRun(TextNode node, int from, float width) {
		remaining += width;
		// Is it just only whitespace?
		if (!(node.getText().charAt(from) != ' ')) {
			return;
		}
		lastRemaining = remaining;
    }

    /**
     * Gives back width previously consumed by a node.
     *
     * @param node   The {@link TextNode} concerned.
     * @param width  The line length given back in pixels.
     */
    public void addSpace(TextNode node, Float width) {
        remaining += width;
        lastRemaining = remaining;
    }

    /**
     * Add an entire {@link RunSpan}.
     *
     * @param node   The {@link TextNode} whose characters are to be added.
     * @param width  The line length consumed in pixels.
     * @param force  Indicates to force insertion of the specified <paramref name="node"/> regardless of layout boundaries.
     * @return   true if successful else false.
     */
    boolean appendRun(TextNode node, Float width, boolean force) {
        boolean result = false;
        // The width is unboxed here, so a null width throws.
        if (force || (remaining - width.floatValue()) >= 0F) {
            remaining -= width;
            remaining = Math.max(0F, remaining);
            lastRemaining = remaining;
            runs.add(new RunSpan(node, 0, width));
            result = true;
        }
        // An empty line always accepts the run, even when it overflows.
        else if (runs.size() <= 0) {
            runs.add(new RunSpan(node, 0, width));
            remaining = 0F;
            lastRemaining = 0F;
            result = true;
        }
        return result;
    }

    /**
     * Keeps track of the node with the tallest line (the largest scaled size).
     *
     * @param node   The {@link TextNode} to compare.
     */
    public void setDeepestRun(TextNode node) {
        // The first node seen always becomes deepestRun, and later ones replace it only with a
        // strictly larger scaled size, so ties keep the earlier node.
        if (deepestRun == null) {
            deepestRun = node;
        }
        else if (node.style.scaledSize > deepestRun.style.scaledSize) {
            deepestRun = node;
        }
    }

    /**
     * Compares two {@link TextLine} arrays to see if they have the same edges.
     *
     * @param first  The first {@link TextLine} collection.
     * @param second The second {@link TextLine} collection.
     * @return   true if they have the same layout else false.
     */
    public static boolean sameLayout(TextLine[] first, TextLine[] second) {
        // Only the edges are compared, and both arrays need the same length; the runs are ignored.
        boolean result = (first.length == second.length);
        if (result) {
            for (int idx = 0; idx < first.length; idx++) {
                TextLine one = first[idx];
                TextLine two = second[idx];
                if (one.leftEdge != two.leftEdge || one.rightEdge != two.rightEdge) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Check if the line has remaining space to accept the character.
     *
     * @param ch     The character to fit.
     * @param width  The character width in pixels.
     * @return  true if layout will remain within content area else false.
     */
    public boolean fitsChar(char ch, float width) {
        // A space on an unbounded line is always accepted, even when it overflows.
        return (ch == ' ' && isUnbounded()) ? true : fits(width);
    }

    /**
     * Check if the line has remaining space for the specified width.
     *
     * @param width  The width in pixels.
     * @return  true if layout will remain within content area else false.
     */
    public boolean fits(float width) {
        return (remaining - width) >= 0F;
    }

    /**
     * Computes the extra space to put after each character when the free width is spread.
     *
     * @param context The {@link ParagraphProperties} containing properties to check for alignment.
     * @param chars   The total number of characters on the line.
     * @param ends    Indicates if the current line is the last one.
     * @return  The extra space in pixels per character.
     */
    public float computeSpacing(ParagraphProperties context, int chars, boolean ends) {
        if (runs.size() == 0) {
            return 0F;
        }
        // Alignments 4 and 5 spread the free width over the characters.
        if (((!context.suppressLineNumbers && context.alignment == 4 && !ends) ||
             context.alignment == 5)) {
            // The free width is split over the gaps between characters, e.g. 30 pixels over 4
            // characters gives 10 per gap; a single character gets half the free width.
            return (chars > 1) ? lastRemaining / (chars - 1) : lastRemaining / 2F;
        }
        return 0F;
    }

    /**
     * Computes the offset to apply for the horizontal alignment.
     *
     * @param context The {@link ParagraphProperties} containing properties to check for alignment.
     * @return  The offset in pixels.
     */
    public float alignOffset(ParagraphProperties context) {
        // Alignment 2 shifts by all the free width and 3 by half of it; lastRemaining is used so
        // trailing spaces count as free width.
        if (context.alignment == 2) {
            return lastRemaining;
        }
        else if (context.alignment == 3) {
            return lastRemaining / 2F;
        }
        return 0F;
    }

    /**
     * Draws the words of a run that overlap the given character range.
     *
     * @return  The horizontal position after the drawn characters.
     */
    private float drawSegments(
	    RunProperties props,
	    Canvas canvas, List<TextNode.Word> words, int from, int end,
                               float x, float v, Paint paint, float runSize,
                               List<Float> distances, int base)
    {
        float fSize = paint.getTextSize();
        for (TextNode.Word current : words) {
            if (current.end <= from)
                continue;
            if (current.start >= end)
                break;

	        int absoluteStart = current.start;
            // start and stop are indexes into the word's own text, clamped to the requested range,
            // e.g. a word at 10..15 with from 12 and end 20 gives 2..5.
            int start = Math.max(0, from - absoluteStart);
            int stop = Math.min(current.text.length(), end - current.start);

			TextPaint measural = new TextPaint(paint);
			// The decoration paint is scaled by the word's width relative to the run font size.
			measural.setTextSize(current.width * fSize / runSize);

			canvas.drawText(current.text, start, stop, x, v, paint);
			this.drawDecorations(props, canvas, current.text, start, stop, x, v, measural);

			int positionStart = Math.max(current.start, from) - base;
			int positionEnd = Math.min(current.end, end) - base;
			// The pen moves by the stored per-character advances, indexed relative to base; a
			// negative start moves nothing.
			for (int offset = positionStart; positionStart >= 0 && offset < positionEnd && offset < distances.size(); offset++) {
				x += distances.get(offset);
			}
        }
        return x;
    }

    /**
     * Draws a range of the run's characters, then their decorations.
     */
    private void drawRun(
	    RunProperties props,
	    Canvas canvas, TextNode run, int from, int end,
            float x, float v, Paint paint)
    {
        try {
            String text = run.getText();
            // Unbreakable text is drawn directly, with an outline paint when set; other runs draw
            // themselves.
            if (text != null && !run.isBreakable()) {
                if (props.hasOutline) {
                    Paint copy = copyPaint(paint, null);
                    props.applyOutline(copy);
                    canvas.drawText(text, from, end, x, v, copy);
                }
                else canvas.drawText(text, from, end, x, v, paint);
            }
            else run.draw(canvas, from, end, x, v);
	        drawDecorations(props, canvas, text, from, end, x, v, paint);
        } catch (Throwable cause) {
            cause.printStackTrace();
        }
    }

	/**
	 * Draws the border and the text effects of a range of text.
	 *
	 * @param canvas The {@link Canvas} to use for drawing.
	 * @param text   The text to draw.
	 * @param paint  The base {@link Paint} of the text.
	 * @param start  The starting drawing index in <paramref name="text"/>.
	 * @param end    The terminating drawing index in <paramref name="text"/>.
	 * @param x      The x-position in the drawing cursor.
	 * @param v      The baseline position in the drawing cursor.
	 */
	private void drawDecorations(RunProperties props, Canvas canvas, String text, int start, int end, float x, float v, Paint paint) {
		try {
			Paint copy = null;
			// The border geometry comes from layoutDecorations, which must run first in the same
			// pass. The box is drawn once per run, from its first drawn piece.
			if (props.border != null && !boxDrawn) {
				boxDrawn = true;
				if (props.border.drawLeft) {
					drawLine(canvas, x, v + props.border.topOffset, x, v + props.border.bottomOffset, props.border.color, props.border.thickness);
				}
				// The top and bottom edges go from x to x + extent - inset, so a shared border
				// continues across adjacent runs.
				drawLine(canvas, x, v + props.border.topOffset, x + props.border.extent - props.border.inset, v + props.border.topOffset, props.border.color, props.border.thickness);
				drawLine(canvas, x, v + props.border.bottomOffset, x + props.border.extent - props.border.inset, v + props.border.bottomOffset, props.border.color, props.border.thickness);
				if (props.border.drawRight) {
					drawLine(canvas, x + props.border.extent - props.border.inset, v + props.border.topOffset, x + props.border.extent - props.border.inset, v + props.border.bottomOffset, props.border.color, props.border.thickness);
				}
			}

			// The border is drawn even when the run has no text effect.
			if (!props.hasAnyEffect())
				return;

			TextOutline outline = props.getOutline();
			if (outline != null) {
				// Each effect draws the text once more with its own paint copy; the copy is reused
				// so a single Paint object is allocated.
				copy = new Paint(paint);
				outline.apply(copy);
				canvas.drawText(text, start, end, x, v, copy);
			}

			TextGlow glow = props.getGlow();
			if (glow != null) {
				copy = copyPaint(paint, copy);
				glow.apply(copy);
				canvas.drawText(text, start, end, x, v, copy);
			}

			TextShadow shadow = props.getShadow();
			// Shadow, imprint and emboss exclude one another in this order, and emboss is skipped
			// when an outline exists.
			if (shadow != null) {
				copy = copyPaint(paint, copy);
				shadow.apply(copy);
				canvas.drawText(text, start, end, x, v, copy);
			} else if (props.hasImprint) {
				copy = copyPaint(paint, copy);
				props.applyImprint(copy);
				canvas.drawText(text, start, end, x, v, copy);
			} else if (props.hasEmboss && outline == null) {
				copy = copyPaint(paint, copy);
				props.applyEmboss(copy);
				canvas.drawText(text, start, end, x, v, copy);
			}
		} catch (Throwable cause) {
			cause.printStackTrace();
		}
	}

	/**
	 * Performs a copy of the Paint object specified or a new one.
	 *
	 * @param first  The source {@link Paint} to copy the values from.
	 * @param second The existing {@link Paint} to copy the values into, or null.
	 * @return The {@link Paint} specified by <paramref name="second"/> or a new one.
	 */
	private Paint copyPaint(Paint first, Paint second) {
		if (second == null) {
			second = new Paint(first);
		} else second.set(first);
		return second;
	}

    /**
     * Fills a rectangle with the given color, restoring the paint's color afterwards.
     *
     * @param canvas The {@link Canvas} to use for drawing.
     * @param paint  The {@link TextPaint}, or null for a new one.
     * @param color  The fill color to use.
     * @param left   The left edge.
     * @param top    The top edge.
     * @param right  The right edge.
     * @param bottom The bottom edge.
     */
    protected static void fillRectColor(Canvas canvas, TextPaint paint, int color, float left, float top, float right, float bottom) {
        if (paint == null) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
        }
        // The caller's paint color is restored so later text drawn with the same paint keeps its
        // color.
        int prev = paint.getColor();
        paint.setColor(color);
        canvas.drawRect(new RectF(left, top, right, bottom), paint);
        paint.setColor(prev);
    }

    /**
     * Fills a rectangle using <paramref name="paint"/>; nothing is drawn without a paint.
     *
     * @param canvas The {@link Canvas} to use for drawing.
     * @param paint  The {@link Paint}.
     * @param left   The left edge.
     * @param top    The top edge.
     * @param right  The right edge.
     * @param bottom The bottom edge.
     */
    protected static void fillRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        RectF rect = new RectF(left, top, right, bottom);
	    // The rectangle is built even when there is no paint, and then nothing is drawn.
	    if (paint != null) {
		    canvas.drawRect(rect, paint);
	    }
    }

    /**
     * Draws a horizontal line, restoring the paint's stroke width afterwards.
     *
     * @param canvas The {@link PageCanvas}.
     * @param sx     The beginning x coordinate.
     * @param ex     The ending x coordinate.
     * @param y      The y coordinate.
     * @param paint  The {@link TextPaint}.
     * @param width  The width of the line.
     */
    protected static void drawHLine(PageCanvas canvas, float sx, float ex, float y, TextPaint paint, float width) {
        // The stroke width is restored because the run paint is shared with the text drawing.
        float prev = paint.getStrokeWidth();
        paint.setStrokeWidth(width);
        canvas.drawLine(sx, y, ex, y, paint);
        paint.setStrokeWidth(prev);
    }

    /**
     * Draws a horizontal line.
     *
     * @param canvas The {@link PageCanvas}.
     * @param sx     The beginning x coordinate.
     * @param ex     The ending x coordinate.
     * @param y      The y coordinate.
     * @param color  The color to use for drawing, or null for black.
     * @param width  The width of the line.
     */
    protected void drawUnderline(PageCanvas canvas, float sx, float ex, float y, Integer color, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(width);
        if (color != null) {
            paint.setColor(color);
        }
        else paint.setColor(Color.BLACK);
        canvas.drawLine(sx, y, ex, y, paint);
    }

    /**
     * Draws line.
     *
     * @param canvas The {@link Canvas}.
     * @param sx     The beginning x coordinate.
     * @param sy     The beginning y coordinate.
     * @param ex     The ending x coordinate.
     * @param ey     The ending y coordinate.
     * @param color  The color to use for drawing, or null for black.
     * @param width  The width of the line.
     */
    protected void drawLine(Canvas canvas, float sx, float sy, float ex, float ey, Integer color, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(width);
        if (color != null) {
            paint.setColor(color);
        }
        else paint.setColor(Color.BLACK);
        canvas.drawLine(sx, sy, ex, ey, paint);
    }

	/**
	 * Computes the border boxes of consecutive runs that share a border.
	 *
	 * @param index The zero-based index of the run to start from.
	 */
	private void layoutDecorations(int index) {
		boolean markerDetected = false;
		int loc = -1, len = -1;
		float maxAscent = 0F, maxDescent = 0F;
		// Finds the first contiguous group of runs with a border starting at index; after the loop
		// index is the first run past it, or -1 when the line end was reached.
		while (true) {
			if (index >= runs.size()) {
				index = -1;
				break;
			}
			TextNode node = runs.get(index).node;
			if (node.style.format.border != null) {
				// Ascents are negative, so min keeps the tallest ascent and max keeps the deepest
				// descent across the group.
				maxAscent = Math.min(node.getAscent(), maxAscent);
				maxDescent = Math.max(node.getDescent(), maxDescent);
				if (!markerDetected) loc = index;
				len = index;
				markerDetected = true;
			}
			else if (markerDetected) {
				break;
			}
			index++;
		}
		if (markerDetected) {
			float end = 0F;
			// This loop continues to the line end, so later bordered runs after a gap also get
			// offsets, which the recursive call then overwrites for their own group.
			for (int idx = loc; idx < runs.size(); idx++) {
				RunSpan span = runs.get(idx);
				TextNode node = span.node;
				RunProperties props = node.style.format;
				if (props.border != null) {
					// Each run's extent adds to the running end, so the runs share cumulative
					// offsets across the group.
					float next = Math.max(span.widthUpTo(span.end, 0F), node.getExtraWidth()) + end;

					props.border.inset = end;
					props.border.extent = next;
					if (loc == idx) props.border.drawLeft = true;
					if (len == idx) props.border.drawRight = true;
					props.border.topOffset = maxAscent;
					props.border.bottomOffset = maxDescent;

					end = next;
				}
			}
		}

		// Recursion handles the next group; it stops when index is -1 or at the line end.
		if (index > 0 && index < runs.size()) {
			layoutDecorations(index);
		}
	}

	/**
	 * Fills the line background with the paragraph's fill.
	 *
	 * @param canvas  The {@link PageCanvas} to use for drawing.
	 * @param context The parent {@link ParagraphProperties}.
	 * @param startX  The horizontal start of the fill.
	 */
	private void drawBackground(PageCanvas canvas, TextBlock.LineDrawParams state, ParagraphProperties context, float startX) {
		try {
			float[] metrics = computeMetrics(state, deepestRun);
			if (metrics != null && metrics.length == 3) {
				float offsetY;
				// A nonzero ascent offset pins the background to the line top; otherwise it starts
				// at the deepest run's ascent below the baseline.
				if (state.ascentOffset != 0F) offsetY = top;
				else offsetY = top + metrics[0] + deepestRun.getAscent() - metrics[1];
				float lineBottom = top + state.lineHeight;
				if (context.bulletStyle != null) {
					// The background is painted only when a bulletStyle exists, using either its
					// paint or its color.
					Object[] results = context.bulletStyle.resolve((TextPaint) null);
					Integer color = (Integer) results[0];
					Paint paint = (Paint) results[1];
					RectF rect = new RectF(startX, offsetY, rightEdge, lineBottom);
					if (paint != null) {
						canvas.drawRect(rect, paint);
					}
					else if (color != null) {
						Paint fill = new Paint();
						fill.setAntiAlias(true);
						fill.setColor(color);
						canvas.drawRect(rect, fill);
					}
				}
			}
		} catch (Throwable cause) {
			cause.printStackTrace();
		}
	}

    /**
     * Draws the current line in the specified display area.
     *
     * @param canvas The {@link PageCanvas} to use for drawing.
     * @param state  The layout state of the line.
     * @return The line position taken from <paramref name="state"/>.
     */
    public float layoutAndDraw(PageCanvas canvas, TextBlock.LineDrawParams state) {
        float x = state.offsetX;
        ParagraphProperties context = state.context;
        float lineX = state.lineX;
        boolean isLastLine = state.autoWrap;
        TextPaint paint = state.paint;
        float lineWidth = state.lineWidth;
        boolean spaceOnly = state.spaceOnly;

        float y = top;
        float baseX = leftEdge + x;
        extraWidth = alignOffset(context);
        float startX = baseX + extraWidth;
        // With suppressLineNumbers set the text is placed from the right edge back by the used
        // width.
        if (context.suppressLineNumbers) {
            startX = rightEdge - remainingWidth() - x - extraWidth;
        }

        // && binds before ||, so this is true for a non-last line without a break that has free
        // width, or for any non-last line on a canvas that is not retained.
        boolean justifyLastLine = (!isLastLine && !state.hasBreak
                && lastRemaining > 0F || (!isLastLine && !canvas.mode.isRetained()));

        Paint.FontMetrics fm = (paint != null) ? paint.getFontMetrics() : null;
        float fmHeight = (fm != null) ? (fm.descent - fm.ascent) : 0F;

        float spaceX;
        int wordCount;
        boolean justified;
        // Compute spacing and the character count for all runs
        if (!context.suppressLineNumbers && context.alignment == 4 && justifyLastLine
                || context.alignment == 5)
        {
            wordCount = 0;
            for (int idx = 0; idx < runs.size(); idx++) {
                wordCount += runs.get(idx).getCharCount();
            }
            spaceX = computeSpacing(context, wordCount, isLastLine);
            justified = true;
        }
        else {
            wordCount = 0;
            justified = false;
            spaceX = 0F;
        }

        // A spaces-only line ignores the paragraph font metrics and line width for shape
        // placement.
        if (spaceOnly) {
            fm = null;
            lineWidth = 0F;
        }
        float maxHeight = Math.max(lineWidth, fmHeight);

        // Queue custom borders.
        layoutDecorations(0);

        // Draw the background for the current line box
        drawBackground(canvas, state, context, startX);

        int drawnChars = 0;
        float lineBottom = 0F;
        float baseLine = 0F;
        float baseY = 0F;
        float lineTop = 0F;
        float vAlignment = 0F;
        for (int runLoc = 0; runLoc < runs.size(); runLoc++) {
            RunSpan current = runs.get(runLoc);
            TextNode run = current.node;
	        RunProperties props = run.style.format;
            String text = run.getText();
            boxDrawn = false;

            Paint   shadePaint;
            Integer shadeColor;
            if (props.colorValue != null) {
                Object[] results = props.colorValue.resolve(run.paint);
                shadeColor = (Integer) results[0];
                shadePaint = (Paint) results[1];
            }
            else {
                shadePaint = null;
                shadeColor = null;
            }

            if (text != null && run.getContainer() == null) {
                // The end index passed to drawing is exclusive, so current.end is inclusive; it is
                // capped at the text length.
                int breakCount = Math.min(text.length(), current.end + 1);
                run.paint.setColorFilter(canvas.colorFilter);
                if (props.shadingColor != null) {
                    run.paint.setColor(props.shadingColor);
                }

                float[] metrics = computeMetrics(state, run);
                baseLine    = metrics[0];
                baseY       = metrics[1];
                vAlignment  = metrics[2];

                float adjust = run.getDescentOffset();
                float subAdjust = run.getSubscriptSize();
                int vertAlign = props.vertAlign;
                // vertAlign 1 lowers the text by a quarter of the ascent and 2 raises it by 0.3 of
                // the ascent.
                float offsetY = vertAlign == 1 ? baseLine + Math.abs(run.getAscent()) * 0.25F
                        : vertAlign == 2 ? baseLine - Math.abs(run.getAscent()) * 0.3F : baseLine;

                int pixelLen = current.countChars(justified);
                // The visible count is clamped so the loop below never reads past the text.
                if (pixelLen + current.start > text.length()) {
                    pixelLen = text.length() - current.start;
                }

                // Advance of every visible character; the second half of a pair gets 0.
                List<Float> distances = new ArrayList<>();
                float segment = 0F;
                boolean isKanji = false;
                // Each visible index gets exactly one entry, so distances.get(loc - current.start)
                // lines up with the text; a pair stores its full width on the first half and 0 on
                // the second.
                for (int loc = current.start; loc < current.start + pixelLen; loc++) {
                    float result;
                    if (BreakUtils.startsCharPair(text, loc)) {
                        result = run.paint.measureText(text, loc, loc + 2) + props.spacing;
                        isKanji = true;
                    }
                    else {
                        // isKanji stays true for one index only, which zeroes the second half of a
                        // pair and then resets.
                        if (!isKanji) result = current.getWidthAt(loc);
                        else result = 0F;
                        isKanji = false;
                    }
                    // Tabs use the width of their first character.
                    if (run.isTab()) result = current.getWidthAt(0);
                    distances.add(result);
                    segment += result;
                }

                if (state.ascentOffset != 0F) {
                    lineTop = y;
                }
                else {
                    lineTop = y + baseLine + run.getAscent() - baseY;
                }
                if (state.descentOffset != 0F) {
                    lineBottom = state.lineHeight + y;
                }
                else {
                    lineBottom = y + baseLine + run.getDescent() + vAlignment;
                }

                float textY = y + offsetY;
                float lineY = textY + props.position;
                // Avoid drawing above the drawing box.
                if (!spaceOnly && run.getAscent() + lineY < 0F) {
                    lineY = -run.getAscent();
                }

                // A single character under alignment 5 is centered by shifting it by spaceX.
                if (context.alignment == 5 && wordCount == 1) {
                    if (shadePaint != null) {
                        fillRect(canvas, shadePaint, startX, lineTop, startX + segment, lineBottom);
                    }
                    else if (shadeColor != null) {
                        float offsetX = startX + spaceX;
                        fillRectColor(canvas, run.paint, shadeColor, offsetX, lineTop, offsetX + segment, lineBottom);
                    }
                    Integer color = props.highlight;
                    if (color != null) {
                        float offsetX = startX + spaceX;
                        fillRectColor(canvas, run.paint, color, offsetX, lineTop, offsetX + segment, lineBottom);
                    }

                    float offsetX = startX + spaceX;
	                drawRun(props, canvas, run, current.start, breakCount, offsetX, lineY, run.paint);
                    // extraWidth gains spaceX so getEdge reports the shifted position.
                    extraWidth += spaceX;

                    if (props.strikeStyle == 1) {
	                    drawHLine(canvas, offsetX, offsetX + segment, lineY + adjust, run.paint, run.getSpaceWidth());
                    }
                    else if (props.strikeStyle == 2) {
                        float lineYTop = lineY + adjust;
                        float lineYBottom = lineYTop - run.getSpaceWidth();

	                    drawHLine(canvas, offsetX, offsetX + segment, lineYBottom, run.paint, run.getSpaceWidth());
	                    drawHLine(canvas, offsetX, offsetX + segment, lineYTop + run.getSpaceWidth(), run.paint, run.getSpaceWidth());
                    }

	                if (props.underlineStyle != null) {
		                drawUnderline(canvas, offsetX, offsetX + segment, lineY + subAdjust, props.underlineColor, run.getSpaceWidth());
	                }

                    // Tab leader.
                    if (run.isTab()) {
                        TabStop spec = run.layout;
                        if (spec != null && spec.leaderLine != null) {
                            String style = spec.leader;
                            if (!style.equalsIgnoreCase("underscore")
                                    && !style.equalsIgnoreCase("heavy"))
                            {
                                if (style.equalsIgnoreCase("hyphen")
                                        || style.equalsIgnoreCase("middleDot"))
                                {
                                    lineY += adjust;
                                }
                            }
                            else {
                                lineY += subAdjust;
                            }
	                        Integer leaderColor = props.color;
                            if (leaderColor != null && spec.leaderLine.border != null) {
                                spec.leaderLine.border.color = leaderColor;
                            }
                            else if (spec.leaderLine.border != null) spec.leaderLine.border.color = Color.BLACK;
                            spec.leaderLine.draw(canvas, new PointF(offsetX, lineY), new PointF(offsetX + segment, lineY));
                        }
                    }
                }
                else {
                    int reached = drawnChars + pixelLen;
                    float runWidth;
                    // The last characters of the line get no trailing spacing: with spaceX 2 and 5
                    // characters the run widens by 4 pixels, not 10.
                    if (reached >= wordCount) {
                        runWidth = segment + (pixelLen - 1) * spaceX;
                    }
                    else {
                        runWidth = segment + pixelLen * spaceX;
                        // drawnChars only grows for runs that do not reach the total, so the run
                        // that reaches wordCount is treated as the last one.
                        drawnChars = reached;
                    }
                    if (shadePaint != null) {
                        fillRect(canvas, shadePaint, startX, lineTop, startX + runWidth, lineBottom);
                    }
                    else if (shadeColor != null) {
                        fillRectColor(canvas, run.paint, shadeColor, startX, lineTop, startX + runWidth, lineBottom);
                    }
                    Integer color = props.highlight;
                    if (color != null) {
                        fillRectColor(canvas, run.paint, color, startX, lineTop, startX + runWidth, lineBottom);
                    }

                    float penX;
                    if (!context.suppressLineNumbers && (props.spacing != 0F || spaceX > 0F)) {
                        // Draw character by character to apply the spacing.
                        penX = startX;
                        boolean visited = false;
                        for (int loc = current.start; loc < current.start + pixelLen; loc++) {
                            // A character pair is drawn in one call of two characters; the flag
                            // makes the next index, its second half, skip drawing while still
                            // moving the pen.
                            if (!visited) {
                                try {
                                    int charCount;
                                    if (BreakUtils.startsCharPair(text, loc)) {
                                        charCount = 2;
                                        visited = true;
                                    }
                                    else {
                                        charCount = 1;
                                        visited = false;
                                    }
                                    if (props.capsMode == 0) {
                                        drawRun(props, canvas, run, loc, loc + charCount, penX, lineY, run.paint);
                                    }
                                    else {
                                        List<TextNode.Word> words = run.getWords();
                                        drawSegments(props, canvas, words, loc, loc + charCount, penX, lineY, run.paint, run.style.format.fontSize, distances, current.start);
                                    }
                                } catch (Throwable cause) {
                                    cause.printStackTrace();
                                }
                            }
                            else {
                                visited = false;
                            }
                            // The pen always moves by the stored advance, even for skipped second
                            // halves whose advance is 0, so a pair advances once by its measured
                            // pair width plus a single spaceX added on its first half.
                            penX += distances.get(loc - current.start) + (BreakUtils.startsCharPair(text, loc) ? 0F : spaceX);
                        }
                    }
                    else if (run.hasSpans()) {
                        ArrayList<TextNode.Span> spans = run.getSpansInRange(current.start, breakCount);
                        if (spans != null) {
                            // Odd bidi levels are right-to-left, so spans are drawn from last to
                            // first.
                            boolean reverse = ((run.getBidiLevel() & 1) > 0);
                            ListIterator<TextNode.Span> iterator = (reverse) ? spans.listIterator(spans.size()) : spans.listIterator();
                            penX = startX;
                            while ((reverse) ? iterator.hasPrevious() : iterator.hasNext()) {
                                TextNode.Span span = (reverse) ? iterator.previous() : iterator.next();
                                if (props.capsMode == 0) {
	                                drawRun(props, canvas, run, span.start, span.end, penX, lineY, run.paint);
                                    for (int loc = span.start; loc < span.end; loc++) {
                                        int index = loc - current.start;
                                        if (index >= distances.size()) {
                                            break;
                                        }
	                                    penX += distances.get(index);
                                    }
                                    // Only the caps-mode path below uses drawSegments, which
                                    // returns the pen position.
                                    continue;
                                }
                                List<TextNode.Word> words = run.getWords();
                                penX = drawSegments(props, canvas, words, span.start, span.end, penX, lineY, run.paint, run.style.format.fontSize, distances, current.start);
                            }
                        }
                        else {
	                        drawRun(props, canvas, run, current.start, breakCount, startX, lineY, run.paint);
                            penX = startX + runWidth;
                        }
                    }
                    else if (props.capsMode == 0) {
	                    drawRun(props, canvas, run, current.start, breakCount, startX, lineY, run.paint);
                        penX = startX + runWidth;
                    }
                    else {
                        List<TextNode.Word> words = run.getWords();
                        penX = drawSegments(props, canvas, words, current.start, breakCount,
                                startX, lineY, run.paint, run.style.format.fontSize, distances, current.start);
                    }

                    // Strike-through lines.
	                if (props.strikeStyle > 0) {
		                if (current.trailing > 0) {
			                try {
				                // With a break, the strike width is the sum of the advances up to
				                // the break.
				                int limit = Math.min(text.length(), current.end + current.trailing + 1);
				                runWidth = 0F;
				                for (int loc = current.start; loc < limit && loc < distances.size() + current.start; loc++) {
					                runWidth += distances.get(loc - current.start);
				                }
			                } catch (Throwable cause) {
				                cause.printStackTrace();
				                // If summing fails, the width falls back to props.spacing.
				                runWidth = props.spacing;
			                }
		                }

		                if (props.strikeStyle == 1) {
			                drawHLine(canvas, startX, startX + runWidth + HALF, lineY + adjust, run.paint, run.getSpaceWidth());
		                }
		                else if (props.strikeStyle == 2) {
			                float lineYTop = lineY + adjust;
			                float lineYBottom = lineYTop - run.getSpaceWidth();

			                drawHLine(canvas, startX, startX + runWidth + HALF, lineYBottom, run.paint, run.getSpaceWidth());
			                drawHLine(canvas, startX, startX + runWidth + HALF, lineYTop + run.getSpaceWidth(), run.paint, run.getSpaceWidth());
		                }
	                }

	                if (props.underlineStyle != null) {
		                if (current.trailing > 0) {
			                try {
				                int limit = Math.min(text.length(), current.getBreakIndex(justified) + 1);
				                if ((limit - current.start) > pixelLen) {
					                int sum = 0;
					                for (int loc = current.start; loc < limit && loc < distances.size() + current.start; loc++) {
						                // The sum is truncated to whole pixels on each step.
						                sum = (int) (sum + distances.get(loc - current.start));
					                }
					                runWidth = sum;
				                }
			                } catch (Throwable cause) {
				                cause.printStackTrace();
				                runWidth = props.spacing;
			                }
		                }

		                drawUnderline(canvas, startX, startX + runWidth + HALF, lineY + subAdjust, props.underlineColor, run.getSpaceWidth());
	                }

                    // Tab leader.
                    if (run.isTab()) {
                        TabStop spec = run.layout;
                        if (spec != null && spec.leaderLine != null) {
                            String style = spec.leader;
                            if (!style.equalsIgnoreCase("underscore")
                                    && !style.equalsIgnoreCase("heavy"))
                            {
                                if (style.equalsIgnoreCase("hyphen")
                                        || style.equalsIgnoreCase("middleDot"))
                                {
                                    lineY += adjust;
                                }
                            }
                            else {
                                lineY += subAdjust;
                            }
	                        Integer leaderColor = props.color;
                            if (leaderColor != null && spec.leaderLine.border != null) {
                                spec.leaderLine.border.color = leaderColor;
                            }
                            else if (spec.leaderLine.border != null) spec.leaderLine.border.color = Color.BLACK;
                            spec.leaderLine.draw(canvas, new PointF(startX, lineY), new PointF(startX + runWidth + HALF, lineY));
                        }
                    }
                    // The next run starts where this one's pen stopped.
                    startX = penX;
                }
            }
            else {
                if (run.getContainer() != null) {
                    Shape2 shape = run.getContainer();

                    canvas.save();

                    TextPaint measure = (!spaceOnly) ? paint : null;
                    if (measure == null) {
                        measure = new TextPaint();
                        RunProperties rp = context.runFormat.format;
                        // A spaces-only line measures with the paragraph run font instead of the
                        // state paint.
                        int style = (rp.bold && rp.italic) ? Typeface.BOLD_ITALIC : ((rp.bold) ? Typeface.BOLD
                                : ((rp.italic) ? Typeface.ITALIC : Typeface.NORMAL));
                        measure.setTypeface(Typeface.defaultFromStyle(style));
                        measure.setTextSize(rp.fontSize);
                    }

                    float height = shape.getHeight();
                    if (measure != null) {
                        Paint.FontMetrics metrics = measure.getFontMetrics();
                        int alignment = context.verticalAlignment;
                        // verticalAlignment 0 aligns to the top, 1 to the center, 3 to the bottom
                        // and others to the baseline; this mirrors computeMetrics.
                        if (alignment == 0) {
                            baseY = Math.abs(metrics.top - metrics.ascent);
                            if (maxHeight > height) {
                                vAlignment = maxHeight - height;
                            }
                            baseLine = lineX + baseY;
                        }
                        else if (alignment == 1) {
                            baseLine = lineX - height / 2F;
                            if (maxHeight > height) {
                                baseY = (maxHeight - height) / 2F;
                                vAlignment = baseY;
                            }
                        }
                        else if (alignment == 3) {
                            baseLine = lineX - height;
                            float half;
                            if (maxHeight > height) {
                                baseY = maxHeight - height;
                                if (fm != null && fmHeight > height) {
                                    half = fm.descent / 2F;
                                    baseLine -= half;
                                    baseY -= half;
                                }
                                else half = 0F;
                            }
                            else half = 0F;
                            vAlignment = half + metrics.descent;
                        }
                        else {
                            baseLine = lineX - height;
                            if (maxHeight > height) {
                                baseY = maxHeight - height;
                                if (fmHeight > lineWidth && fm != null) {
                                    baseY -= fm.descent;
                                }
                            }
                            vAlignment = metrics.descent;
                        }
                    }

                    // Bounds from an earlier text run are kept; a value of 0 is treated as unset.
                    if (lineTop == 0F || lineBottom == 0F) {
                        if (state.ascentOffset != 0F) {
                            lineTop = y;
                        }
                        else {
                            lineTop = y + baseLine + baseY;
                        }
                        if (state.descentOffset != 0F) {
                            lineBottom = y + state.lineHeight;
                        }
                        else {
                            lineBottom = y + baseLine + vAlignment + height + HALF;
                        }
                    }

                    if (shadePaint != null) {
                        float left = startX + spaceX;
                        fillRect(canvas, shadePaint, left, lineTop, left + shape.getWidth(), lineBottom);
                    }
                    else if (shadeColor != null) {
                        float left = startX + spaceX;
                        fillRectColor(canvas, run.paint, shadeColor, left, lineTop, left + shape.getWidth(), lineBottom);
                    }
                    Integer color = props.highlight;
                    if (color != null) {
                        float left = startX + spaceX;
                        fillRectColor(canvas, run.paint, color, left, lineTop, left + shape.getWidth(), lineBottom);
                    }

                    float anchorY = y + baseLine;
                    // The shape may give its own anchor; otherwise it sits at the pen x and the
                    // baseline.
                    Pair offset = shape.computeAnchor(startX, anchorY);
                    float anchorX;
                    if (offset != null) {
                        anchorX = (Float) offset.first;
                        anchorY = (Float) offset.second;
                    }
                    else {
                        anchorX = startX;
                    }

                    float drawY = anchorY + props.position;
                    if (!spaceOnly) {
                        drawY = Math.max(drawY, 0F);
                    }
                    // A shape is never drawn below the line's baseline position.
                    float clampedY = Math.min(drawY, y + lineX);

                    shape.setDrawingPosition(anchorX, clampedY);
                    canvas.translate(anchorX, clampedY);
                    shape.drawTo(canvas);
                    canvas.restore();

                    // The pen moves past the shape plus the spacing.
                    startX = shape.getWidth() + spaceX + startX;
                }
            }
        }

        // This returns the state's line position unchanged.
        return lineX;
    }

	/**
	 * Looks for the characters of <paramref name="args"/> from <paramref name="start"/> in a run.
	 *
	 * @param args  The sequence of characters to look for.
	 * @param start The starting index in <paramref name="args"/>.
	 * @param run   The {@link RunSpan} to search.
	 * @return  The position of the match in the run's text, -N when the run ends after N matched
	 * characters, -args.length when the first character is absent, or Integer.MIN_VALUE for an empty run.
	 */
	int matchChars(char[] args, int start, RunSpan run) {
        if (args == null)
            return 0;
        char[] value = run.node.getText().toCharArray();

        int end = run.end;
        // count is only used to detect an empty run.
        int count = run.getCharCount();
        int next = run.start;

        char expected = args[start];
        int len = args.length - start;
        int len1 = args.length - start;

        if (count > 0) {
            while (true) {
                // Search the first character to match.
                int start2 = next;
                while (true) {
                    // The run end is inclusive, so the search scans start..end.
                    if (start2 > end) {
                        start2 = -1;
                        break;
                    }
                    if (value[start2] == expected) {
                        break;
                    }
                    start2++;
                }

                if (start2 == -1) {
                    // Returning -args.length marks that the first character is absent from the
                    // rest of the run.
                    return -args.length;
                }
                int limit = end + 1;
                // A match that would run past the run end reports how many leading characters
                // match at the run tail, for the next run to continue.
                if (start2 + len > limit) {
                    // The sequence runs past the run; report the matched leading characters.
                    int leading = 0;
                    int first = start2;
                    while (++leading < len1 && ++start2 < limit && value[start2] == args[start + leading]) {
                    }
                    if (start2 >= limit) {
                        return -leading;
                    }
                    next = first + 1;
                }
                else {
                    // Match all the characters to make sure they're adjacent.
                    int test = start2;
                    int leading = 0;
                    while (++leading < len1) {
                        test++;
                        if (value[test] != args[start + leading]) {
                            break;
                        }
                    }
                    if (leading == len1) {
                        return start2;
                    }
                    // A partial match resumes one past its start.
                    next = start2 + 1;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

	/**
	 * Collects the bounding rectangles of the occurrences of a text on the line.
	 *
	 * @param results      The {@link ArrayList} of {@link RectF} to which to add the results.
	 * @param text         The text to look for in the current line.
	 * @param state        The layout state of the line.
	 * @param offset       The offset added to every rectangle.
	 * @param autoWrap     Disables justification spacing when set.
	 * @return true if at least one rectangle was added else false.
	 */
	public boolean collectRects(ArrayList<RectF> results, String text, TextBlock.LineDrawParams state, PointF offset, boolean autoWrap) {
		float x = state.offsetX;
		ParagraphProperties context = state.context;
		float lineHeight = state.lineHeight;
		boolean isLastLine = state.autoWrap;

		float xOffset = offset.x;
		float yOffset = offset.y;

		char[] ordered = text.toCharArray();
		int overallRange = text.length();

		extraWidth = alignOffset(context);
		float startX = x + (extraWidth + shift);

		boolean justifyLastLine = !isLastLine && !autoWrap;

		float spaceX;
		if ((context.alignment == 4 && justifyLastLine) ||
				context.alignment == 5)
		{
			int wordCount = 0;
			for (int idx = 0; idx < runs.size(); idx++) {
				wordCount += runs.get(idx).getCharCount();
			}
			spaceX = computeSpacing(context, wordCount, isLastLine);
		}
		else {
			spaceX = 0F;
		}
		extraWidth += spaceX;

		boolean found = false;
		float previous = 0F;
		int consumed = 0; // The number of characters matched at the end of the previous run.
		for (int i = 0; i < runs.size(); i++) {
			RunSpan current = runs.get(i);
			if (current.node.getText() != null) {
				current.setWidth(spaceX);

				int restart = current.start;
				int j = restart;
				float lead = 0F;
				while (j <= current.end) {
					// consumed is the number of characters already matched at the tail of the
					// previous run, so the search resumes mid-pattern.
					int match = matchChars(ordered, consumed, current);
					if (match >= 0) {
						if (match > 0) {
							lead = current.widthBetween(current.start, match - 1, spaceX);
						}
						float matchStart = startX + lead;
						float runWidth = current.widthBetween(match, overallRange - consumed - 1 + match, spaceX);
						startX = matchStart + runWidth;
						// previous reaches back by the width of a match start carried over from
						// the previous run, so one rectangle covers both parts.
						RectF rect = new RectF(matchStart - previous, top, startX, top + lineHeight + HALF);
						rect.offset(xOffset, yOffset);
						results.add(rect);
						// Continue searching after the matched text.
						current.start = match + overallRange - consumed;
						found = true;
					}
					else {
						startX += current.widthBetween(current.start, current.end, spaceX);
						if (Integer.MIN_VALUE == match) {
							if (consumed == 0)
								break;
						}
						else {
							if (match != -ordered.length) {
								int first = current.start;
								int last = current.end;
								consumed = -match;
								// When the whole run is a prefix of the pattern, its full width is
								// carried into the next run.
								if (last - first + 1 == consumed) {
									previous = current.widthBetween(first, last, spaceX);
									break;
								}
								int skip = current.getCharCount() + match;
								previous = current.widthBetween(current.start + skip, current.end, spaceX);
								break;
							}
							if (consumed == 0)
								break;
						}
						startX -= current.widthBetween(current.start, current.end, spaceX);
					}
					j++;
					previous = 0F;
					// Carried state is cleared after each step so it only spans one run boundary.
					consumed = 0;
				}
				current.start = restart;
			}
			else if (current.node.getContainer() != null) {
				// Shapes only advance the x position and are never matched.
				startX += current.node.getContainer().getWidth();
			}
		}

		return found;
	}

    /**
     * Gets the total number of characters in this line.
     *
     * @return The total number of characters in the current line.
     */
    public int getCharCount() {
        int result = 0;
        for (int idx = 0; idx < runs.size(); idx++) {
            result += runs.get(idx).getCharCount();
        }
        return result;
    }

    /**
     * Gets the width of the last <paramref name="len"/> characters of the last run.
     *
     * @param context       The {@link ParagraphProperties} containing properties to check for alignment.
     * @param len           The number of characters counted from the end of the last run.
     * @param lastLine      Disables justification spacing when set.
     * @param lastLineIsEnd Indicates if the current line is the last one.
     * @return The width in pixels.
     */
    public float tailOffset(ParagraphProperties context, int len, boolean lastLine, boolean lastLineIsEnd) {
        float result = 0F;
        if (runs.size() >= 1) {
            float spaceX = 0F;
            boolean justifyLastLine = (!lastLineIsEnd && !lastLine);

            if ((!context.suppressLineNumbers && context.alignment == 4 && justifyLastLine)
                    || context.alignment == 5)
            {
                int wordCount = getCharCount();
                spaceX = computeSpacing(context, wordCount, lastLineIsEnd);
            }

            RunSpan current = runs.get(runs.size() - 1);
            // current.end is inclusive and the break characters are counted, e.g. end 9,
            // breakCount 1 and len 3 give the range 8..10.
            int startVal = current.end + current.trailing - len + 1;
            int endVal = (startVal + len - 1);
            return current.sumWidths(startVal, endVal, spaceX);
        }

        return result;
    }

	/**
	 * Computes the vertical bounds of the line.
	 *
	 * @param state   The layout state of the line.
	 * @param bounds  The rectangle whose top and bottom are set.
	 */
	public void measureBounds(TextBlock.LineDrawParams state, RectF bounds) {
		TextNode run = deepestRun;
		if (run == null) {
			ParagraphProperties context = state.context;
			if (context != null) {
				// An empty line measures with the paragraph mark style.
				run = TextNode.fromStyle(context.paragraphMarkFormat);
			}
		}

		float[] metrics = computeMetrics(state, run);
		// Without a node or paint the bounds fall back to the top plus the state line height.
		if (metrics != null && run != null && metrics.length == 3) {
			bounds.top = top + metrics[0] + run.getAscent() + run.getOffset();
			bounds.bottom = bounds.top + run.getHeight();
			return;
		}
		bounds.top = top;
		bounds.bottom = bounds.top + state.lineHeight;
	}

	/**
	 * Computes vertical metrics for this line and node.
	 *
	 * @param state The layout state of the line.
	 * @param run The {@link TextNode} to measure.
	 * @return The baseline and two vertical adjustments, or null without a node or paint.
	 */
	public float[] computeMetrics(TextBlock.LineDrawParams state, TextNode run) {
		Paint.FontMetrics metrics = null;

		if (run != null) {
			TextPaint runPaint = run.paint;
			if (runPaint != null) {
				ParagraphProperties context = state.context;
				TextPaint paint = state.paint;
				Paint.FontMetrics fm = (paint != null ? paint : runPaint).getFontMetrics();
				float lineWidth = state.lineWidth;
				float baseLine = state.lineX;
				float vAlignment = 0F;
				float fmHeight = (fm != null) ? (fm.descent - fm.ascent) : 0F;

				// A spaces-only line uses no line width and keeps metrics null, which disables the
				// font-metric adjustments below.
				if (state.spaceOnly) {
					lineWidth = 0F;
				}
				else {
					metrics = fm;
				}

				float height = run.getHeight();
				float max = Math.max(lineWidth, fmHeight);
				int alignment = context.verticalAlignment;
				float baseY;
				if (alignment == 0) {
					// Ascent is negative, so subtracting it moves the baseline down by the ascent
					// height.
					baseLine -= run.getAscent();
					if (max > height) {
						vAlignment = max - height;
					}
					baseY = 0F;
				}
				else if (alignment == 1) {
					// Centered around the line.
					baseLine = baseLine + height / 2F - run.getDescent();
					if (max > height) {
						vAlignment = (max - height) / 2F;
						baseY = vAlignment;
					}
					else baseY = 0F;
				}
				else if (alignment == 3) {
					baseLine -= run.getDescent();
					if (max > height) {
						baseY = max - height;
						// The half-descent adjustment applies only when the font height is the
						// larger of the two heights.
						if (metrics != null && fmHeight == max) {
							vAlignment = metrics.descent / 2F;
							baseLine -= vAlignment;
							baseY -= vAlignment;
						}
					}
					else baseY = 0F;
				}
				else {
					if (max > height) {
						baseY = max - height;
						if (metrics != null) {
							if (lineWidth == max) {
								baseY += metrics.descent;
							}
							if (fmHeight > height) {
								vAlignment = metrics.descent - run.getDescent();
								baseY -= vAlignment;
							}
						}
					}
					else baseY = 0F;
				}
				// The array order is baseline, baseY, vAlignment, and callers read it by position.
				return new float[] { baseLine, baseY, vAlignment };
			}
		}

		return null;
	}
}
