/*
 * Resolves editing positions inside one laid-out styled run by walking its lines in order. A
 * running sum of each line's character count turns an offset for the whole run into an offset
 * within one line. layoutFromStart, locateOffset and placeAtOffset first copy the run's geometry
 * and paint into a LineDrawParams before asking a line's geometry. Runs that have not been laid
 * out, with null lines, make most lookups return null or false. layoutText instead builds a new
 * run for them.
 */
package app.editor.layout;

import app.docx.render.build.Run;
import app.docx.render.shape.Shape2;
import app.editor.textedit.HitResult;
import app.layout.table.DocumentPage;
import app.layout.table.LayoutSpan;
import app.layout.table.StyledRun;
import app.text.layout.ParagraphProperties;
import app.text.layout.TextBlock.LineDrawParams;
import app.text.layout.TextLine;
import app.text.layout.TextNode;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Maps horizontal positions, text offsets and points onto the lines of a styled run,
 * delegating each lookup to the geometry of the matching line.
 */
public class ParseContext
{
	private StyledRun root = null;

	public ParseContext(StyledRun rootBlock)
	{
		root = rootBlock;
	}

	/**
	 * Picks the first line whose right or left edge is at or past startX and lays out the caret
	 * there, storing the characters skipped before that line as the base offset. If startX lies
	 * beyond the last line, the caret goes to the end. For example, with lines of 5 and 3
	 * characters, the offset becomes 5 + 3 = 8 and the column is the last line's trailing count.
	 */
	public boolean layoutFromStart(HitState out, ParagraphProperties context, DocumentPage surface, float startX)
	{
		// Configure a rendering pass for the current text block.
		LineDrawParams state = new LineDrawParams();

		// Seed the rendering snapshot with geometry, styling, and flags from the text block.
		state.context = context;
		state.spaceOnly = context.lineRuleValue == 0 && !root.hasOverflow();
		state.autoWrap = root.isAutoWrap();
		state.lineX = root.getTextBottom();
		state.lineWidth = root.getLineWidth();
		state.paint = root.getPaint();
		state.lineHeight = root.getEffectiveBottom(true);
		state.hasBreak = root.getTrailingNode() != null;
		state.offsetX = root.getIndent();

		TextLine[] lines = root.getChildParts();

		if(lines == null)
			return false;

		int offset = 0;
		for(int line = 0, count = lines.length; line < count; line++)
		{
			LayoutSpan span = (LayoutSpan)lines[line];

			// The point lies before or inside this line.
			if(span.leftEdge >= startX || (span.leftEdge <= startX && span.rightEdge >= startX))
				;
			else if(span.rightEdge < startX && line == count - 1)
			{
				out.setOffset(offset + span.getCharCount());

				setAlignedLeft(out.bounds, state, span, surface);

				int charCount = span.getGeometry().getTrailingCount();

				// The right bound is taken as the left bound minus the tail offset of the trailing
				// characters.
				out.bounds.right = out.bounds.left - span.tailOffset(context, charCount, surface.isEditable(), root.isAutoWrap());

				out.getCaret().column = charCount;

				applyLayout(out, span, state);

				return true;
			}
			else
			{
				offset += span.getCharCount();
				continue;
			}

			int charCount = span.getGeometry().layoutText(out, state, surface, startX - span.leftEdge);

			applyLayout(out, span, state);

			out.setBaseOffset(offset);

			out.getCaret().column = charCount;

			return true;
		}

		return false;
	}

	/**
	 * Uses the same line choice as layoutFromStart but has no end-of-run case, so a startX beyond
	 * every line yields null.
	 */
	public HitResult locateOffset(ParagraphProperties context, DocumentPage surface, float startX)
	{
		LineDrawParams state = new LineDrawParams();

		state.context = context;
		state.spaceOnly = context.lineRuleValue == 0 && !root.hasOverflow();
		state.autoWrap = root.isAutoWrap();
		state.lineX = root.getTextBottom();
		state.lineWidth = root.getLineWidth();
		state.paint = root.getPaint();
		state.lineHeight = root.getEffectiveBottom(true);
		state.hasBreak = root.getTrailingNode() != null;
		state.offsetX = root.getIndent();

		TextLine[] lines = root.getChildParts();

		if(lines == null)
			return null;

		for(int line = 0, count = lines.length; line < count; line++)
		{
			LayoutSpan span = (LayoutSpan)lines[line];

			if(span.leftEdge >= startX || (span.leftEdge <= startX && span.rightEdge >= startX))
			{
				HitResult node = span.getGeometry().findEmbeddedShape(state, surface, startX - span.leftEdge);

				return node;
			}
		}

		return null;
	}

