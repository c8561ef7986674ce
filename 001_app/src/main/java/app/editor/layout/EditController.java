package app.editor.layout;

import app.docx.render.build.Run;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.Shape2;
import app.docx.writer.ElementTree;
import app.editor.textedit.HitResult;
import app.editor.textedit.ShapeFocus;
import app.layout.table.CellWidth;
import app.layout.table.DocumentPage;
import app.layout.table.ParagraphNode;
import app.layout.table.StyledRun;
import app.layout.table.TextParagraph;
import app.text.layout.RunFormat;
import app.text.layout.RunSpan;
import app.text.layout.TextLine;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Text editor of one paragraph. The caret is the hit state's offset, counted in characters over
 * the paragraph's runs in order; a selection runs from its start offset to its end offset.
 */
public class EditController
{
	private final TextParagraph paragraph;
	private ParagraphNode node = null;
	private ElementNode element = null;
	private boolean dirty = false;
	private int readRuns = 0;

	public EditController(TextParagraph paragraph)
	{
		this.paragraph = paragraph;
	}

	public void bind(ParagraphNode node)
	{
		this.node = node;
	}

	public void attachNode(ElementNode element)
	{
		this.element = element;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
		paragraph.setLayoutDirty(dirty);
	}

	public float getScale()
	{
		return paragraph.scaleX != null ? paragraph.scaleX : 1f;
	}

	public Run getRun(int index)
	{
		List<Run> segments = paragraph.getSegments();
		return index >= 0 && index < segments.size() ? segments.get(index) : null;
	}

	/** The paragraph, from {@code from} (this one when null) along the linked ones, that holds the run. */
	public TextParagraph findParagraphOf(Run run, TextParagraph from)
	{
		for (TextParagraph p = from != null ? from : paragraph; p != null; p = p.getParent())
		{
			if (p.getSegments().contains(run))
				return p;
		}
		return null;
	}

	public void setChildDocument(TextParagraph child)
	{
		// The paragraph given back on detaching is no longer laid out with this one.
		if (paragraph.getParent() == child)
			paragraph.setParent(null);
	}

	public void linkChildDocument(TextParagraph child)
	{
		if (child != paragraph)
			paragraph.setParent(child);
	}

	/** Commits every run's pending edit. */
	public void flushPending()
	{
		for (Run run : paragraph.getSegments())
		{
			if (run.getEditSession().hasPending())
				run.getEditSession().commitEdit();
		}
	}

	private int length()
	{
		int n = 0;
		for (Run run : paragraph.getSegments())
			n += run.getLength();
		return n;
	}

	private String text()
	{
		StringBuilder sb = new StringBuilder();
		for (Run run : paragraph.getSegments())
		{
			String t = run.getText();
			if (t != null)
				sb.append(t);
		}
		return sb.toString();
	}

	/** Index of the run holding the offset (a run's end belongs to it), or -1; out[0] gets the offset within it. */
	private int locate(int offset, int[] out)
	{
		List<Run> segments = paragraph.getSegments();
		int start = 0;
		for (int i = 0; i < segments.size(); i++)
		{
			int end = start + segments.get(i).getLength();
			if (offset >= start && offset <= end)
			{
				out[0] = offset - start;
				return i;
			}
			start = end;
		}
		return -1;
	}

	private void queue(RenderQueue queue, HitState hit, Run run)
	{
		if (queue == null)
			return;
		CaretPosition position = new CaretPosition();
		position.pageNumber = Math.max(hit.pageIndex, 0);
		queue.queue(position, run, paragraph);
	}

	private void placeCaret(HitState hit, int offset)
	{
		hit.setOffset(offset);
		int[] local = new int[1];
		int i = locate(offset, local);
		hit.run = i >= 0 ? paragraph.getSegments().get(i) : null;
		hit.prevRun = i > 0 ? paragraph.getSegments().get(i - 1) : null;
		hit.nextRun = i >= 0 && i + 1 < paragraph.getSegments().size() ? paragraph.getSegments().get(i + 1) : null;
	}

	private static int selStart(HitState a, HitState b)
	{
		return Math.min(a.getOffset(), b.getOffset());
	}

	private static int selEnd(HitState a, HitState b)
	{
		return Math.max(a.getOffset(), b.getOffset());
	}

	private static int pageState(DocumentPage surface)
	{
		return surface != null ? surface.getState() : -10000;
	}

	/** Whether the hit point lies on this paragraph's lines on the page. */
	public Boolean hitTestLine(HitState hit, DocumentPage surface)
	{
		RectF rect = paragraph.getLineRect(pageState(surface));
		return rect != null && rect.contains(hit.pointX, hit.pointY);
	}

