/*
 * Converts between positions on one laid-out line of text and the runs that make it up, and
 * performs edits on those runs. Each lookup walks the line's RunSpans from left to right, keeping
 * a character count and an x offset, and stops at the run that holds the target position or
 * coordinate. Hit testing (layoutText, findEmbeddedShape) and caret placement (positionCaret)
 * compute the same justification spacing first, so x offsets match the drawn line. Edits go
 * through each run's edit session, and deletions shift the HitState's start and end back by the
 * number of characters removed.
 */
package app.editor.layout;

import app.doc.section.EmojiUtils;
import app.layout.table.DocumentPage;
import app.layout.table.LayoutSpan;
import app.editor.textedit.HitResult;
import app.editor.textedit.ShapeFocus;
import app.docx.render.build.Run;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.Shape2;
import app.text.breaking.BreakUtils;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunSpan;
import app.text.layout.TextNode;
import app.text.layout.TextBlock;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for managing a single line of text.
 */
public class TextLineLayout {

	/**
	 * Number of characters the caret highlight box spans; layoutText and getTrailingCount both cap
	 * their counts at it.
	 */
	protected static final int MIN_RUN = 3;
	
	// The line of text for this layout
	private LayoutSpan frame = null;

	public TextLineLayout(LayoutSpan frame) {
		this.frame = frame;
	}

	public Run insertText(String input, TextStyle line, int pos, ArrayList<Run> wasList, boolean split) {
		int idx = 0;
		Run picture = null;
		for(RunSpan range : frame.getRuns()) {
			int maxIndex = idx + range.getLength();
			// A position on a run boundary stays with the earlier run. With runs of length 4 and
			// 3, pos 4 goes to the first run at offset 4 and pos 5 to the second at offset 1.
			if(pos > maxIndex) {
				idx = maxIndex;
				continue;
			}
			int targetPos = 0;
			if(pos != 0 && pos >= idx && pos <= maxIndex) {
				targetPos = pos - idx;
			}
			Run target = (Run) range.node;
			// A single newline, or any text going into a simple run, is inserted through
			// insertSpan when splitting is requested.
			if(split && ((input.length() == 1 && input.charAt(0) == '\n')
					|| target.isSimple())) {
				return target.getEditSession().insertSpan(input, line, range.start+targetPos, wasList, true);
			}
			if(target.getContainer() != null) {
				// Run hosts a shape - insert the text as an adjacent run
				return insertSplitLine(input, line, wasList, target, idx>=pos);
			}
			return target.getEditSession().insertAndLink(input, line, range.start+targetPos, wasList);
		}
		// Null is returned when the line has no runs or pos lies beyond the last run.
		return picture;
	}
	
	/**
	 * Creates a sibling Run holding the text and records it in wasList
	 * before or after the target.
	 */
	private Run insertSplitLine(String input, TextStyle textStyle, ArrayList<Run> wasList, Run target, boolean before) {
		// The sibling is not wrappable, is marked synthetic and shares the target's style. The
		// before flag sets its order relative to the target in wasList.
		Run sibling = new Run();
		sibling.wrappable = false;
		sibling.synthetic = true;
		sibling.style = target.style;
		sibling.getEditSession().insertText(input, textStyle, 0);
		if(wasList != null) {
			if(before) {
				wasList.add(sibling);
				wasList.add(target);
			} else {
				wasList.add(target);
				wasList.add(sibling);
			}
		}
		return sibling;
	}
	
	public Run insertAt(int pos, ArrayList<Run> wasList) {
		int idx = 0;
		for(RunSpan range : frame.getRuns()) {
			int maxIndex = idx + range.getLength();
			if(pos > maxIndex) {
				idx = maxIndex;
				continue;
			}
			int targetPos = 0;
			if(pos != 0 && pos >= idx && pos <= maxIndex) {
				targetPos = pos - idx;
			}
			Run target = (Run) range.node;
			target.getEditSession().splitAt(range.start+targetPos, wasList);
			return target;
		}
		return null;
	}
	
