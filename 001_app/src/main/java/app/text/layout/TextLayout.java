/*
 * setContent must run before layout, which reads the node list it stores. layout walks the nodes
 * from a start run and character. It sends plain text to layoutRun and accepted inline shapes to
 * layoutSingle. Both add to the TextBlock in cursor; when a line fills, they commit it through the
 * breaker, move the shared LineBounds position down and open a new block. When the next line no
 * longer fits, the unfinished block is reset and handed to the breaker as a reused line, and false
 * ends the walk.
 */
package app.text.layout;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.text.breaking.BreakUtils;
import breaking.DocumentContext;
import app.docx.render.shape.Anchor;
import com.hfdocument.charset.FontLoader;

/**
 * Breaks a paragraph's nodes into lines inside a bounding rectangle. The LayoutCallback breaker decides
 * placement and receives the committed lines and any leftover block.
 */
public class TextLayout {
   private static final String TAG = "TxTextLayout";
   /**
    * Equals the width limit layoutRun uses for an unbounded layout.
    */
   private static final int MAX_WIDTH = 99999;
   private LayoutCallback breaker;
   private DocumentContext context;
   private TextBlock cursor;
   /**
    * When an active overflow region ends at a committed line, x is set to overflow.originX plus
    * this offset.
    */
   private float leftOffset = 0.0F;
   private List<app.text.layout.TextNode> lines;
   /**
    * Lines committed in the current layout call; reset at its start, and 0 marks the first line.
    */
   private int lineCount = 0;
   public boolean unbounded = false;
   public ParagraphProperties props = new ParagraphProperties();

   public TextLayout(DocumentContext context) {
      this.breaker = new LayoutCallback();
      this.context = context;
   }