	/** Places the caret at the character nearest to x on the paragraph's lines; false when the point misses them. */
	public boolean hitTestCursor(HitState hit, float x, float y, DocumentPage surface, boolean isTapOnly, int kind)
	{
		// kind is the key of the column hit (the page's state is the last column drawn)
		RectF rect = paragraph.getLineRect(kind);
		if (rect == null || (isTapOnly && !rect.contains(x, y)))
			return false;
		float[] at = {rect.left};
		int offset = measure(x, y, kind, at);
		placeCaret(hit, Math.max(0, Math.min(length(), offset)));
		hit.pointX = x;
		hit.pointY = y;
		hit.pageId = kind;
		hit.rect.set(rect);
		// the caret stands at its character as the line draws it
		hit.rect.left = at[0];
		return true;
	}

	/**
	 * The offset of the character boundary nearest x on the laid-out line at y (the last line whose
	 * top is above y), from the widths its runs were measured and drawn with; at[0] gets its x. 0 when
	 * the paragraph has no laid-out text there.
	 */
	private int measure(float x, float y, int state, float[] at)
	{
		CellWidth cell = paragraph.getLineMap().get(state);
		List<StyledRun> blocks = paragraph.getRuns();
		TextLine hitLine = null;
		float hitPen = 0;
		for (int b = cell != null ? cell.runStart : 0; cell != null && b < cell.runEnd && b < blocks.size(); b++)
		{
			TextLine[] lines = blocks.get(b).getChildParts();
			boolean first = true;
			for (int i = 0; lines != null && i < lines.length; i++)
			{
				if (lines[i].isEmpty())
					continue;
				// as StyledRun.paintRun draws: the block's indent on its first drawn line
				float pen = lines[i].getEdge(false) + (first ? blocks.get(b).getIndent() : 0);
				first = false;
				if (hitLine == null || lines[i].top <= y)
				{
					hitLine = lines[i];
					hitPen = pen;
				}
			}
		}
		if (hitLine == null)
			return 0;
		int best = 0;
		float bestDistance = Float.MAX_VALUE;
		float pen = hitPen;
		for (RunSpan span : hitLine.getRuns())
		{
			int start = 0;
			for (Run run : paragraph.getSegments())
			{
				if (run == span.node)
					break;
				start += run.getLength();
			}
			for (int i = span.start; ; pen += span.getWidthAt(i++))
			{
				if (Math.abs(x - pen) < bestDistance)
				{
					bestDistance = Math.abs(x - pen);
					best = start + i;
					at[0] = pen;
				}
				if (i == span.start + span.getCharCount())
					break;
			}
		}
		return best;
	}

	/** A focus for the picture whose bounds hold the point, or null. */
	public HitResult findSpanAtPoint(PointF point, DocumentPage surface, int move)
	{
		for (Run run : paragraph.getSegments())
		{
			Shape2 shape = run.getContainer();
			if (shape instanceof PictureShape && shape.getBounds() != null && shape.getBounds().contains(point.x, point.y))
			{
				ShapeFocus focus = new ShapeFocus(surface.getLayout());
				focus.setHost(shape);
				return focus;
			}
		}
		return null;
	}

	public boolean isCursorAtLineStart(HitState hit)
	{
		return hit.getOffset() <= 0;
	}

	/** Moves the caret to the paragraph's end; false when it already was there. */
	public boolean moveCursorToLineEnd(HitState hit)
	{
		int len = length();
		if (hit.getOffset() >= len)
			return false;
		placeCaret(hit, len);
		return true;
	}

	/** Moves the caret one character forward or back; false at the paragraph's edge. */
	public boolean moveCursor(HitState hit, boolean forward)
	{
		int offset = hit.getOffset() + (forward ? 1 : -1);
		if (offset < 0 || offset > length())
			return false;
		placeCaret(hit, offset);
		return true;
	}

	public boolean moveCursorNext(RenderQueue queue, HitState hit)
	{
		boolean moved = moveCursor(hit, true);
		if (moved)
			queue(queue, hit, hit.run);
		return moved;
	}

	/** Adds the selection's rectangle on the lines and, with sb, its text. */
	public void collectRects(HitState to, HitState start, ArrayList<RectF> saved, int action, PointF offset, StringBuilder sb)
	{
		// a paragraph inside the range (no end of it here) is covered on its lines
		RectF line = to == null || start == null ? paragraph.getLineRect(action) : null;
		RectF rect = new RectF(to != null ? to.rect : start != null ? start.rect : line != null ? line : new RectF());
		if (to != null && start != null)
			rect.union(start.rect);
		else if (line != null)
			rect.union(line);
		if (offset != null)
			rect.offset(offset.x, offset.y);
		if (saved != null && !rect.isEmpty())
			saved.add(rect);
		if (sb != null)
			sb.append(extractText(to, start, action));
	}

