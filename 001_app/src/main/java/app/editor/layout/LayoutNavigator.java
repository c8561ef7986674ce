/*
 * Routes caret, touch, edit and selection work to the content elements in the layout's paragraphs
 * list. It picks elements through the RowRange stored in layout.cellsByPage for a page. The key is
 * the page index, or -10000 whenever layout.isInsideSpan() is true. startCell..endCell give the
 * inclusive element indices for that key, and contentOffset shifts content below the layout's
 * bottom offset. Most methods check caret.elementIndex against the list size, then hand the work
 * to that element's layout state, usually with a copy of the caret. Editing methods create the
 * AnimationState lazily and flag it; isRunning reports it and resetAnimation drops it.
 */
package app.editor.layout;

import app.office.edit.history.AnimationState;
import app.docx.render.build.Run;
import app.doc.section.DocxUnitUtils;
import app.layout.table.ContentElement;
import app.layout.table.ParagraphNode;
import app.layout.table.DocumentPage;
import app.layout.table.RowRange;
import app.layout.table.TableWrapper;
import app.layout.table.TextParagraph;
import app.layout.table.TxCellShape;
import app.editor.textedit.HitResult;
import app.docx.writer.ElementTree;
import app.docx.render.shape.Shape2;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutNavigator
{
	/**
	 * Stays null until the first successful edit, so isRunning is false before any edit and again
	 * after resetAnimation.
	 */
	private AnimationState animator = null;
	/**
	 * Supplies the element list, the per-page ranges and the cell offsets that the methods below
	 * read; set once by the constructor.
	 */
	private TxCellShape layout = null;

	public LayoutNavigator(TxCellShape layout)
	{
		this.layout = layout;
	}

	/**
	 * Maps a touch in page coordinates to one element and lets it place the caret. Elements are
	 * stacked from childTop 0 by their measured heights, with both band edges inclusive. For
	 * example, heights 20 and 30 with localY 35 skip the first band (0..20) and hit the second
	 * (20..50); localY exactly 20 hits the first. Returns true only when an element accepts the
	 * touch.
	 */
	public boolean dispatchTouch(CaretPosition caret, float touchX, float touchY, DocumentPage page, boolean seeking, int pageIndex)
	{
		// Every failing exit puts inTable back to this entry value, because the span case below
		// sets it to true first.
		boolean inTable = caret.inTable;
		int rangeKey;
		if (layout.isInsideSpan())
		{
			caret.inTable = true;
			rangeKey = -10000;
		}
		else
		{
			rangeKey = pageIndex;
		}
		RowRange range = layout.cellsByPage.get(rangeKey);
		if (range == null)
		{
			caret.inTable = inTable;
			return false;
		}

		// table position
		float cellLeft = layout.getCellXOffset(pageIndex, true);
		float cellRight = range.width + cellLeft;
		// The touch must fall inside [cellLeft, cellLeft + range.width] horizontally, both ends
		// included.
		if (touchX < cellLeft || touchX > cellRight)
		{
			caret.inTable = inTable;
			return false;
		}

		// table offset
		caret.offsetX = cellLeft;
		caret.offsetY = layout.getBottomOffset(pageIndex, true) + range.contentOffset;
		float localX = touchX - caret.offsetX;
		float localY = touchY - caret.offsetY;

		float childTop = 0;
		ContentElement element = null;
		int elementIndex = range.startCell;
		while (elementIndex < layout.paragraphs.size() && elementIndex <= range.endCell)
		{
			element = layout.paragraphs.get(elementIndex);
			float elementHeight = element.measureRun(page, rangeKey);
			if (localY >= childTop && localY <= childTop + elementHeight)
			{
				CaretPosition result = caret;
				// A table element gets a fresh nested caret linked to this one and receives the
				// untranslated touch point. Other elements get coordinates relative to the range
				// origin, not to their own top.
				if (element instanceof TableWrapper)
				{
					result = new CaretPosition(caret.nested);
					result.parent = caret.getSource();
					result.context = caret.context;
				}
				else
				{
					touchX = localX;
					touchY = localY;
				}

				result.inTable = caret.inTable;
				if (element.getLayoutState().handleTouch(result, touchX, touchY, page, seeking, rangeKey))
				{
					caret.elementIndex = elementIndex;
					// For a nested table caret, the caret is attached to the parent and its bounds
					// are copied up.
					if (result != caret)
					{
						caret.nested = result;
						caret.bounds = result.bounds;
					}
					return true;
				}
				// A touch inside a band that the element rejects ends the search; no other element
				// is tried.
				caret.inTable = inTable;
				return false;
			}
			childTop += elementHeight;
			elementIndex++;
		}

		// handle last element
		if (element != null && element.getLayoutState().handleTouch(caret, localX, childTop, page, seeking, rangeKey))
		{
			caret.elementIndex = elementIndex - 1;
			return true;
		}

		caret.inTable = inTable;
		return false;
	}

	public boolean isRunning()
	{
		return animator != null && animator.isActive();
	}

	/**
	 * Asks the caret's element to create a child from a caret copy. A ParagraphNode result moves
	 * focus to it through the callback and resets the caret's container. Any non-null child
	 * invalidates the caret and flags the animator; a null child or an out-of-range index returns
	 * false.
	 */
	public boolean advanceFocus(RenderQueue callback, CaretPosition caret)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return false;
		}
		ContentElement element = layout.paragraphs.get(caret.elementIndex).getLayoutState().createChild(callback, caret.copy());
		if (element != null)
		{
			if (element instanceof ParagraphNode)
			{
				callback.moveFocus(caret, layout, element);
				caret.setContainer(layout.paragraphs, element);
			}
			caret.invalidate();

			if (animator == null)
			{
				animator = new AnimationState();
			}
			animator.setFlagged();
			return true;
		}
		return false;
	}

	/**
	 * True only when the caret is on the first element of its page's range and that element
	 * reports isEmptyAt for a caret copy.
	 */
	public boolean canMoveBackAtStart(CaretPosition caret)
	{
		if (caret != null && layout.paragraphs.size() > caret.elementIndex)
		{
			int pageKey = layout.isInsideSpan() ? -10000 : caret.pageIndex;
			RowRange range = layout.cellsByPage.get(pageKey);
			if (range != null && range.startCell == caret.elementIndex)
			{
				return layout.paragraphs.get(caret.elementIndex).getLayoutState().isEmptyAt(caret.copy());
			}
		}
		return false;
	}

	public boolean seekEnd(CaretPosition caret)
	{
		if (caret != null && layout.paragraphs.size() > caret.elementIndex)
		{
			return layout.paragraphs.get(caret.elementIndex).getLayoutState().canDelete(caret.copy());
		}
		return false;
	}

	/**
	 * Returns the element's computeIndent result, or -1 for a null or out-of-range caret.
	 */
	public int getCaretState(CaretPosition caret)
	{
		if (caret != null && layout.paragraphs.size() > caret.elementIndex)
		{
			return layout.paragraphs.get(caret.elementIndex).getLayoutState().computeIndent(caret.copy());
		}
		return -1;
	}

	/**
	 * Works only from a ParagraphNode. It walks backward to the nearest non-empty preceding
	 * element, skipping empty paragraphs, and returns false at the first non-paragraph. It also
	 * returns false when index 0 is reached without a hit.
	 */
	public boolean moveBackward(RenderQueue callback, CaretPosition caret)
	{
		if (caret != null && layout.paragraphs.size() > caret.elementIndex)
		{
			ContentElement current = layout.paragraphs.get(caret.elementIndex);
			if (current instanceof ParagraphNode)
			{
				current.getLayoutState();

				int startIndex = caret.elementIndex - 1;
				for (int index = startIndex; index >= 0; index--)
				{
					ContentElement element = layout.paragraphs.get(index);
					if (!(element instanceof ParagraphNode))
					{
						return false;
					}

					if (!element.getLayoutState().isEmpty())
					{
						// The copy is moved to the found element and positioned by canDelete.
						// attachChild then merges the current element's state into it, and the
						// current state is released. savedIndex holds the original index only for
						// the length of that merge.
						CaretPosition moved = caret.copy();
						moved.moved = true;
						moved.savedIndex = moved.elementIndex;
						moved.elementIndex = index;
						element.getLayoutState().canDelete(moved);
						moved.getSource().invalidate();

						element.getLayoutState().attachChild(callback, current.getLayoutState(), moved);
						current.getLayoutState().release();
						callback.queue(moved.getSource(), (Run) null, (TextParagraph) null);

						moved.savedIndex = -1;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the element's offset for a caret copy, or 0 when the index is past the end.
	 */
	public int measureItem(CaretPosition caret)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return 0;
		}
		return layout.paragraphs.get(caret.elementIndex).getLayoutState().getOffsetAt(caret.copy());
	}

	/**
	 * Collects highlight rectangles for the elements of one page's range. When textBuffer is
	 * non-null it uses collectRectsText, which also receives the buffer.
	 */
	public void extractTextRects(CaretPosition source, CaretPosition sink, ArrayList<RectF> output, int pageIndex, StringBuilder textBuffer)
	{
		int rangeKey;
		if (this.layout.isInsideSpan())
		{
			rangeKey = -10000;
		}
		else
		{
			rangeKey = pageIndex;
		}
		RowRange range = this.layout.cellsByPage.get(rangeKey);
		if (range == null)
		{
			return;
		}

		int startIndex = range.startCell;
		int endIndex = range.endCell;
		CaretPosition tracker = null;
		if (source != null)
		{
			// The left and right edges are copied onto the copy explicitly.
			tracker = source.copy();
			tracker.bounds.left = source.bounds.left;
			tracker.bounds.right = source.bounds.right;
			// Source and sink narrow the range only when they lie on this rangeKey page; otherwise
			// the range's own start or end cell is used.
			startIndex = rangeKey == source.pageIndex ? source.elementIndex : range.startCell;
		}
		CaretPosition limiter = null;
		if (sink != null)
		{
			limiter = sink.copy();
			limiter.bounds.left = sink.bounds.left;
			limiter.bounds.right = sink.bounds.right;
			endIndex = rangeKey == sink.pageIndex ? sink.elementIndex : range.endCell;
		}

		CaretPosition activeCaret;
		// The origin comes from the tracker if it is on this page, else from the limiter, else it
		// is computed from the layout as in dispatchTouch.
		if (tracker != null && tracker.pageIndex == rangeKey)
		{
			activeCaret = tracker;
		}
		else if (limiter != null && limiter.pageIndex == rangeKey)
		{
			activeCaret = limiter;
		}
		else
		{
			activeCaret = null;
		}

		float offsetX = activeCaret != null ? activeCaret.offsetX : this.layout.getCellXOffset(pageIndex, true);
		float offsetY = activeCaret != null ? activeCaret.offsetY : this.layout.getBottomOffset(pageIndex, true) + range.contentOffset;

		int currentIndex = startIndex;
		while (currentIndex < this.layout.paragraphs.size() && currentIndex <= endIndex)
		{
			ContentElement element = this.layout.paragraphs.get(currentIndex);
			// Only the element that holds the source or sink gets that caret; elements in between
			// get null and are taken whole.
			CaretPosition elementStart = source != null && source.elementIndex == currentIndex && source.pageIndex == rangeKey ? tracker : null;
			CaretPosition elementEnd = sink != null && sink.elementIndex == currentIndex && sink.pageIndex == rangeKey ? limiter : null;

			if (textBuffer == null)
			{
				element.getLayoutState().collectRects(elementStart, elementEnd, output, rangeKey, new PointF(offsetX, offsetY));
			}
			else
			{
				element.getLayoutState().collectRectsText(elementStart, elementEnd, output, rangeKey, new PointF(offsetX, offsetY), textBuffer);
			}
			currentIndex++;
		}
	}

	/**
	 * Refreshes the caret offsets from its page range, truncating offsetY to an int, then lets the
	 * element handle the click on a copy. Returns false when the index is past the end.
	 */
	public Boolean handleClick(CaretPosition caret, DocumentPage page)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return false;
		}

		int pageKey = caret.pageIndex;
		if (layout.isInsideSpan())
		{
			pageKey = -10000;
		}

		RowRange range = layout.cellsByPage.get(pageKey);
		if (range != null)
		{
			caret.offsetY = (int) (layout.getBottomOffset(caret.pageIndex, true) + range.contentOffset);
			caret.offsetX = layout.getCellXOffset(caret.pageIndex, true);
		}

		Boolean result = layout.paragraphs.get(caret.elementIndex).getLayoutState().tryHandle(caret.copy(), page);
		caret.bounds = caret.copy().bounds;
		return result;
	}

	/**
	 * Applies text with the given style at the caret's element, then invalidates the caret and
	 * flags the animator. An out-of-range index does nothing.
	 */
	public void applyText(RenderQueue callback, String text, TextStyle listener, CaretPosition caret, boolean insert)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return;
		}

		layout.paragraphs.get(caret.elementIndex).getLayoutState().applyStyle(callback, text, listener, caret.copy(), insert);
		caret.invalidate();

		if (animator == null)
		{
			animator = new AnimationState();
		}
		animator.setFlagged();
	}

	/**
	 * Same pattern as applyText, but the edit is an inserted shape.
	 */
	public void insertItem(RenderQueue callback, CaretPosition caret, Shape2 shape)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return;
		}

		layout.paragraphs.get(caret.elementIndex).getLayoutState().applyEdit(callback, caret.copy(), shape);
		caret.invalidate();

		if (animator == null)
		{
			animator = new AnimationState();
		}
		animator.setFlagged();
	}

	/**
	 * Unlike insertItem, the element receives the live caret, not a copy.
	 */
	public void replaceItem(RenderQueue callback, Shape2 replacement, CaretPosition caret)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return;
		}

		layout.paragraphs.get(caret.elementIndex).getLayoutState().applyEditAt(callback, replacement, caret);
		caret.invalidate();

		if (animator == null)
		{
			animator = new AnimationState();
		}
		animator.setFlagged();
	}

	/**
	 * Forwards the shape without invalidating the caret or flagging the animator.
	 */
	public void dispatchItem(Shape2 shape, CaretPosition caret)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return;
		}

		layout.paragraphs.get(caret.elementIndex).getLayoutState().onInput(shape, caret);
	}

	/**
	 * Returns null for a null point, an out-of-range caret, or no range under pageIndex. Here
	 * pageIndex is used as the key directly, with no -10000 substitution.
	 */
	public HitResult hitTest(PointF point, DocumentPage page, int pageIndex, CaretPosition caret)
	{
		if (point == null)
		{
			return null;
		}
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return null;
		}
		if (layout.cellsByPage.get(pageIndex) == null)
		{
			return null;
		}

		PointF origin = new PointF();
		caret.getOrigin(origin);
		// Shifts the caller's point in place into element-local coordinates by subtracting the
		// caret origin.
		point.offset(-origin.x, -origin.y);
		ContentElement element = layout.paragraphs.get(caret.elementIndex);
		offsetChildren(element, origin.x, origin.y);
		return element.getLayoutState().findPosition(point, page, pageIndex);
	}

	/**
	 * For ParagraphNode elements only, gives each run's container drawing a new offset point equal
	 * to (offsetX, offsetY). Runs without a container are skipped.
	 */
	private void offsetChildren(ContentElement element, float offsetX, float offsetY)
	{
		if (!(element instanceof ParagraphNode))
		{
			return;
		}

		TextParagraph paragraph = element.getParagraph();
		if (paragraph == null)
		{
			return;
		}

		List<Run> runs = paragraph.getShapes();
		if (runs == null || runs.size() == 0)
		{
			return;
		}

		for (Run run : runs)
		{
			Shape2 drawing = run.getContainer();
			if (drawing == null)
			{
				continue;
			}

			PointF point = new PointF();
			point.offset(offsetX, offsetY);

			drawing.setOffset(point);
		}
	}

	/**
	 * Moves the caret back from the start of its element. Returns 0 when it continues the same
	 * element on the previous page, 1 when it lands on an earlier non-empty paragraph, and -1
	 * otherwise. With apply false it only repositions the caret and never merges.
	 */
	private int extractTextAt(RenderQueue callback, CaretPosition caret, boolean apply)
	{
		if (null == caret)
		{
			return -1;
		}

		// Bounds the number of passes: the loop runs at most tentWidth + 1 times, and a negative
		// value returns -1 at once.
		int tentWidth = DocxUnitUtils.lowerTwoDigits(caret.pageIndex);
		int pageIndex = caret.pageIndex;
		int elementIndex = caret.elementIndex;
		ContentElement current = this.layout.paragraphs.get(elementIndex);
		ContentElement element1 = current;
		while (tentWidth >= 0)
		{
			RowRange range1 = this.layout.cellsByPage.get(caret.pageIndex);
			if (range1 != null)
			{
				// At the first cell of its page, the caret first checks the previous page's range.
				// If that range ends on the same element and the element has positive height
				// there, the caret moves to that page and returns 0.
				if (caret.elementIndex == range1.startCell)
				{
					--pageIndex;

					range1 = this.layout.cellsByPage.get(pageIndex);
					if (range1 == null)
					{
						return -1;
					}

					if (range1.endCell == caret.elementIndex && element1.measureRun((DocumentPage) null, pageIndex) > 0)
					{
						if (apply)
						{
							caret.moved = true;
						}
						caret.prevPageIndex = caret.pageIndex;
						caret.pageIndex = pageIndex;

						element1.getLayoutState().canDelete(caret);
						return 0;
					}
				}

				// Scans backward down to the range's start cell; a non-paragraph element stops the
				// scan with -1.
				int index = caret.elementIndex - 1;
				while (index >= range1.startCell)
				{
					element1 = this.layout.paragraphs.get(index);
					boolean textBlock = element1 instanceof ParagraphNode;
					if (textBlock && !element1.getLayoutState().isEmpty())
					{
						caret.prevPageIndex = caret.pageIndex;
						caret.pageIndex = pageIndex;
						caret.elementIndex = index;

						element1.getLayoutState().canDelete(caret);

						// Merges the current element's state into the found paragraph, releases
						// the current state, queues the target of a freshly synced caret for
						// rendering, and flags the animator.
						if (apply)
						{
							caret.moved = true;
							caret.savedIndex = elementIndex;
							element1.getLayoutState().attachChild(callback, current.getLayoutState(), caret);
							current.getLayoutState().release();
							CaretPosition trigger = new CaretPosition(caret.getSource());
							trigger.syncWith(trigger);
							callback.queue(trigger.getTarget(), null, null);
							caret.savedIndex = -1;

							if (animator == null)
							{
								animator = new AnimationState();
							}
							animator.setFlagged();
						}

						return 1;
					}

					if (!textBlock)
					{
						return -1;
					}

					index--;
				}
				tentWidth--;
			}
			else
			{
				return -1;
			}
		}
		return -1;
	}

	/**
	 * At the element's start, with an element before it, this first tries extractTextAt with
	 * apply. A result of 1 returns true and -1 returns false. A result of 0 (the caret moved onto
	 * the previous page's part of the same element) falls through to tryInsert.
	 */
	public boolean moveToPrevious(RenderQueue callback, CaretPosition caret)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return false;
		}

		ContentElement element = layout.paragraphs.get(caret.elementIndex);

		boolean lastPosition = element.getLayoutState().isEmptyAt(caret);
		if (lastPosition && caret.elementIndex - 1 >= 0)
		{
			int result = extractTextAt(callback, caret, true);
			if (result != 0)
			{
				caret.prevPageIndex = caret.pageIndex;
				return result == 1;
			}
		}

		boolean isMoved = element.getLayoutState().tryInsert(callback, caret.copy());

		caret.prevPageIndex = caret.pageIndex;
		caret.invalidate();

		// The animator is flagged only when tryInsert reports a change.
		if (isMoved)
		{
			if (animator == null)
			{
				animator = new AnimationState();
			}
			animator.setFlagged();
		}

		return isMoved;
	}

	/**
	 * Renders every element whose layout state has a running animation into one ElementTree and
	 * stores it under a single key. For example, shapes 2, offset 5, textIndex 1 and text "a" give
	 * suffix "a_2_5_1" and key "tc_a_2_5_1". If nothing is rendered the map is left unchanged;
	 * HashMap.put replaces any entry under the same key.
	 */
	public void buildTrackingKeys(HashMap<String, ElementTree.Element> elements, int shapes, int offset, int textIndex, String text)
	{
		ElementTree writer = new ElementTree();
		for (int i = 0; i < layout.paragraphs.size(); i++)
		{
			ContentElement item = layout.paragraphs.get(i);
			if (item == null || item.getLayoutState() == null || item.getLayoutState().animation == null || !item.getLayoutState().animation.isRunning())
			{
				continue;
			}
			String suffix = "" + shapes + "_" + offset + "_" + textIndex;
			if (!TextUtils.isEmpty(text))
			{
				suffix = text + "_" + suffix;
			}
			item.getLayoutState().renderParagraph(writer, i, suffix, item.getLayoutState().isEmpty());
		}
		if (!writer.isEmpty())
		{
			String key = !TextUtils.isEmpty(text) ? ("tc_" + text + "_" + shapes + "_" + offset + "_" + textIndex) : ("tc_" + shapes + "_" + offset + "_" + textIndex);
			ElementTree.Element newParent = writer.newEmptyElement();
			newParent.setChildren(writer.getElements());
			elements.put(key, newParent);
		}
	}

	/**
	 * Returns the element's getMargin result for anchor on a caret copy, or 0 when the index is
	 * past the end.
	 */
	public int getKindAt(int anchor, CaretPosition caret)
	{
		if (caret.elementIndex >= layout.paragraphs.size())
		{
			return 0;
		}
		return layout.paragraphs.get(caret.elementIndex).getLayoutState().getMargin(anchor, caret.copy());
	}

	/**
	 * Drops the animator so isRunning is false until the next edit. Each element with a running
	 * animation clears its cache and is set to mode 1.
	 */
	public void resetAnimation()
	{
		this.animator = null;
		for (int i = 0; i < this.layout.paragraphs.size(); i++)
		{
			ContentElement element = this.layout.paragraphs.get(i);

			if (element == null || element.getLayoutState() == null
					|| element.getLayoutState().animation == null
					|| !element.getLayoutState().animation.isRunning())
			{
				continue;
			}

			element.getLayoutState().resetCache();
			element.getLayoutState().setMode(1);
		}
	}

	/**
	 * Concatenates the text of one page range's elements, narrowed to the source and sink element
	 * indices. The key is pageIndex as given, and source and sink narrow the range without a page
	 * check. Returns "" when there is no range or the start is negative.
	 */
	public String extractText(CaretPosition source, CaretPosition sink, int pageIndex)
	{
		RowRange range = layout.cellsByPage.get(pageIndex);
		if (range == null)
		{
			return "";
		}

		int startIndex = source != null ? source.elementIndex : range.startCell;
		int endIndex = sink != null ? sink.elementIndex : range.endCell;
		if (startIndex < 0)
		{
			return "";
		}

		String buffer = "";
		while (startIndex < layout.paragraphs.size() && startIndex <= endIndex)
		{
			ContentElement item = layout.paragraphs.get(startIndex);
			CaretPosition elementSource = (null == source || source.elementIndex != startIndex) ? null : source.copy();
			CaretPosition elementSink = (null == sink || sink.elementIndex != startIndex) ? null : sink.copy();
			buffer = buffer + item.getLayoutState().extractText(elementSource, elementSink, pageIndex);
			startIndex++;
		}

		return buffer;
	}

	/**
	 * Restores the caret in a nested table, or moves it back to the saved element index.
	 * @param caret CaretPosition with saved element index
	 */
	public void restoreFocus(CaretPosition caret)
	{
		if (null == caret
				|| caret.elementIndex < 0
				|| caret.elementIndex >= layout.paragraphs.size())
		{
			return;
		}

		ContentElement element = layout.paragraphs.get(caret.elementIndex);

		// A table element restores the caret itself from a copy.
		if (element instanceof TableWrapper)
		{
			element.getLayoutState().restoreCaret(caret.copy());
			caret.invalidate();
			return;
		}
		// Otherwise savedIndex must point at a ParagraphNode.
		if (caret.savedIndex < 0
				|| caret.savedIndex >= layout.paragraphs.size())
		{
			return;
		}

		ContentElement saved = layout.paragraphs.get(caret.savedIndex);
		if (!(saved instanceof ParagraphNode))
		{
			return;
		}
		// Moves the caret to the saved element at line, column and part 0 and requests a reflow.
		// element still refers to the previous element, which detaches the saved state, becomes
		// active, and the saved state is set to mode 2.
		caret.elementIndex = caret.savedIndex;
		caret.savedIndex = -1;
		caret.moved = true;
		caret.setLineIndex(0);
		caret.setColumnIndex(0);
		caret.setPartIndex(0);
		caret.reflow = true;

		element.getLayoutState().detachChild(saved.getLayoutState());
		element.getLayoutState().setActive(true);
		saved.getLayoutState().setMode(2);
	}

	public boolean setFocusItem(CaretPosition caret, boolean setFocus)
	{
		if (null == caret || layout.paragraphs.size() <= caret.elementIndex)
		{
			return false;
		}

		// Returns processKey on a caret copy, or false for a null or out-of-range caret.
		return layout.paragraphs.get(caret.elementIndex).getLayoutState().processKey(caret.copy(), setFocus);
	}

	/**
	 * Runs the command over the whole paragraph list, from start's index (or 0) to end's index (or
	 * the last element), not just one page. Only the two end elements get narrowed carets. |=
	 * still calls processCommand on every element. Returns false when cellsByPage is empty or the
	 * start is negative.
	 */
	public boolean selectRange(RenderQueue callback, CaretPosition caret, CaretPosition start, CaretPosition end, TextStyle listener)
	{
		if (this.layout.cellsByPage.size() == 0)
		{
			return false;
		}

		int index = start != null ? start.elementIndex : 0;
		int endIndex = end != null ? end.elementIndex : this.layout.paragraphs.size() - 1;
		if (index < 0)
		{
			return false;
		}

		boolean changed = false;
		while (index < this.layout.paragraphs.size() && index <= endIndex)
		{
			ContentElement element = this.layout.paragraphs.get(index);
			CaretPosition elementStart = (null == start || start.elementIndex != index) ? null : start.copy();
			CaretPosition elementEnd = (null == end || end.elementIndex != index) ? null : end.copy();
			changed |= element.getLayoutState().processCommand(callback, caret, elementStart, elementEnd, listener);
			index++;
		}

		if (changed)
		{
			if (animator == null)
			{
				animator = new AnimationState();
			}
			animator.setFlagged();
		}
		return changed;
	}

	/**
	 * ANDs processRange over the same span that selectRange uses; &= still queries every element.
	 * It is true when the span is empty, for example when start's index is past end's.
	 */
	public boolean allItemsIn(CaretPosition start, CaretPosition end, TextStyle listener)
	{
		if (layout.cellsByPage.size() == 0)
		{
			return false;
		}

		int index = start != null ? start.elementIndex : 0;
		int endIndex = end != null ? end.elementIndex : layout.paragraphs.size() - 1;
		if (index < 0)
		{
			return false;
		}

		boolean result = true;
		while (index < layout.paragraphs.size() && index <= endIndex)
		{
			ContentElement element = layout.paragraphs.get(index);
			CaretPosition start1 = (start == null || start.elementIndex != index) ? null : start.copy();
			CaretPosition end1 = (end == null || end.elementIndex != index) ? null : end.copy();
			result &= element.getLayoutState().processRange(start1, end1, listener);
			index++;
		}

		return result;
	}
}