   /**
    * Lays out one text run from charIndex on. Before measuring, it copies bold and italic into the
    * style, turns a border into strike style 1 and an underline into single, then builds the
    * paint. Returns false only when the rest of the text no longer fits and has been handed to the
    * breaker.
    */
   private boolean layoutRun(Anchor marker, RectF initialBounds, LineBounds overflow, int runIndex, int charIndex) {
      TextNode run = this.lines.get(runIndex);
      String text = run.getText();
      run.trimEnd();
      float baseSize = BreakUtils.computeLineHeight(run.style.fontSize, run.getFontSize());
      // measureText fills widths and returns how many characters to place, which bounds the loop
      // below.
      float[] widths = new float[text.length()];
      run.style.format.bold = run.getBold();
      run.style.format.italic = run.getItalic();
      if (run.hasBorder()) {
         run.style.format.strikeStyle = 1;
      }

      if (run.hasUnderline()) {
         run.style.format.underlineStyle = "single";
      }

      run.style.format.highlight = run.getLineCount();
      run.setPaint(this.createPaint(run.style, run.getAlignment()));
      TextBlock pending = this.cursor;
      int chars = run.measureText(text, widths, this.props);
      // An unbounded layout uses 99999 as the right edge, so characters do not wrap on the real
      // width.
      float maxWidth = this.unbounded ? 99999.0F : initialBounds.right;

      // charIndex starts where a previous call stopped, so a run can resume partway through its
      // text.
      for (; charIndex < chars; ++charIndex) {
         boolean wordBreak = this.cursor.placeChar(run, charIndex, widths[charIndex], marker, this.props, overflow.x, maxWidth, overflow.y);
         // A trimmed block stops this run; layout then restarts from the position where the block
         // was cut.
         if (this.cursor.isTrimmed()) {
            break;
         }

         // The character did not fit. The block backtracks to a break point, first by the CJK rule
         // when adjustSpacing is set and then by the general rule, before the line is measured.
         if (wordBreak) {
            char ch = text.charAt(charIndex);
            boolean landed;
            if (this.props.adjustSpacing) {
               this.cursor.backtrackCjkBreak(ch);
               if (this.cursor.isTrimmed()) {
                  break;
               }
            }

            this.cursor.backtrackBreak(ch);
            if (this.cursor.isTrimmed()) {
               break;
            }

            run.lineIndex = -1;
            pending.layoutLineMetrics(this.props, baseSize);
            float curTop = pending.getFirstRunTop(overflow.y);
            // The minus and plus overflow.y cancel, so bottom is curTop plus the effective bottom;
            // when that passes the bounds, nextTop replaces it. E.g. curTop 100, an effective
            // bottom of 20 and a bounds bottom of 110 give 120, so nextTop is used.
            float bottom = curTop + pending.getEffectiveBottom(true) - overflow.y + overflow.y;
            float nextTop = curTop + pending.getMaxWidth();
            if (bottom > initialBounds.bottom) {
               bottom = nextTop;
            }

            if (this.lineCount == 0 && !this.cursor.allRunsFit()) {
               this.breaker.onLineBegin(this.cursor);
            }

            landed = false;
            if (curTop < initialBounds.bottom) {
               landed = true;
            }

            // The line is committed when the breaker allows a break or the following line would
            // still start inside the bounds.
            if (this.breaker.canBreak(marker, landed) || nextTop < initialBounds.bottom) {
               if (overflow.active) {
                  overflow.x = overflow.originX + this.leftOffset;
                  overflow.active = false;
               }

               // A line-break run is not carried over, so the new line starts at the next run.
               if (run.isLineBreak()) {
                  ++runIndex;
               }

               // The committed line's bottom becomes the top of the next line.
               overflow.y = bottom;
               this.breaker.onLineLayouted(this.lineCount++, this.cursor, overflow);
               pending = this.breaker.createLine(this.context, this.props.paragraphMarkFormat, runIndex, charIndex);
               this.cursor = pending;
               // The character that triggered the break goes first on the new block; a line-break
               // run past the last node is appended to the last line instead.
               if (!run.isLineBreak()) {
                  this.cursor.placeChar(run, charIndex, widths[charIndex], marker, this.props, overflow.x, initialBounds.right, bottom);
               } else if (runIndex >= this.lines.size()) {
                  this.cursor.appendToLastLine(run, charIndex, widths[charIndex], marker, this.props, overflow.x, initialBounds.right, bottom);
               }

               if (marker.getOwner() == marker && marker.isCollapsed()) {
                  marker.setCollapsed(true);
               }
            } else {
               // No room left in the bounds: hand the rest over as a new block
               this.cursor.reset(marker, true);
               // The leftover block keeps the old block's start and end indexes, and returning
               // false stops the outer walk.
               pending = this.breaker.createLine(this.context, this.props.paragraphMarkFormat, pending.getStartIndex(), pending.getEndIndex());
               this.breaker.onLineReused(this.lineCount, pending);
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Places one inline shape node as a single unit, committing lines the way layoutRun does.
    * Returns false when the remaining content is handed to the breaker.
    */
   private boolean layoutSingle(Anchor marker, RectF initialBounds, LineBounds overflow, int nodeIndex) {
      TextNode node = this.lines.get(nodeIndex);
      TextBlock pending = this.cursor;
      float baseSize = BreakUtils.computeLineHeight(node.style.fontSize, node.getFontSize());
      // The shape's area starts at the current position and reaches the right edge with zero
      // height.
      boolean allocated = pending.placeShape(node, marker, this.props, new RectF(overflow.x, overflow.y, initialBounds.right, overflow.y));
      if (this.cursor.isTrimmed()) {
         return true;
      } else {
         boolean reached = true;
         boolean advanced = true;
         if (allocated) {
            this.cursor.backtrackBreak('a');
            if (this.cursor.isTrimmed()) {
               return true;
            }

            pending.layoutLineMetrics(this.props, baseSize);
            float curTop = pending.getFirstRunTop(overflow.y);
            float bottom = curTop + pending.getEffectiveBottom(true) - overflow.y + overflow.y;
            float nextTop = curTop + pending.getMaxWidth();
            boolean landed = false;
            if (curTop < initialBounds.bottom) {
               landed = true;
            }

            if (this.breaker.canBreak(marker, landed) || nextTop < initialBounds.bottom) {
               if (overflow.active) {
                  overflow.x = overflow.originX + this.leftOffset;
                  overflow.active = false;
               }

               overflow.y = bottom;
               this.breaker.onLineLayouted(this.lineCount++, this.cursor, overflow);
               pending = this.breaker.createLine(this.context, this.props.paragraphMarkFormat, nodeIndex, 0);
               this.cursor = pending;
               // reached reports whether the shape went onto the fresh block; false sends it to
               // the fit check below.
               reached = pending.placeShape(node, marker, this.props, new RectF(overflow.x, overflow.y, initialBounds.right, overflow.y));
               if (marker.getOwner() == marker && marker.isCollapsed()) {
                  marker.setCollapsed(true);
               }
            } else {
               advanced = false;
               this.cursor.reset(marker, true);
               pending = this.breaker.createLine(this.context, this.props.paragraphMarkFormat, pending.getStartIndex(), pending.getEndIndex());
               this.breaker.onLineReused(this.lineCount, pending);
            }
         }

         // The node was not placed on a line; check whether the current block still fits
         if (!allocated || !reached) {
            pending.layoutLineMetrics(this.props, baseSize);
            float curTop = pending.getFirstRunTop(overflow.y);
            pending.getEffectiveBottom(true);
            float nextTopEst = curTop + pending.getMaxWidth();
            boolean landed = false;
            if (curTop < initialBounds.bottom) {
               landed = true;
            }

            if (!this.breaker.canBreak(marker, landed) && nextTopEst > initialBounds.bottom) {
               advanced = false;
               // onPageAnchor is called only when no line has been committed yet in this call.
               if (this.lineCount == 0) {
                  this.breaker.onPageAnchor(marker);
               }

               this.cursor.reset(marker, true);
               pending = this.breaker.createLine(this.context, this.props.paragraphMarkFormat, pending.getStartIndex(), pending.getEndIndex());
               this.breaker.onLineReused(this.lineCount, pending);
            }
         }

         return advanced;
      }
   }

   /**
    * A custom font loads through FontLoader; otherwise the default typeface is used in bold or
    * normal. A positive vertAlign draws the text at 70 percent, e.g. size 20 becomes 14, and
    * italic skews by -0.3. A text fill is applied after the color, and the resolved color is also
    * written back as the format's underlineColor.
    */
   private TextPaint createPaint(RunFormat content, Integer alignment) {
      TextPaint paint = new TextPaint();
      paint.setAntiAlias(true);
      RunProperties fmt = content.format;
      if (fmt.isFontCustom()) {
         paint.setTypeface(FontLoader.loadTypeface(this.context, fmt.getFontFamily()));
      } else {
         paint.setTypeface(Typeface.defaultFromStyle(fmt.bold ? 1 : 0));
      }

      float factor = 1.0F;
      if (fmt.vertAlign > 0) {
         factor = 0.7F;
      }

      paint.setTextSize(content.fontSize * factor);
      if (fmt.italic) {
         paint.setTextSkewX(-0.3F);
      }

      paint.setColor(fmt.resolveColor(this.props.getOutlineLevel(), alignment));
      TextFill fill = fmt.getTextFill();
      if (fill != null) {
         fill.apply(paint);
      }

      if (fmt.underlineStyle != null && (fmt.underlineStyle.equals("single") || fmt.underlineStyle.equals("double"))) {
         paint.setUnderlineText(false);
      }

      if (fmt.strikeStyle > 0) {
         paint.setStrikeThruText(true);
      }

      content.format.underlineColor = fmt.resolveColor(this.props.getOutlineLevel(), alignment);
      if (fmt.scale != 1.0F) {
         paint.setTextScaleX(fmt.scale);
      }

      return paint;
   }

   /**
    * Lays out nodes from startRun and startChar into bounds, moving position down as lines commit.
    * The walk stops at the end of the content, when remaining is cancelled or finished, or when a
    * node returns false. On success, the open last block is measured and committed too.
    */
   public boolean layout(Anchor remaining, RectF bounds, int startRun, int startChar, LineBounds position) {
      boolean success = true;
      this.lineCount = 0;
      RectF available = new RectF(bounds);
      TextNode lastNode = null;
      List<TextNode> content = this.lines;
      this.cursor = this.breaker.createLine(this.context, this.props.paragraphMarkFormat, startRun, startChar);
      int i = startRun;
      // The first character comes from the new block's end index, not from startChar directly.
      int nextChar = this.cursor.getEndIndex();

      while (i < content.size() && !remaining.isCancelled() && success && !remaining.isFinished()) {
         lastNode = content.get(i);

         lastNode.layoutContent();
         lastNode.setDirty(false);
         this.breaker.onRunAdded(lastNode, this.cursor);
         // Non-text nodes that have no container, or that onInlineShape refuses, are only reported
         // through onRunAdded and then skipped.
         if (lastNode.isPlainText()) {
            success = this.layoutRun(remaining, available, position, i, nextChar);
         } else if (lastNode.getContainer() != null && this.breaker.onInlineShape(lastNode, this.cursor)) {
            success = this.layoutSingle(remaining, available, position, i);
         }

         if (this.lineCount == 0 && !this.cursor.allRunsFit()) {
            this.breaker.onLineBegin(this.cursor);
         }

         // A trimmed block restarts layout from the position it was cut at
         if (this.cursor.isTrimmed()) {
            i = this.cursor.getStartIndex();
            nextChar = this.cursor.getEndIndex();
            this.cursor.reset(remaining, false);
            this.cursor.clearTrimmed();
         } else {
            // Otherwise the next node starts at its first character.
            ++i;
            nextChar = 0;
         }
      }

      if (success) {
         // If no node was visited, the last node of the content sets the line metrics; empty
         // content uses a base size of 1.
         if (lastNode == null && content.size() > 0) {
            lastNode = content.get(content.size() - 1);
         }

         float baseSize = 1.0F;
         if (lastNode != null) {
            baseSize = BreakUtils.computeLineHeight(lastNode.style.fontSize, lastNode.getFontSize());
         }

         this.cursor.layoutLineMetrics(this.props, baseSize);
         this.breaker.onLineLayouted(this.lineCount++, this.cursor, position);
      }

      return success;
   }

   /**
    * A null callback falls back to a new LayoutCallback, so the breaker is never null.
    */
   public void setCallback(LayoutCallback info) {
      if (info == null) {
         info = new LayoutCallback();
      }

      this.breaker = info;
   }

   /**
    * Must be called before layout. The nodes are copied into a new list, while props is stored by
    * reference.
    */
   public void setContent(Collection<? extends TextNode> nodes, ParagraphProperties props, float leftOffset, boolean unbounded) {
      this.lines = new ArrayList<TextNode>();
      this.lines.addAll(nodes);
      this.props = props;
      this.leftOffset = leftOffset;
      this.unbounded = unbounded;
   }
}