	public String extractText(HitState to, HitState start, int point)
	{
		String text = text();
		// no start: from the paragraph's start; no end: to its end
		int a = to != null ? to.getOffset() : 0;
		int b = start != null ? start.getOffset() : text.length();
		int from = Math.max(0, Math.min(text.length(), Math.min(a, b)));
		int end = Math.max(from, Math.min(text.length(), Math.max(a, b)));
		return text.substring(from, end);
	}

	/** Inserts the text at the caret with the given style and moves the caret after it. */
	public void insertText(RenderQueue queue, String text, TextStyle style, HitState hit, boolean inLayout)
	{
		if (text == null || text.isEmpty())
			return;
		int[] local = new int[1];
		int i = locate(hit.getOffset(), local);
		Run run;
		if (i < 0)
		{
			run = new Run();
			run.getEditSession().insertText(text, over(run, style), 0);
			paragraph.addRun(run);
		}
		else
		{
			run = paragraph.getSegments().get(i);
			run.getEditSession().insertText(text, over(run, style), local[0]);
		}
		placeCaret(hit, hit.getOffset() + text.length());
		setDirty(true);
		if (!inLayout)
			queue(queue, hit, run);
	}

	/** Splits the paragraph at the caret; the runs after it go to the returned new paragraph. */
	public TextParagraph splitAtCursor(RenderQueue queue, HitState hit)
	{
		int[] local = new int[1];
		int i = locate(hit.getOffset(), local);
		List<Run> segments = paragraph.getSegments();
		TextParagraph next = new TextParagraph(paragraph.getContext(), paragraph.paragraphProperties, true);
		if (i >= 0)
		{
			Run run = segments.get(i);
			Run tail = run.split(local[0]);
			List<Run> moved = new ArrayList<>();
			if (tail == run && local[0] == 0)
				moved.add(run);
			else if (tail != run)
				moved.add(tail);
			List<Run> rest = paragraph.removeSegments(i + 1, segments.size() - 1);
			if (rest != null)
				moved.addAll(rest);
			if (!moved.isEmpty() && moved.get(0) == run)
				segments.remove(run);
			next.addSegments(moved);
		}
		setDirty(true);
		next.getSpanHelper().setDirty(true);
		CaretPosition position = new CaretPosition();
		position.pageNumber = Math.max(hit.pageIndex, 0);
		if (queue != null)
			queue.queue(position, null, next);
		placeCaret(hit, 0);
		return next;
	}

	/** Removes the selected text. */
	private boolean removeRange(int from, int to)
	{
		boolean changed = false;
		List<Run> segments = paragraph.getSegments();
		int start = 0;
		for (Run run : new ArrayList<>(segments))
		{
			int end = start + run.getLength();
			int a = Math.max(from, start), b = Math.min(to, end);
			if (b > a)
				changed |= run.getEditSession().deleteRange(a - start, b - a);
			start = end;
		}
		return changed;
	}

	/** Replaces the selection with the shape, held by a run of its own at the caret. */
	public void replaceSelection(RenderQueue queue, HitState hit, Shape2 shape)
	{
		int from = Math.min(hit.getStartOffset(), hit.getEndOffset());
		int to = Math.max(hit.getStartOffset(), hit.getEndOffset());
		removeRange(from, to);
		if (shape != null)
		{
			int[] local = new int[1];
			int i = locate(from, local);
			ArrayList<Run> chain = new ArrayList<>();
			Run run = new Run();
			run.setContainer(shape);
			run.setParent(paragraph);
			List<Run> segments = paragraph.getSegments();
			if (i < 0)
				segments.add(run);
			else
			{
				Run at = segments.get(i);
				Run tail = at.split(local[0]);
				int pos = local[0] == 0 ? i : i + 1;
				segments.add(pos, run);
				if (tail != at)
				{
					tail.setParent(paragraph);
					segments.add(pos + 1, tail);
				}
			}
			placeCaret(hit, from + run.getLength());
		}
		else
			placeCaret(hit, from);
		setDirty(true);
		queue(queue, hit, hit.run);
	}

	/** Deletes the run holding the shape, or else the selection or the character before the caret. */
	public void deleteSelection(RenderQueue queue, Shape2 shape, HitState hit)
	{
		if (shape != null)
		{
			for (Run run : paragraph.getSegments())
			{
				if (run.getContainer() == shape)
				{
					paragraph.removeRun(run, false);
					setDirty(true);
					queue(queue, hit, null);
					return;
				}
			}
		}
		int from = Math.min(hit.getStartOffset(), hit.getEndOffset());
		int to = Math.max(hit.getStartOffset(), hit.getEndOffset());
		if (from == to)
		{
			from = hit.getOffset() - 1;
			to = hit.getOffset();
		}
		if (from >= 0 && removeRange(from, to))
		{
			placeCaret(hit, from);
			setDirty(true);
			queue(queue, hit, hit.run);
		}
	}

