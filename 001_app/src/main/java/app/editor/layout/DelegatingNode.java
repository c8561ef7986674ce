/*
 * Wraps a paragraph node so that the layout tree can reach that paragraph's edit controller, which
 * getEditor looks up fresh on each call and which may be null when the node holds no paragraph.
 * Most editing, hit-testing and selection calls are skipped while isLocked reports a running
 * animation state. Insert, split, replace, delete and format calls start that state once they
 * change the text. attachChild and detachChild use the same state to link another node of this
 * type, keeping its paragraph and selection range. renderParagraph writes the paragraph out
 * through the controller with a tag built from the caller's order and annotation.
 */
package app.editor.layout;

import app.docx.render.shape.Shape2;
import app.docx.writer.ElementTree;
import app.editor.textedit.HitResult;
import app.layout.table.ContentElement;
import app.layout.table.DocumentPage;
import app.layout.table.ParagraphNode;
import app.layout.table.TextParagraph;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Element node backed by a paragraph node. Editing, hit testing and export calls are
 * forwarded to the paragraph's edit controller; most of them are skipped while the
 * node's animation state is running.
 */
public class DelegatingNode extends ElementNode
{
	/**
	 * Source of the paragraph and its controller. It is set once by the constructor and read by
	 * every override, none of which checks it for null.
	 */
	private ParagraphNode section = null;

	public DelegatingNode(ParagraphNode pb)
	{
		section = pb;
	}

	/**
	 * Returns null when the node has no paragraph, so each caller must handle a missing
	 * controller.
	 */
	private EditController getEditor()
	{
		TextParagraph textSection = section.getParagraph();

		return textSection != null ? textSection.getSpanHelper() : null;
	}

	/**
	 * Returns a boxed Boolean so that null can stand for "not handled", which is what comes back
	 * when there is no controller or the node is locked.
	 */
	@Override
	public Boolean tryHandle(HitState hit, DocumentPage surface)
	{
		EditController editor = getEditor();

		return editor != null && this.isLocked() == false ?
				editor.hitTestLine(hit, surface) : null;
	}

	/**
	 * Splits the paragraph at the hit position and inserts the new paragraph node into the parent.
	 * @param queue Render queue passed to the edit controller.
	 * @param hit Current editing session state.
	 * @return the new paragraph node, or null if no paragraph was split.
	 */
	@Override
	public ContentElement createChild(RenderQueue queue, HitState hit)
	{
		EditController editor = getEditor();

		// A locked node refuses the split and returns null, the same as when the controller splits
		// nothing.
		if(editor != null && this.isLocked() == false)
		{
			TextParagraph newSection = editor.splitAtCursor(queue, hit);

			if(newSection != null)
			{
				// The state is created lazily, because a freshly built node has none until its
				// first edit or attachChild.
				if(animation == null)
					animation = new ElementNode.AnimationState();

				animation.start();

				// The new paragraph gets its own node built from the split-off paragraph's
				// properties. Its layout node is made visible and attached to the new controller
				// before the paragraph is set on it.
				ParagraphNode bk = new ParagraphNode(newSection.paragraphProperties);
				ElementNode n = bk.getLayoutState();

				n.setHidden(false);

				newSection.getSpanHelper().attachNode(n);

				bk.setParagraph(newSection);

				// Without a parent, the new node is still returned but is not placed in the tree,
				// so the caller must insert it.
				if(section.parent != null)
					section.parent.insertChild(bk, section);

				return bk;
			}
			else
				return null;
		}
		return null;
	}

	@Override
	public int computeIndent(HitState hit)
	{
		TextParagraph textSection = section.getParagraph();
		int newIndent = 0;

		if(textSection != null)
		{
			// Uses the same line-index choice as getMargin: -10000 replaces the line index when
			// hit.beforeStart is set.
			newIndent = textSection.getLineStart(hit.beforeStart ? -10000 : hit.lineIndex);
		}

		return newIndent;
	}