	public int layoutText(HitState index, TextBlock.LineDrawParams vo, DocumentPage page, float pos) {
		ParagraphProperties context = vo.context;
		int endIndex = 0;
		float justify = 0f;
		boolean autoWrapped =  vo.autoWrap;
		// When the hit is inside a run, the return value tells how many characters the highlight
		// covers; past the last run it is the tail count.
		boolean hasTabs = !autoWrapped && !vo.hasBreak && frame.getMaxWidth()>0;
		hasTabs = hasTabs || (!autoWrapped && !page.isEditable());
		// Tail offset is needed for alignment 5, and for alignment 4 when hasTabs holds
		if((context.alignment == 4 && 
			hasTabs) ||  context.alignment == 5) {
			endIndex = frame.getCharCount();
			justify = frame.computeSpacing(context, endIndex, autoWrapped);
		}
		// Starts the running x offset; each run that misses adds its full justified width before
		// the next run is tried.
		float offset = frame.getOffsetTop(true);
		HitState pictureToCursor = index.getCaret();
		int idx = 0;
		List<RunSpan> ranges = frame.getRuns();
		RunSpan lastRun = null;
		for(int i = 0; i < ranges.size(); i++) {
			RunSpan range = ranges.get(i);
			int textLength = range.indexAt(pos-offset, justify);
			if (textLength >= 0) {
				int count = MIN_RUN;
				index.setOffset(idx + textLength-range.start);
				index.rect.left = frame.leftEdge+ offset + range.widthUpTo(textLength-1, justify);
				int remaining = range.getLength()-textLength;
				int twoCharsLength = range.start+remaining-1;
				// Uses the next MIN_RUN characters when enough remain after the hit. For example,
				// start 0, length 10 and hit 4 give 5 >= 3, so the box spans characters 4 to 6.
				if(twoCharsLength >= MIN_RUN) {
					int sweep = textLength+MIN_RUN-1;
					index.rect.right = index.rect.left + range.widthBetween(textLength, sweep, justify);
					
					if(pictureToCursor.caretBox == null){
						pictureToCursor.caretBox = range.measureSpanBox(textLength-range.start, range.getCharCount()-sweep);	
					}
				}
				else if(textLength-range.start>=MIN_RUN){
					// When too few characters follow but at least MIN_RUN precede the hit, the box
					// extends leftward, so right ends up smaller than left.
					int twoCharsLength2 = textLength-MIN_RUN;
					index.rect.right = index.rect.left -range.widthBetween(twoCharsLength2, textLength-1, justify);

					if(pictureToCursor.caretBox == null){
						pictureToCursor.caretBox = range.measureSpanBox(twoCharsLength2-range.start, range.getCharCount()-(textLength-1));	
					}
					
				}
				else {
					index.rect.right = index.rect.left + range.getWidthAt(textLength);
					count = 1;
					
					if(pictureToCursor.caretBox == null){
						pictureToCursor.caretBox = range.measureSpanBox(textLength-range.start, range.getCharCount()-textLength);
					}
				}
				
				// At a run's start the left neighbour is the previous run's node, or null on the
				// first run.
				if(textLength-range.start==0){
					if(lastRun != null)
						index.spanLeft = (Run) lastRun.node;
					else index.spanLeft = null;
				}
				else
					index.spanLeft = (Run) range.node;
					
				if (textLength<=range.end) {
					index.spanRight = (Run) range.node;
				}
				else if(textLength == range.end+1 
					&& (i+1)<ranges.size()) {
					index.spanRight = (Run) ranges.get(i+1).node;
				}
				else
					index.spanRight = null;
				return count;
			}
			offset += range.widthUpTo(range.getCharCount(), justify);
			idx+=range.getLength();
			lastRun = range;
		}
		// No run was hit, so the caret goes after the last run. An empty line adds vo.offsetX and
		// takes its left format from a copy of the paragraph mark format.
		index.setOffset(idx);
		index.rect.left = frame.leftEdge + offset;
		if(ranges.size() == 0){
			index.rect.left += vo.offsetX;
		}
		int whichever= 0;
		if(ranges.size()>=1){
			RunSpan range = ranges.get(ranges.size()-1);
			index.spanLeft = (Run) range.node;
			// For a last run of length 2 the count is 2, so the box covers that run's final two
			// characters.
			whichever = Math.min(MIN_RUN, range.getLength());
			int first = range.end + range.trailing -whichever+1;
			index.rect.right = index.rect.left-range.widthBetween(first, first+whichever-1, justify);
			
			if(pictureToCursor.caretBox == null)
				pictureToCursor.caretBox = range.measureSpanBox(first-range.start, range.getCharCount()-(first+whichever-1));	
			
		}
		else{
			index.rect.right = index.rect.left;
			index.spanLeft = Run.copyOf(context.paragraphMarkFormat);
			index.spanRight = null;
		}
		return whichever;
	}
	