	// Sets the left edge of the rect for the line according to the paragraph alignment.
	private void setAlignedLeft(RectF r, LineDrawParams state, LayoutSpan line, DocumentPage surface)
	{
		boolean fromLayout = (state.autoWrap == false && !state.hasBreak && line.getRemainingWidth() > 0) || (state.autoWrap == false && !surface.isEditable());

		if(!fromLayout || state.context.alignment != 4)
		{
			if(state.context.alignment == 5)
				r.left = line.rightEdge;
			else if(state.context.alignment == 2)
				r.left = line.leftEdge + line.remainingWidth() + line.getMaxWidth();
			else
				r.left = line.leftEdge + line.remainingWidth();
		}
		else
			r.left = line.rightEdge;
	}

	private void applyLayout(HitState hit, LayoutSpan line, LineDrawParams state)
	{
		line.measureBounds(state, hit.bounds);
	}

	public Run findByIndex(int offset, ArrayList<Run> ret)
	{
		TextLine[] lines = root.getChildParts();
		root.getStartIndex();

		if(lines == null)
			return null;

		for(int k = 0; k < lines.length; k++)
		{
			LayoutSpan line = (LayoutSpan)lines[k];

			Run node = line.getGeometry().insertAt(offset, ret);

			if(node != null)
				return node;

			// The offset is made relative to each following line by subtracting the characters
			// already passed.
			offset -= line.getCharCount();
		}

		return null;
	}

	/**
	 * Asks each line in turn for the run that takes the text at the given offset.
	 * If no line takes it, a new run holding the text is returned.
	 * @param text The text content.
	 * @param styles The text's style.
	 * @param offset The offset of the text.
	 * @param nodes List of run nodes passed to each line.
	 * @param isLocalOnly Passed to each line; with a single line break as text, the new run is marked as not measured.
	 **/
	public Run layoutText(String text, TextStyle styles, int offset, ArrayList<Run> nodes, boolean isLocalOnly)
	{
		TextLine[] lines = root.getChildParts();
		boolean isBreak = isLocalOnly && text.length() == 1 && text.charAt(0) == '\n';

		int scale = root.getStartIndex();

		// A run with no lines still gets a new run carrying the text, its break flag set and its
		// index taken from the run's start index.
		if(lines == null)
		{
			//root not laid out
			Run node = new Run();

			node.breakRequested = true;
			node.wrappable = false;
			node.setIndex(scale);
			node.getEditSession().insertText(text, styles, 0);

			if(isBreak)
				node.measured = false;

			return node;
		}

		for(int k = 0; k < lines.length; k++)
		{
			LayoutSpan line = (LayoutSpan)lines[k];
			Run node = line.getGeometry().insertText(text, styles, offset, nodes, isLocalOnly);

			if(node != null)
			{
				// An index of -1 from the line is replaced with the run's start index.
				if(node.getIndex() == -1)
					node.setIndex(scale);
				return node;
			}

			offset -= line.getCharCount();
		}

		Run node = new Run();

		node.wrappable = false;
		node.setIndex(scale);
		node.breakRequested = true;
		node.getEditSession().insertText(text, styles, 0);

		if(isBreak)
			node.measured = false;

		return node;
	}

	/**
	 * A line takes the offset when it is not empty and the offset lies in its closed range. For
	 * lines of 4 and 6 characters, offset 4 matches the first line at column 4, not the second at
	 * column 0. If the geometry refuses, or no line matches, the caret goes after g characters on
	 * the last line, where g counts up to the last line examined.
	 */
	public boolean placeAtOffset(HitState hit, int offset, DocumentPage surface, ParagraphProperties context)
	{
		TextLine[] lines = root.getChildParts();

		if(lines == null)
			return false;

		LineDrawParams state = new LineDrawParams();

		state.context = context;
		state.spaceOnly = context.lineRuleValue == 0 && !root.hasOverflow();
		state.autoWrap = root.isAutoWrap();
		state.lineX = root.getTextBottom();
		state.lineWidth = root.getLineWidth();
		state.paint = root.getPaint();
		state.lineHeight = root.getEffectiveBottom(true);
		state.hasBreak = root.getTrailingNode() != null;
		int g = 0;

		for(int line = 0; line < lines.length; line++)
		{
			LayoutSpan span = (LayoutSpan)lines[line];

			g = span.getCharCount() + g;

			if(g - span.getCharCount() <= offset && g >= offset && !span.isEmpty())
			{
				if(span.getGeometry().positionCaret(hit, state, offset - (g - span.getCharCount()), surface) == true)
				{
					hit.setBaseOffset(g - span.getCharCount());

					applyLayout(hit, span, state);

					return true;
				}
				break;
			}
		}

		hit.setOffset(g);
		hit.bounds.left = root.getFirstLineX(context) + root.getLeftPadding();

		if(lines.length > 0)
		{
			LayoutSpan span = (LayoutSpan)lines[lines.length - 1];
			if(span != null)
			{
				hit.run = (Run)span.getLastRun(); //last line
				hit.nextRun = null;
				applyLayout(hit, span, state);
			}
		}

		return true;
	}

