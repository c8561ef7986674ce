/*
 * Keeps, for one page, the floating shapes, frames and table items that text must flow around, and
 * uses them for drawing, hit testing, line wrapping and drag placement. Shapes enter through
 * addHitResult, which files each one into a front list (positive z-index) or a back list; frames
 * and table items enter through addShape and addItem. forEachItem walks these four collections by
 * flag bits. collectHits turns the page's obstacles into spans, and computeSegments cuts a line
 * box into the free spans left between them. updateShapePosition resolves a shape's page position
 * from the section margins and, for a draggable shape, fits it into a free span and clamps it
 * inside its allowed area.
 */
package app.layout.table;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import app.doc.loader.PagedLayout;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.doc.layout.view.SelectionHelper;
import app.docx.render.shape.LayoutBox;
import app.docx.render.shape.PartVisitable;
import app.docx.render.shape.Shape2;
import app.editor.textedit.HitResult;
import app.editor.textedit.ShapeFocus;
import app.graphics.PageCanvas;
import app.text.layout.TextLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ShapeHitIndex {
	/**
	 * Shapes with a z-index of zero or below go in backHits, and those above zero in frontHits.
	 * Each list stays null until its first shape arrives, so every reader checks for null first.
	 */
	protected List<PartVisitable> backHits = null;
	protected List<PartVisitable> frontHits = null;

	/**
	 * Filled by addShape and addItem with no duplicates; collectHits reads both lists as obstacles
	 * to text.
	 */
	protected List<ContinuedFrameLayout> shapes = null;
	protected List<TableLayout> detachedItems = null;
	
	private DocumentPage host;
	private PagedLayout document;
	/**
	 * Holds a copy of the last non-empty rectangle passed to setDirtyRect; null means there is
	 * none.
	 */
	private RectF dirtyRect = null;
	/**
	 * Set once a shape with non-zero flags, a frame or a table item is added; nothing here resets
	 * it.
	 */
	private boolean modified = false;
	
	public void clearDirtyRect() {
		dirtyRect = null;
	}
	
	/**
	 * Collections.sort is stable, so items of equal rank keep the order they were added in.
	 * drawHits paints in list order and hitAtIn searches from the end, so the item painted last is
	 * also the first one hit.
	 */
	public void sortHits() {
		if (frontHits != null) {
			Collections.sort(frontHits, new Comparator<PartVisitable>() {
				public int compare(PartVisitable item1, PartVisitable item2) {
					return ShapeHitIndex.this.compareHits(item1, item2);
				}
			});
		}
		
		if (backHits != null) {
			Collections.sort(backHits, new Comparator<PartVisitable>() {
				public int compare(PartVisitable item1, PartVisitable item2) {
					return ShapeHitIndex.this.compareHits(item1, item2);
				}
			});
		}
	}

	/**
	 * The item's run bounds are invalidated on the selection even if the item was not in the list,
	 * so the area it covered repaints.
	 */
	public void removeItem(TableLayout items) {
		if (detachedItems != null && items != null) {
			detachedItems.remove(items);
			host.getSelection().invalidate(items.getRunBounds(host));
		}
	}
	
	/**
	 * A null or empty rectangle is ignored rather than clearing the current one. A copy is stored,
	 * so later changes the caller makes to its rectangle do not affect it.
	 */
	public void setDirtyRect(RectF rect) {
		if (rect != null && !rect.isEmpty())
			dirtyRect = new RectF(rect);
	}
	
	/**
	 * Items in front of the text sort first, then by ascending absolute z-index; a negative z-index
	 * (behind the text) ranks by its magnitude.
	 */
	private int compareHits(PartVisitable item1, PartVisitable item2) {
		// Every shape in these lists must carry FrameProperties as its attachment; any other
		// attachment throws a ClassCastException.
		FrameProperties property1 = (FrameProperties) item1.shape.getAttachment();
		FrameProperties property2 = (FrameProperties) item2.shape.getAttachment();
		
		if (property1.aboveText != property2.aboveText)
			return property1.aboveText ? -1 : 1;
		
		// Example: z-index values -7 and 3 rank as 7 and 3, so the second item sorts first when
		// both share the same aboveText value.
		long priority1 = Math.abs(property1.zIndex);
		long priority2 = Math.abs(property2.zIndex);
		return priority1 < priority2 ? -1 : (priority1 == priority2 ? 0 : 1);
	}
	
	public ShapeHitIndex(DocumentPage host, PagedLayout document) {
		this.host = host;
		this.document = document;
	}

	// Splits the line box into the free spans left around the obstacles on the page.
	public TextLine[] computeSegments(LayoutBox text, Object row) {
		ArrayList<LayoutSpan> hits = collectHits(text, row);
		ArrayList<LayoutSpan> segments = new ArrayList<LayoutSpan>();

		int index1;
		// The first span covers the whole line width. Its top is the line top, and its paddingEnd
		// is the line bottom.
		LayoutSpan node = new LayoutSpan(text.left, text.right, text.top);
		node.paddingEnd = text.bottom;
		segments.add(node);

		// When obstacles exist, the first span's paddingStart takes the bottom of the first
		// obstacle collected.
		if (hits.size() > 0)
			node.paddingStart = hits.get(0).paddingEnd;

		for (LayoutSpan hit : hits) {
			for (index1 = 0; index1 < segments.size(); index1++) {
				LayoutSpan seg1 = segments.get(index1);

				if (hit.rightEdge <= seg1.leftEdge || hit.leftEdge >= seg1.rightEdge)
					continue;

				// An obstacle covering the whole span deletes it. The index steps back so that the
				// following span is not skipped.
				if (hit.leftEdge <= seg1.leftEdge && hit.rightEdge >= seg1.rightEdge) {
					segments.remove(index1);
					index1--;
					continue;
				} else if (hit.leftEdge > seg1.leftEdge && hit.rightEdge < seg1.rightEdge) {
					// An obstacle strictly inside the span splits it in two. Because spans are
					// disjoint, that obstacle can touch no other span, so the loop stops.
					seg1.paddingStart = hit.paddingEnd;
					LayoutSpan seg2 = new LayoutSpan(hit.rightEdge, seg1.rightEdge, text.top);
					seg1.rightEdge = hit.leftEdge;

					seg2.paddingEnd = text.bottom;
					seg2.paddingStart = hit.paddingEnd;
					segments.add(index1 + 1, seg2);
					break;
				}
				
				// On a partial overlap, cutting the span's right side keeps scanning, because the
				// obstacle may reach into the next span. Cutting its left side stops the scan,
				// because every later span lies further right.
				if (hit.leftEdge > seg1.leftEdge) {
					seg1.rightEdge = hit.leftEdge;
				} else if (hit.rightEdge < seg1.rightEdge) {
					seg1.leftEdge = hit.rightEdge;
					break;
				}
			}
		}

		// When no free span is left, the line box keeps its height and moves down to just below
		// the obstacle that ends highest, plus the line gap, and is split again. Example: a box at
		// 100..120 with obstacles ending at 150 and 180 and a gap of 4 moves to 155..175.
		if (segments.size() <= 0) {
			float nextTop = minPaddingEndPlusOne(hits);
			// Float.MAX_VALUE plus one rounds back to Float.MAX_VALUE, so this sentinel holds for
			// an empty obstacle list; in that case a zero-size span is returned.
			if (nextTop != Float.MAX_VALUE) {
				float height = text.bottom - text.top;
				text.top = nextTop + text.gap;
				text.bottom = text.top + height;
				return computeSegments(text, row);
			}
			
			segments.add(new LayoutSpan(0, 0, 0));
		}

		for (index1 = 0; index1 < segments.size(); index1++)
			segments.get(index1).setCursor(null);

		return segments.toArray(new LayoutSpan[segments.size()]);
	}
	
	/**
	 * Adds the shape to the given list once, matched by shape identity, and pins it to this page.
	 * If onTouch returns false and the shape already has a page, the call does nothing; a shape
	 * with no page is added even then. A draggable shape pauses the host and passes it the shape's
	 * bounds, while any other shape clears the pause.
	 */
	private void insertHit(List<PartVisitable> where, ContentElement element, Shape2 shape, int index) {
		ReaderContext dc = host.getLayout();
		FrameProperties info = (FrameProperties) shape.getAttachment();
		
		if (!shape.onTouch(host, dc.isVerticalText() ? 3 : 0, index) && info.attachedPage != null)
			return;
		
		for(PartVisitable existing : where) {
			if (existing.shape == shape)
				return;
		}
		
		PartVisitable hit = new PartVisitable(element, shape);
		hit.index = index;
		where.add(hit);
		
		info.attachedPage = host.getPageIndex();
		if (shape.canDrag(host)) {
			host.pause();
			host.setBounds(shape.getBounds());
		} else
			host.clearPause();
	}

	/**
	 * Ignores a shape already pinned to another page. A positive zIndex goes to the front list and
	 * a zero or negative one to the back list, and each list is created on first use.
	 */
	public void addHitResult(ContentElement element, Shape2 shape, int index) {
		FrameProperties attachment = (FrameProperties) shape.getAttachment();
		Integer attachedPage = attachment.attachedPage;
		
		if (attachedPage != null && attachedPage.intValue() != host.getPageIndex())
			return;

		if (!modified && attachment.flags != 0)
			modified = true;
		
		if (attachment.zIndex > 0) {
			if (frontHits == null)
				frontHits = new ArrayList<PartVisitable>();
			
			insertHit(frontHits, element, shape, index);
		} else {
			if (backHits == null)
				backHits = new ArrayList<PartVisitable>();
			
			insertHit(backHits, element, shape, index);
		}
	}

	/**
	 * The token is set on every call, even for an item already listed, and collectHits treats an
	 * item as an obstacle only when its token equals the host tag. The host pauses only when the
	 * item is new.
	 */
	public void addItem(TableLayout item) {
		if (!modified)
			modified = true;

		if (detachedItems == null)
			detachedItems = new ArrayList<TableLayout>();

		item.setToken(host);
		boolean moved = false;
		if (!detachedItems.contains(item)) {
			detachedItems.add(item);
			moved = true;
		}

		if (moved) {
			host.pause();
		}
	}
	
	/**
	 * Searches only the front shapes; hitTestBack covers the back list.
	 */
	public HitResult hitTest(PointF point) {
		return hitTestList(frontHits, point);
	}

	/**
	 * Front shapes match on owner and, unless index is -1, also on index. Back shapes match on
	 * owner alone, so index does not filter them. Each removed shape is deselected, and the result
	 * is true only when a removed shape was draggable, in which case its bounds are invalidated.
	 * The element's state for this page is cleared even when nothing matched.
	 */
	public boolean removeHit(ContentElement element, int index) {
		SelectionHelper helper = host.getSelection();
		boolean result = false;
		
		if (frontHits != null) {
			// Removal goes through the iterator, so the list can shrink during the walk without a
			// ConcurrentModificationException.
			Iterator<PartVisitable> iter = frontHits.iterator();
			
			while (iter.hasNext()) {
				PartVisitable hit = iter.next();
				if (hit.owner == element) {
					if (index == -1 || hit.index == index) {
						if (hit.shape.canDrag(host)) {
							helper.invalidate(hit.shape.getBounds());
							result = true;
						}
						
						hit.shape.onSelect(host, false);
						iter.remove();
					}
				}
			}
		}
		
		if (backHits != null) {
			Iterator<PartVisitable> iter = backHits.iterator();
			
			while (iter.hasNext()) {
				PartVisitable hit = iter.next();
				if (hit.owner == element) {
					if (hit.shape.canDrag(host)) {
						helper.invalidate(hit.shape.getBounds());
						result = true;
					}
					
					hit.shape.onSelect(host, false);
					iter.remove();
				}
			}
		}
		
		element.removeState(host.getPageIndex());
		return result;
	}

	/**
	 * Collects the draggable shapes from both lists whose attachment owner is the given object,
	 * compared by identity, with front shapes first. A new list is returned, which is empty when
	 * nothing matches.
	 */
	public List<PartVisitable> findHitsFor(Object parent) {
		ArrayList<PartVisitable> hits = new ArrayList<PartVisitable>();
		
		if (frontHits != null) {
			for(PartVisitable drag : frontHits) {
				FrameProperties info = (FrameProperties) drag.shape.getAttachment();
				if (info.owner == parent && drag.shape.canDrag(host))
					hits.add(drag);
			}
		}
		
		if (backHits != null) {
			for(PartVisitable drag : backHits) {
				FrameProperties info = (FrameProperties) drag.shape.getAttachment();
				if (info.owner == parent && drag.shape.canDrag(host))
					hits.add(drag);
			}
		}
		
		return hits;
	}

	/**
	 * Flag bits select the collections: 2 for front shapes, 1 for back shapes, 8 for frames and 4
	 * for table items, visited in that order. A flag of -1, as collectHits passes, sets every bit.
	 */
	public void forEachItem(DocumentPage.PageVisitor callback) {
		int flag = callback.getFlag();
		
		if ((flag & 2) == 2 && frontHits != null)
			for(PartVisitable hit : frontHits)
				callback.visitPart(hit);
		
		if ((flag & 1) == 1 && backHits != null)
			for(PartVisitable hit : backHits) 
				callback.visitPart(hit);
		
		if ((flag & 8) == 8 && shapes != null && !shapes.isEmpty()) {
			for(ContinuedFrameLayout p1 : shapes)
				callback.visitCell(p1);
		}
		
		if ((flag & 4) == 4 && detachedItems != null && !detachedItems.isEmpty()) {
			for(TableLayout items : detachedItems)
				callback.visitCell(items);
		}
	}

	public List<TableLayout> getDetachedItems() {
		return detachedItems;
	}

	/**
	 * Gathers the spans that every obstacle on the page occupies within bounds, with each part or
	 * cell appending its own spans to the shared list. Mode 2 skips inline shapes and any frame or
	 * item that reports itself complete.
	 */
	public ArrayList<LayoutSpan> collectHits(final LayoutBox bounds, final Object row) {
		final ArrayList<LayoutSpan> segments = new ArrayList<LayoutSpan>();
		final Object tag = host.getTag();
		
		forEachItem(new DocumentPage.PageVisitor() {
			public int getFlag() {
				return -1;
			}

			// The walk keeps STATE_NONE and meets no columns (forEachItem hands on parts and cells).
			public void setFlag(int flag) {
			}

			public void visitColumn(PageColumn column) {
			}
			
			public void visitPart(PartVisitable hit) {
				Shape2 shape = hit.shape;
				FrameProperties info = (FrameProperties) shape.getAttachment();
				
				// A shape counts as an obstacle only when its owner is the host's current tag and
				// its flags are non-zero.
				if ((bounds.mode == 2 && info.inline) ? false : true)
					if (info.owner == tag && info.flags != 0)
						shape.onDraw(host, segments, bounds);
			}

			public void visitCell(LayoutNode item) {
				if (item instanceof ContinuedFrameLayout) {
					if (bounds.mode != 2 || !item.isComplete())
						item.collectRuns(host, segments, bounds);
				} else if (item instanceof TableLayout) {
					// A table item counts only when its token is the host's current tag and it is
					// not the row being laid out, so a row never blocks itself.
					if (bounds.mode != 2 || !item.isComplete())
						if (((TableLayout) item).getToken() == host.getTag())
							if (item != row)
								item.collectRuns(host, segments, bounds);
				}
			}
		});
		
		return segments;
	}
	
	/**
	 * Returns the smallest paddingEnd plus one, which is one unit below the obstacle that ends
	 * highest.
	 */
	private float minPaddingEndPlusOne(ArrayList<LayoutSpan> segments) {
		float min = Float.MAX_VALUE;
		
		for(LayoutSpan bounds1 : segments)
			min = Math.min(bounds1.paddingEnd, min);
		
		return min + 1;
	}
	
	/**
	 * Returns null unless the object is a floating ContinuedFrameLayout and bounds are given. It
	 * builds the same page frame as updateShapePosition and resolves the frame's top-left corner
	 * through DocxUnitUtils, using properties built from the frame's content.
	 */
	public PointF computeAnchorPosition(Object attachedData, RectF frameBounds) {
		if (frameBounds == null)
			return null;
		
		if (attachedData instanceof ContinuedFrameLayout) {
			ContinuedFrameLayout frame = (ContinuedFrameLayout) attachedData;
			if (frame.isFloating()) {
				float width = frameBounds.width();
				float height = frameBounds.height();
				PageBounds reflow = new PageBounds();
				ReaderContext dc = host.getLayout();
				FrameProperties attachedInfo = new FrameProperties();
				attachedInfo.setContent(frame.getFrameContent());

				SectionProperties section = document.findPage(frame.getPriority());
				float sectionWidth = section.getPageWidth();
				float marginLeft = section.getMarginLeft();
				float marginRight = section.getMarginRight();
				float left = DocxUnitUtils.pageMainStartHeight(dc.isVerticalText(), host) + (section.getMarginTop()) - host.pageBounds.offset;
				float right = DocxUnitUtils.resolveMinHeight(dc.isVerticalText(), section, host) + (section.getMarginTop()) - host.pageBounds.offset;
				
				// frameRect is the text area: x runs from 0 to the page width minus both margins,
				// and y runs between the two heights just computed. clipRect is the whole page in
				// the same coordinates. Example: a page width of 600 with margins of 50 gives a
				// frameRect 500 wide and a clipRect from -50 to 550.
				reflow.frameRect = new RectF(0, left, sectionWidth - marginLeft - marginRight, right);
				reflow.clipRect = new RectF(-marginLeft, -host.pageBounds.offset, sectionWidth - marginLeft, section.getPageHeight() - host.pageBounds.offset);
				
				float offsetX = DocxUnitUtils.resolveHorizontalPosition(attachedInfo, frameBounds.left, width, reflow);
				float offsetY = DocxUnitUtils.resolveVerticalPosition(attachedInfo, frameBounds.top, height, reflow, section.gutterWidth, section.footerDistance);
				
				return new PointF(offsetX, offsetY);
			}
		}

		return null;
	}
	
	/**
	 * Writes the shape's x and y and always returns true. With no FrameProperties, or in vertical
	 * text, the shape goes to 0,0 when mode is non-zero and back to its origin otherwise; mode is
	 * read nowhere else. In every other case the page frame is built, the attached element fills
	 * in its start or end state depending on whether the shape can be dragged, and the position is
	 * resolved from the origin.
	 */
	public boolean updateShapePosition(Shape2 drag, int mode) {
		FrameProperties info = (FrameProperties) drag.getAttachment();
		ReaderContext dc = host.getLayout();

		if (info == null || dc.isVerticalText()) {
			if (mode != 0) {
				drag.getCurrentGeometry().x = 0;
				drag.getCurrentGeometry().y = 0;
			} else {
				drag.getCurrentGeometry().x = drag.getCurrentGeometry().originX;
				drag.getCurrentGeometry().y = drag.getCurrentGeometry().originY;
			}

			return true;
		}
		
		float width = drag.getCurrentGeometry().width;
		float height = drag.getCurrentGeometry().height;
		PageBounds reflow = new PageBounds();

		SectionProperties section = document.findPage(drag.getIndex2());
		float sectionWidth = section.getPageWidth();
		float marginLeft = section.getMarginLeft();
		float marginRight = section.getMarginRight();
		float left = DocxUnitUtils.pageMainStartHeight(dc.isVerticalText(), host) + (section.getMarginTop()) - host.pageBounds.offset;
		float right = DocxUnitUtils.resolveMinHeight(dc.isVerticalText(), section, host) + (section.getMarginTop()) - host.pageBounds.offset;
		
		reflow.frameRect = new RectF(0, left, sectionWidth - marginLeft - marginRight, right);
		reflow.clipRect = new RectF(-marginLeft, -host.pageBounds.offset, sectionWidth - marginLeft, section.getPageHeight() - host.pageBounds.offset);

		if (drag.canDrag(host)) {
			if (info.element != null)
				info.element.applyStartState(reflow, host.getPageIndex());
		} else {
			if (info.element != null)
				info.element.applyEndState(reflow, host.getPageIndex());
		}
		
		// With the document setting on and a start position known, a draggable shape anchors at
		// endY when one exists, and any other shape anchors at startY.
		if (document.getSettings().isEnabled() && reflow.startY != null) {
			if (drag.canDrag(host)) {
				if (reflow.endY != null)
					reflow.anchorY = reflow.endY;
			} else
				reflow.anchorY = reflow.startY;
		}
		
		float baseX = DocxUnitUtils.resolveHorizontalPosition(info, drag.getCurrentGeometry().originX, width, reflow);
		float baseY = DocxUnitUtils.resolveVerticalPosition(info, drag.getCurrentGeometry().originY, height, reflow, section.gutterWidth, section.footerDistance);

		// Only a draggable shape is moved into a free span and then kept inside the area from
		// getHitBounds. Clamping runs after the span fit, so the area takes precedence.
		if (drag.canDrag(host)) {
			PointF base = adjustForLines(drag, baseX, baseY, reflow.clipRect);
			clampToRect(base, width, height, getHitBounds(info, section, reflow));
			baseX = base.x;
			baseY = base.y;
		}
		
		drag.getCurrentGeometry().x = baseX;
		drag.getCurrentGeometry().y = baseY;
		
		return true;
	}
	
	/**
	 * A cell owner limits the shape to the cell's width, from the cell's top down to the page
	 * bottom or the computed body bottom. A page owner uses the whole page clip when the document
	 * setting is on, or the clip width with the text-area height for paragraph anchors. A null
	 * result means no clamping.
	 */
	private RectF getHitBounds(FrameProperties info, SectionProperties layout, PageBounds reflow) {
		host.getLayout();
		Object owner = info.owner;
		
		if (owner instanceof TxCellShape) {
			TxCellShape div = (TxCellShape) info.owner;
			float bottom = div.onAdded(host) ? layout.getPageHeight() : document.computeBounds(layout, host, -1).bottom;
			return new RectF(div.getX(), div.getY(), (div.getX() + div.getWidth()), bottom);
		} else if (owner instanceof DocumentPage) {
			if (document.getSettings().isEnabled())
				return new RectF(reflow.clipRect.left, reflow.clipRect.top, reflow.clipRect.right, reflow.clipRect.bottom);
			
			if (!TextUtils.isEmpty(info.anchorType) && info.anchorType.equals("paragraph")) {
				return new RectF(reflow.clipRect.left, reflow.frameRect.top, reflow.clipRect.right, reflow.frameRect.bottom);
			}
		}
		
		return null;
	}

	/**
	 * The left and top checks run first, so a shape larger than the rectangle ends flush with its
	 * left or top edge. Example: with a rectangle spanning 0..100 and a width of 30, x of -5
	 * becomes 0 and x of 80 becomes 70.
	 */
	private void clampToRect(PointF base, float width, float height, RectF rectF) {
		if (rectF != null) {
			if (base.x < rectF.left)
				base.x = rectF.left;
			else if (base.x + width > rectF.right)
				base.x = rectF.right - width;
			
			if (base.y < rectF.top)
				base.y = rectF.top;
			else if (base.y + height > rectF.bottom)
				base.y = rectF.bottom -  height;
		}
	}
	
	// Moves the shape into a free span of its line band, or below the blocking span.
	private PointF adjustForLines(Shape2 drag, float baseX, float baseY, RectF reflow) {
		FrameProperties info = (FrameProperties) drag.getAttachment();
		// Mode 2 makes collectHits skip inline shapes and completed frames and items.
		int mode = info.inline ? 2 : 3;
		RectF objectBounds = drag.toPageBounds(baseX, baseY);
		objectBounds.width();
		objectBounds.height();

		// The probe box spans the clip width at the shape's own height. A null row keeps every
		// table item as an obstacle.
		RectF layoutRC = new RectF(reflow.left, objectBounds.top, reflow.right, objectBounds.bottom);
		LayoutBox text = new LayoutBox(layoutRC, 0, mode, true);

		TextLine[] segments = computeSegments(text, null);
		float computeX = baseX;
		float computeY = baseY;
		TextLine match = null;
		
		// The first choice is a span that holds the shape's current horizontal extent, which keeps
		// x unchanged. Failing that, the first span that is wide enough and starts at or right of
		// the shape is chosen, and its left edge becomes the new x.
		if (segments != null) {
			for(TextLine bounds1 : segments) {
				if (bounds1.leftEdge <= objectBounds.left && objectBounds.right <= bounds1.rightEdge) {
					match = bounds1;
					break;
				}
			}
			
			if (match == null) {
				for(TextLine bounds1 : segments) {
					if (bounds1.getWidth() >= objectBounds.width() && bounds1.leftEdge >= objectBounds.left) {
						match = bounds1;
						computeX = match.leftEdge;
						break;
					}
				}
			}
		}
		
		// computeSegments may have moved the probe down. When the chosen span lies below the
		// shape, or nothing fits, the shape moves to that span's top or to the last span's
		// paddingStart.
		if (match == null || match.top > objectBounds.top) {
			if (match != null)
				computeY = match.top;
			else if (segments != null && segments.length > 0)
				computeY = segments[segments.length - 1].paddingStart;
		}
		
		// The computed values are in page coordinates, so only the shift is applied to the base.
		// Example: a page left of 40, a base of 10 and a span left of 70 give 70 - 40 + 10 = 40.
		if (computeX != baseX)
			baseX = computeX - objectBounds.left + baseX;
		
		if (computeY != baseY)
			baseY = computeY - objectBounds.top + baseY;
		
		return new PointF(baseX, baseY);
	}
	
	public void drawHits(PageCanvas canvas, boolean front) {
		List<PartVisitable> hits = front ? frontHits : backHits;
		
		if (hits != null)
			for(int index = 0; index < hits.size(); index++)
				hits.get(index).draw(canvas);
	}

	public Shape2 hitAt(float x, float y) {
		return hitAtIn(frontHits, x, y);
	}
	
	/**
	 * Searches from the end of the list. Each item's bounds act as a quick filter before its own
	 * hitAt runs, and the first non-null shape found is returned.
	 */
	public Shape2 hitAtIn(List<PartVisitable> hits, float x, float y) {
		if (hits != null && hits.size() > 0) {
			for(int index = hits.size() - 1; index >= 0; index--) {
				PartVisitable hit = hits.get(index);
				if (hit != null && hit.getBounds().contains(x, y)) {
					Shape2 drag = hit.hitAt(x, y);
					if (drag != null) 
						return drag;
				}
			}
		}
		
		return null;
	}
	
	public HitResult hitTestBack(PointF point) {
		return hitTestList(backHits, point);
	}

	/**
	 * Returns null on a miss; otherwise returns a ShapeFocus for the host layout with the found
	 * shape as its host.
	 */
	public HitResult hitTestList(List<PartVisitable> list, PointF point) {
		Shape2 select = hitAtIn(list, point.x, point.y);
		if (select == null)
			return null;
		
		ShapeFocus focus = new ShapeFocus(host.getLayout());
		focus.setHost(select);
		return focus;
	}

	/**
	 * The frame is added once, and the host pauses only when the frame is new.
	 */
	public void addShape(ContinuedFrameLayout shape) {
		if (!modified)
			modified = true;
		
		if (shapes == null)
			shapes = new ArrayList<ContinuedFrameLayout>();
		
		boolean moved = false;
		if (!shapes.contains(shape)) {
			shapes.add(shape);
			moved = true;
		}
		
		if (moved) {
			host.pause();
		}
	}
}