	/**
	 * Finds a picture embedded in the run at the given position.
	 * 
	 * @return a focus for the picture, or null if there is none
	 */
	public HitResult findEmbeddedShape(TextBlock.LineDrawParams vo, DocumentPage docPage, float pos){
		ParagraphProperties context = vo.context;
		boolean autoWrapped = vo.autoWrap;
		float justify = 0f;
		boolean hasTabs = !autoWrapped && !vo.hasBreak && frame.getMaxWidth()>0;
		hasTabs = hasTabs || (!autoWrapped && !docPage.isEditable());
		if((context.alignment == 4 
			&& hasTabs) ||  context.alignment == 5) {
			int endIndex = frame.getCharCount();
			justify = frame.computeSpacing(context, endIndex, autoWrapped);
		}
		float offset = frame.getOffsetTop(true);
		for(RunSpan range : frame.getRuns()){
			// Returns null as soon as the point lies left of the current run's start, so later
			// runs are never checked.
			if(pos-offset < 0)
				return null;
			
			int textLength = range.indexAt(pos-offset, justify);
			if(textLength >= 0)
			{
				TextNode sp = range.node;
				if(sp != null)
				{
					if(sp.getContainer() != null)
					{
						// Only a run hosting a PictureShape yields a focus; other containers are
						// passed over.
						if(sp.getContainer() instanceof PictureShape)
						{
							Shape2 shape2 = sp.getContainer();
							
							ShapeFocus focus = new ShapeFocus(docPage.getLayout());
							focus.setHost(shape2);
							return focus;	
						}
					}
				}
			}
			offset+=range.widthUpTo(range.getCharCount(), justify);
		}
		return null;
	}
	
	public boolean positionCaret(HitState index, TextBlock.LineDrawParams vo, int offsetX, DocumentPage docPage) {
		ParagraphProperties context = vo.context;
		int endIndex = 0;
		float justify = 0f;
		boolean autoWrapped = vo.autoWrap;
		boolean hasTabs = !autoWrapped && !vo.hasBreak && frame.getMaxWidth()>0;
		hasTabs = hasTabs || (!autoWrapped && !docPage.isEditable());
		if((context.alignment == 4 
			&& hasTabs) ||  context.alignment == 5) {
			endIndex = frame.getCharCount();
			justify = frame.computeSpacing(context, endIndex, autoWrapped);
		}
		// Unlike layoutText, the start offset comes from the paragraph alignment plus the line
		// shift.
		float offset = frame.alignOffset(context);
		offset += frame.getShift();
		
		if(context.alignment == 5){
			if(endIndex==1)
				offset += justify;
		}
		int idx = 0;
		for(RunSpan range : frame.getRuns()) {
			int startIndex = idx;
			int endIndex2 = idx + range.getLength();
			// Both ends are inclusive, so a caret on a run boundary is placed against the earlier
			// run.
			if(startIndex <= offsetX && endIndex2 >= offsetX) {
				index.setOffset(offsetX);
				index.rect.left = frame.leftEdge + offset + range.widthUpTo(range.start +offsetX - idx -1, justify);
				index.spanLeft = (Run) range.node;
				
				// At the very end of the line one justification gap is taken off, so the caret
				// does not sit after trailing spacing.
				if(offsetX == frame.getLength())
					index.rect.left-=justify;

				return true;
			}
			offset += range.widthUpTo(range.getCharCount(), justify);
			idx = endIndex2;
		}
		// False when offsetX lies beyond the line's length.
		return false;
	}
	
	public int locateOffset(int pos, boolean bEnd, int out[]) {
		int prevLine = -1;
		int offset = 0;
		int prevIndex =0;
		for(RunSpan range : frame.getRuns()) {
			int endIndex = offset + range.getLength();
			// With bEnd the range is half-open, so a boundary position maps to the start of the
			// next run. With runs 4 and 3, pos 4 maps to the second run at its start, or without
			// bEnd to the first run at start+4.
			if(bEnd) {
				if(offset <= pos && pos < endIndex) {
					out[0] = range.node.lineIndex;
					out[1] = range.start +(pos - offset);
					return -1;
				}
			} else {
				if(offset <= pos && pos <= endIndex) {
					out[0] = range.node.lineIndex;
					out[1] = range.start +(pos - offset);
					return -1;
				}
			}
			prevIndex = range.start + range.getLength();
			prevLine = range.node.lineIndex;
			offset = endIndex;
		}
		// Integer.MAX_VALUE asks for the line's end: the last run's line index and the index just
		// past its text.
		if(pos==Integer.MAX_VALUE){
			out[0] = prevLine;
			out[1] = prevIndex;
			return -1;
		}
		// Not found: returns the line's total length and leaves out untouched.
		return offset;
	}
	
	public void getLastPosition(int out[]){
		List<RunSpan> list = frame.getRuns();
		// Leaves out unchanged when the line has no runs.
		if(list.size()>0){
			RunSpan last = list.get(list.size()-1);
			out[0] = last.node.lineIndex;
			out[1] = last.end +1;
		}
	}
	
	public int getTrailingCount() {
		List<RunSpan> ranges = frame.getRuns();
		if(ranges.size()>0){
			RunSpan range = ranges.get(ranges.size()-1);
			return Math.min(MIN_RUN, range.getLength());
		}
		return 0;
	}
	