	/** Puts the caret on the run that holds the shape. */
	public void applyPoint(Shape2 shape, HitState hit)
	{
		int start = 0;
		for (Run run : paragraph.getSegments())
		{
			if (run.getContainer() == shape)
			{
				placeCaret(hit, start);
				return;
			}
			start += run.getLength();
		}
	}

	public boolean canApplyStyle(HitState selStart, HitState start, TextStyle style)
	{
		int from = selStart(selStart, start), to = selEnd(selStart, start);
		int pos = 0;
		for (Run run : paragraph.getSegments())
		{
			int end = pos + run.getLength();
			if (end >= from && pos <= to && run.getEditSession().canEdit())
				return true;
			pos = end;
		}
		return false;
	}

	/** Adds the style edit to every run the range touches; false when none took it. */
	public boolean applyRangeStyle(HitState start, HitState end, TextStyle style)
	{
		int from = selStart(start, end), to = selEnd(start, end);
		boolean applied = false;
		int pos = 0;
		for (Run run : paragraph.getSegments())
		{
			int runEnd = pos + run.getLength();
			if (runEnd > from && pos < to && run.getEditSession().canEdit())
			{
				run.getEditSession().addStyleEdit(over(run, style));
				applied = true;
			}
			pos = runEnd;
		}
		if (applied)
			setDirty(true);
		return applied;
	}

	public boolean applyFormat(RenderQueue queue, HitState selStart, HitState start, HitState selEnd, TextStyle style)
	{
		boolean applied = applyRangeStyle(selStart, selEnd, style);
		if (applied)
			queue(queue, start, start.run);
		return applied;
	}

	/**
	 * The paragraph's runs as the docx writer takes them, under the paragraph's tag ("N"): the run
	 * places read from the document ("N_r") are flagged (left out) and the runs as they are now
	 * follow as new ones, each with its format; null when nothing changed and not forced.
	 */
	public LinkedHashMap<String, ElementTree.Element> writeParagraph(ElementTree writer, String tag, Integer leftOffset, boolean force)
	{
		if (!dirty && !force)
			return null;
		LinkedHashMap<String, ElementTree.Element> children = new LinkedHashMap<>();
		for (int i = 0; i < readRuns; i++)
			children.put(tag + "_" + i, writer.newMarkedRun());
		ArrayList<ElementTree.Element> runs = new ArrayList<>();
		for (Run run : paragraph.getSegments())
		{
			String text = run.getText();
			if (text == null || text.isEmpty())
				continue;
			runs.add(writer.createRun(text, formatOf(run), new TextStyle()));
		}
		ElementTree.Element now = writer.wrapChildren(runs);
		if (now != null)
			children.put(tag + "_edit", now);
		return children;
	}

	/**
	 * How many run places the document's paragraph holds as the docx writer counts them (its w:r
	 * elements and their text parts), all flagged when the paragraph is written anew.
	 */
	public void setReadRuns(int readRuns)
	{
		this.readRuns = readRuns;
	}

	/**
	 * The style an edit gives the run: the keys style sets, the run's current format for the
	 * others (a run's session reads every format from its last style edit); null stays null.
	 */
	private static TextStyle over(Run run, TextStyle style)
	{
		if (style == null)
			return null;
		TextStyle current = new TextStyle();
		current.setBold(run.isBold());
		current.setItalic(run.isItalic());
		current.setUnderline(run.isUnderline());
		current.setStrike(run.isStrike());
		current.setColor(run.getColor());
		current.setHighlight(run.getHighlight());
		current.setSize(run.getFontSize());
		TextStyle full = new TextStyle(style);
		full.applyFrom(current);
		return full;
	}

	/** The run's format as its edits make it (a copy: runs split for layout share a format). */
	private static RunFormat formatOf(Run run)
	{
		RunFormat format = new RunFormat();
		format.copyFrom(run.style);
		format.format.bold = run.isBold();
		format.format.italic = run.isItalic();
		format.format.underlineStyle = run.isUnderline() ? "single" : null;
		format.format.strikeStyle = run.isStrike() ? 1 : 0;
		format.format.color = run.getColor();
		format.format.highlight = run.getHighlight();
		format.format.fontSize = run.getFontSize();
		return format;
	}

	/**
	 * The edits made are laid out from now on: each edited run reads its text through its edits
	 * and takes its edited format as its own (the pieces a layout splits a run into copy its text
	 * and format, not its edits).
	 */
	public void finishEdits()
	{
		for (Run run : paragraph.getSegments())
		{
			if (run.hasStyles())
			{
				run.getEditSession().updateEdit();
				RunFormat format = formatOf(run);
				run.style = new RunFormat();
				run.setFormat(format);
			}
		}
	}
}