	/**
	 * Lines are scanned from last to first while characters are summed from the end. Once that sum
	 * reaches end, that line and every earlier one get adjustSelection. A changed value of -1
	 * stops before any scan.
	 */
	private void propagateLayout(int end, int offset, HitState hit, int changed)
	{
		if(changed == -1)
			return;

		TextLine[] lines = root.getChildParts();

		if(lines == null)
			return;

		int mark = 0;

		for(int line = lines.length - 1; line >= 0; line--)
		{
			LayoutSpan span = (LayoutSpan)lines[line];

			mark += span.getCharCount();

			if(mark >= end) // current segment is included
			{
				span.getGeometry().adjustSelection(end, offset, hit, changed);
			}
		}
	}

	/**
	 * Removes the character through the line whose closed range holds the offset and then updates
	 * selections from offset minus the removed length. An offset one past all lines reaches the
	 * pending trailing break only if that break's index follows the last run's index.
	 */
	public Run findGlyphAt(int offset, HitState selResult)
	{
		TextLine[] lines = root.getChildParts();
		Run node;

		if(lines == null)
			return null;

		int g = 0;
		int scale = root.getStartIndex();

		for(int line = 0; line < lines.length; line++)
		{
			LayoutSpan span = (LayoutSpan)lines[line];

			g = span.getCharCount() + g;

			if(g - span.getCharCount() <= offset && g >= offset)
			{
				node = span.getGeometry().removeCharAt(offset, g - span.getCharCount(), selResult);
				if(node != null)
				{
					propagateLayout(offset - node.getLength(), offset, selResult, node.marker);
					return node;
				}
				return null;
			}
			TextNode lastRun = span.getLastRun();

			if(lastRun != null)
				scale = lastRun.getIndex() + 1;

		}
		if(root.hasPendingBreak())
		{
			TextNode lastNext = root.getTrailingNode();

			if(offset == g + 1 && lastNext != null && lastNext.getIndex() == scale)
			{
				Run node2 = (Run)lastNext;

				if(node2.getEditSession().containsRange(0, 1))
				{
					// Both the index and the base offset are set to -1 when the trailing break's
					// session holds the range from 0 to 1.
					selResult.setIndex(-1);
					selResult.setBaseOffset(-1);
				}

				return node2;
			}
		}

		return null;
	}

	public void adjustOffsets(int origin, boolean acc, int[] index2)
	{
		TextLine[] lines = root.getChildParts();

		if(lines == null || index2 == null)
			return;

		for(int line = 0; line < lines.length; line++)
		{
			LayoutSpan span = (LayoutSpan)lines[line];
			// Each line returns how many characters it consumed. -1 stops the walk at once, and in
			// that case the last line's final position is never written.
			int len = span.getGeometry().locateOffset(origin, acc, index2);

			if(len == -1)
				return;

			origin -= len;
		}

		if(lines.length > 0)
		{
			LayoutSpan span = (LayoutSpan)lines[lines.length - 1];

			span.getGeometry().getLastPosition(index2);
		}
	}

	/**
	 * Returns the first non-null point any line reports for the shape, or null if no line reports
	 * one.
	 */
	public PointF locatePoint(Shape2 point)
	{
		TextLine[] lines = root.getChildParts();

		if(lines == null)
			return null;

		PointF result = null;

		for(int k = 0; k < lines.length; k++)
		{
			LayoutSpan line = (LayoutSpan)lines[k];

			result = line.getGeometry().getPointOf(point);

			if(result != null)
				break;
		}

		return result;
	}
}