	/**
	 * Returns the drawing position of the run holding the given shape,
	 * or null if the shape is not on this line.
	 */
	public PointF getPointOf(Shape2 obj) {
		List<RunSpan> ranges = frame.getRuns();
		if(ranges.size()==0)
			return null;
		
		int offset = 0;
		TextNode instance = obj.getStyle();
		PointF value = null;
		for(RunSpan range : ranges){
			// Runs are matched by identity with the shape's style node. The x is the summed width
			// of the runs before it, and the y is the line's top.
			if(instance == range.node){
				value = new PointF();
				break;
			}
			else{
				offset+=range.getWidthSum();
			}
		}
		if(value!= null){
			value.x = frame.leftEdge+offset;
			value.y = frame.top;
		}
		return value;
	}
	
	/**
	 * Visit only ranges matching marker
	 */
	public void adjustSelection( int start, int pos, HitState index, int marker) {
		List<RunSpan> ranges = frame.getRuns();
		// Runs are walked from last to first while pos counts down by each run's length. Only runs
		// whose marker matches, while pos lies within 0..start, lose their final character or
		// characters.
		for(int i=ranges.size()-1;i>=0;i--){
			RunSpan range = ranges.get(i);
			if(pos>=0 && pos<=start) {
				int di = Math.max(range.getLength()-1, 0);
				Run line = (Run) range.node;
				if(line.marker != marker) {
					pos-=range.getLength();
					continue;
				}
				
				int textLength = 1;
				boolean reversed = line.reversed;
				// A reversed run is removed whole, with at least one character deleted.
				if(reversed)
					textLength = Math.max(1, line.getLength());
				// A break at the last character removes two characters
				String text = line.getText();
				if(BreakUtils.isBreakAt(text, range.start + di)){
					textLength = 2;
				}
				// Start and end are shifted back only when the edit session reports a deletion.
				if(line.getEditSession().deleteRange(range.start + di, textLength)){
					int offset = textLength*-1;
					index.shiftEnd(offset);
					index.shiftStart(offset);
				}
			}
			pos-=range.getLength();
		}
	}
	
	public Run removeCharAt(int lineOffset, int cellOffset, HitState index) {
		// The position is relative to the cell. A run is found when it lies between idx and
		// maxIndex inclusive, so a boundary again resolves to the earlier run.
		int pos = lineOffset-cellOffset;
		int idx = 0;
		for(RunSpan range : frame.getRuns()) {
			int maxIndex = idx + range.getLength();
			if(idx > pos || maxIndex < pos) {
				idx = maxIndex;
				continue;
			}
			
			Run target = null;
			// Targets the character before the caret, so a caret at the line start gives -1 and
			// returns null.
			int across = pos-idx-1;
			if(range.getLength()<=across||across<0){
				return null;
			}
			target = (Run) range.node;
			int textLength = 1;
			boolean reversed = target.reversed;
			if(reversed)
				textLength = Math.max(1, target.getLength());
			
			// Code point before the deleted one, checked for a variation selector
			int nextChar = 0;
			if(range.getText().length()>1)
				nextChar = across-1;
			
			// The break helper replaces the deletion length and start, so a multi-character
			// cluster is removed as a unit.
			int[]is = BreakUtils.findBreakRange(target.getText(), range.start, across);
			textLength = is[0];
			across = is[1];
			boolean modified = false;
			// A picture run only enters edit mode, yet still counts as modified, so the caret
			// shifts back.
			if(target.getContainer() instanceof PictureShape){
				target.getEditSession().startEdit();
				modified = true;
			}
			else if(target.getText()!=null){
				String strAfter = null;
				if(nextChar>=0)
					strAfter = target.getText().substring(nextChar, nextChar+1);
				String strDeleted = target.getText().substring(range.start+across, range.start+across+textLength);
				boolean emojiWas = EmojiUtils.containsEmoji(strDeleted);
				// Text is suppressed only when every condition holds; any other deletion clears
				// the flag explicitly.
				if(strAfter != null && strAfter.codePointAt(0) != '\uFE0F' && strAfter.codePointAt(0) != '\uFE0E' && emojiWas
					&& range.getText().length()>1
					&& EmojiUtils.isEmojiSequence(strDeleted)
					&& textLength == 1){
					target.getEditSession().setSuppressText(true);
				}
				else
					target.getEditSession().setSuppressText(false);
				
				modified = target.getEditSession().deleteRange(range.start+across, textLength);
			}
			if(modified){
				int offset = textLength*-1;
				index.shiftEnd(offset);
				index.shiftStart(offset);
			}
			return target;
		}
		return null;
	}
	
}