	@Override
	public boolean isEmptyAt(HitState hit)
	{
		EditController editor = getEditor();

		// With no paragraph, the node always reports false.
		return editor != null ? editor.isCursorAtLineStart(hit) : false;
	}
	
	@Override
	public boolean canDelete(HitState hit)
	{
		EditController spanHelper = getEditor();

		// The controller moves the cursor in hit as a side effect, so calling this changes the hit
		// state, not only the answer.
		return spanHelper != null ? spanHelper.moveCursorToLineEnd(hit) : false;
	}

	/**
	 * Unlike the editing calls, this creates the state if it is missing and then resets it rather
	 * than starting it.
	 */
	@Override
	public void resetCache()
	{
		if(animation == null)
			animation = new ElementNode.AnimationState();
		animation.reset();
	}

	/**
	 * A null state counts as unlocked, so nodes that were never edited or attached accept every
	 * call.
	 */
	public boolean isLocked()
	{
		return animation != null && animation.isRunning();
	}

	@Override
	public boolean handleTouch(HitState hit, float _x, float _y, DocumentPage surface, boolean isTapOnly, int kind)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
		{
			return editor.hitTestCursor(hit, _x, _y, surface, isTapOnly, kind);
		}
		return false;
	}

	@Override
	public TextParagraph getSection()
	{
		return section.getParagraph();
	}

	@Override
	public HitResult findPosition(PointF _x, DocumentPage surface, int move)
	{
		EditController editor = getEditor();

		return editor != null && this.isLocked() == false ?
				editor.findSpanAtPoint(_x, surface, move) : null;
	}

	/**
	 * Passes a null text buffer, so only rectangles are collected. collectRectsText below is the
	 * same call but also fills sb with the text.
	 */
	@Override
	public void collectRects(HitState to, HitState start, ArrayList<RectF> saved, int action, PointF offset)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
			editor.collectRects(to, start, saved, action, offset, null);
	}

	@Override
	public void collectRectsText(HitState to, HitState start, ArrayList<RectF> saved, int action, PointF origin, StringBuilder sb)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
			editor.collectRects(to, start, saved, action, origin, sb);
	}

	@Override
	public String extractText(HitState to, HitState start, int point)
	{
		EditController editor = getEditor();

		// Yields an empty string rather than null when locked or without a controller, so callers
		// can append the result directly.
		return editor != null && this.isLocked() == false ?
				editor.extractText(to, start, point) : "";
	}

	/**
	 * Inserts text with the given style at the hit position.
	 * @param queue Render queue passed to the edit controller.
	 * @param t input text
	 * @param styles style of the text
	 * @param hit Current editing session state.
	 * @param inLayout passed to the edit controller
	 */
	@Override
	public void applyStyle(RenderQueue queue, String t, TextStyle styles, HitState hit, boolean inLayout)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
		{
			editor.insertText(queue, t, styles, hit, inLayout);

			if(animation == null)
				animation = new ElementNode.AnimationState();
			animation.start();
		}
	}

	@Override
	public int getOffsetAt(HitState hit)
	{
		TextParagraph textSection = section.getParagraph();

		// Only a node without a paragraph falls back to the base class offset.
		return (textSection != null ? textSection.findLineKey(hit.getLineKey()): super.getOffsetAt(hit));
	}

	@Override
	public boolean applyCommand(RenderQueue queue, HitState selStart, HitState start, HitState selEnd, TextStyle ss)
	{
		TextParagraph textSection = section.getParagraph();

		if(textSection != null && this.isLocked() == false)
		{
			EditController spanHelper = textSection.getSpanHelper();

			boolean focusNeeded = spanHelper.applyFormat(queue, selStart, start, selEnd, ss);

			if(focusNeeded)
			{
				if(animation == null)
					animation = new ElementNode.AnimationState();
				animation.start();
			}
			return focusNeeded;
		}

		return false;
	}

	@Override
	public void applyEdit(RenderQueue queue, HitState hit, Shape2 outLoc)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
		{
			editor.replaceSelection(queue, hit, outLoc);

			if(animation == null)
				animation = new ElementNode.AnimationState();
			animation.start();
		}
	}

	@Override
	public void applyEditAt(RenderQueue queue, Shape2 outLoc, HitState hit)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
		{
			editor.deleteSelection(queue, outLoc, hit);

			if(animation == null)
				animation = new ElementNode.AnimationState();
			animation.start();
		}
	}

	@Override
	public boolean canApply(HitState selStart, HitState start, TextStyle ss)
	{
		TextParagraph textSection = section.getParagraph();
		boolean result = false;

		if(textSection != null)
		{
			// While locked, the style is reported as applicable without asking the controller.
			if(this.isLocked())
				return true;
			result = textSection.getSpanHelper().canApplyStyle(selStart, start, ss);
		}
		else
			result = super.canApply(selStart, start, ss);

		return result;
	}

	@Override
	public void onInput(Shape2 seconded, HitState hit)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
			editor.applyPoint(seconded, hit);
	}

	@Override
	public float getScale()
	{
		TextParagraph textSection = section.getParagraph();

		// A node without a paragraph reports a scale of 0.
		return (textSection != null ? textSection.getSpanHelper().getScale(): 0.0f);
	}

	@Override
	public boolean tryInsert(RenderQueue queue, HitState hit)
	{
		EditController editor = getEditor();

		if(editor != null && this.isLocked() == false)
		{
			boolean focusNeeded = editor.moveCursorNext(queue, hit);

			if(focusNeeded)
			{
				if(animation == null)
					animation = new ElementNode.AnimationState();
				animation.start();
			}

			return focusNeeded;
		}
		return false;
	}

	@Override
	public void replaceSection(TextParagraph rt2_)
	{
		EditController editor = getEditor();

		if(editor != null)
			editor.setChildDocument(rt2_);
	}

	@Override
	public void linkSection(TextParagraph child)
	{
		EditController editor = getEditor();

		if(editor != null)
			editor.linkChildDocument(child);
	}

	/**
	 * For example, anno "hdr" and order 3 give the tag "hdr_3", while a null or empty anno gives
	 * "3".
	 */
	@Override
	public void renderParagraph(ElementTree writer, int order_, String anno, boolean dirty)
	{
		EditController textSection = getEditor();

		if(textSection != null)
		{
			String tag = TextUtils.isEmpty(anno) == false ? anno + "_" + order_ : String.valueOf(order_);
			LinkedHashMap<String, ElementTree.Element> lc = textSection.writeParagraph(writer, tag, section.leftOffset, dirty);
			// The parentheses fall as (lc != null && animation != null) ? isRunning : false. So
			// form is kept only when the paragraph produced elements and the state exists and is
			// running; dirty can still force it below.
			boolean keepForm = lc != null && animation != null ? animation.isRunning() : false;

			writer.addParagraph("p", tag, lc, keepForm || dirty, true);
		}
	}

	@Override
	public int getMargin(int padding, HitState hs)
	{
		TextParagraph textSection = section.getParagraph();

		return (textSection != null ? textSection.getLineCount(hs.beforeStart ? -10000 : hs.lineIndex): 0);
	}

	@Override
	public void release()
	{
		EditController spanHelper = getEditor();

		if(spanHelper != null)
			spanHelper.flushPending();
	}

	/**
	 * A node of another type, or this node itself, is never attached. The first attachment records
	 * the target and the start and end offsets and indexes of seg. A second target is handed along
	 * the chain to the first target and marks the controller dirty instead of replacing the link.
	 * Offering the current target again returns false.
	 */
	@Override
	public boolean attachChild(RenderQueue queue, ElementNode target, HitState seg)
	{
		if(target == this)
		{
			return false;
		}

		if(target instanceof DelegatingNode)
		{
			if(this.animation == null)
			{
				this.animation = new ElementNode.AnimationState();
				this.animation.target = target;
				this.animation.startValue = seg.getStartOffset();
				this.animation.endValue= seg.getEndOffset();
				this.animation.startIndex = seg.startIndex;
				this.animation.endIndex = seg.endIndex;
			}
			else if(this.animation.target != null)
			{
				if(this.animation.target == target)
					return false;
				if(this.animation.isRunning() == false)
					this.animation.start();
				this.animation.target.attachChild(queue, target, seg);

				EditController spanHelper = this.getEditor();

				if(spanHelper != null)
					spanHelper.setDirty(true);

				return true;
			}
			else
			{
				animation.target = target;
				animation.startValue = seg.getStartOffset();
				animation.endValue = seg.getEndOffset();
				animation.startIndex = seg.startIndex;
				animation.endIndex = seg.endIndex;
			}

			if(animation.isRunning() == false)
				animation.start();
			// The target's paragraph is linked into this controller only on the direct-attach
			// paths, not when the call is forwarded down the chain.
			this.linkSection(target.getSection());
			return true;
		}
		return false;
	}

	/**
	 * Walks the chain built by attachChild. The node that holds from directly clears its link and
	 * hands from's paragraph to replaceSection, while other nodes pass the request to their own
	 * target.
	 */
	@Override
	public boolean detachChild(ElementNode from)
	{
		if(animation != null && animation.target != null)
		{
			if(animation.target == from)
			{
				animation.target = null;
				replaceSection(from.getSection());
				return true;
			}
			else
				return animation.target.detachChild(from);
		}
		return false;
	}

	@Override
	public void setMode(int m)
	{
		// Mode 2 restarts the existing animation state; any other mode drops it.
		if(animation != null)
		{
			if(m == 2)
			{
				animation.start();
			}
			else
			{
				this.animation = null;
			}
		}
	}

	@Override
	public void setActive(boolean astate)
	{
		EditController editor = getEditor();

		// Active state is passed straight to the controller's dirty flag, and this call runs even
		// while locked.
		if(editor != null)
			editor.setDirty(astate);
	}

	@Override
	public boolean processKey(HitState hit, boolean dircheck)
	{
		TextParagraph textSection = section.getParagraph();

		// Cursor moves are not blocked by the lock, unlike most other editing calls.
		return textSection != null ? textSection.getSpanHelper().moveCursor(hit, dircheck) : false;
	}

	@Override
	public boolean processRange(HitState start, HitState end, TextStyle ss)
	{
		TextParagraph textSection = section.getParagraph();
		boolean s = false;

		if(textSection != null)
		{
			// Same lock rule as canApply: a locked node reports success without touching the
			// range.
			if(this.isLocked())
				return true;
			s = textSection.getSpanHelper().applyRangeStyle(start, end, ss);
		}
		else
			s = super.processRange(start, end, ss);

		return s;
	}

	/**
	 * Matches applyCommand but also reads the "edit_action_type" extra. A paragraph-style or
	 * paragraph-properties action creates a StyleEdit from ss only if none exists yet, so later
	 * such actions do not replace the first.
	 */
	@Override
	public boolean processCommand(RenderQueue queue, HitState selStart, HitState start, HitState selEnd, TextStyle ss)
	{
		TextParagraph textSection = section.getParagraph();

		if(textSection != null && this.isLocked() == false)
		{
			EditController spanHelper = textSection.getSpanHelper();

			boolean focusNeeded = spanHelper.applyFormat(queue, selStart, start, selEnd, ss);

			if(focusNeeded)
			{
				if(animation == null)
					animation = new ElementNode.AnimationState();
				animation.start();
			}

			String flag = "";

			if(ss != null && ss.getExtras() != null)
				flag = ss.getExtras().getString("edit_action_type");

			if(("edit_set_para_style".equals(flag) || "edit_set_para_pr".equals(flag)) && styleEdit == null)
			{
				styleEdit = new StyleEdit();
				styleEdit.apply(ss);
			}
			return focusNeeded;
		}

		return false;
	}
}
