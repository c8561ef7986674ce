/*
 * A laid-out text block that paints its lines and, optionally, a numbering run drawn beside them.
 * Lines come from the TextBlock base. paintRun draws each line through one shared LineDrawParams
 * and gives the indent only to the first drawn line. It then draws the numbering text at an x from
 * computeOffset and a baseline picked by the paragraph's vertical alignment. attachRunInfo must
 * come before painting for the numbering text to appear, and it keeps the paint and sizes of the
 * largest font attached. clampWidths sets each line's right edge and leftover space from an
 * available width.
 */
package app.layout.table;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import breaking.DocumentContext;
import app.graphics.PageCanvas;
import app.editor.layout.LayoutLocator;
import app.text.layout.NumberingRun;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import app.text.layout.TextBlock;
import app.text.layout.TextLine;
import app.text.layout.TextNode;

public class StyledRun extends TextBlock {
  /**
   * Set by attachRunInfo; paintRun draws it only when non-null and holding text.
   */
  protected NumberingRun runInfo = null;


  protected float baseOffset = 0;
  protected LayoutLocator lineHelper = null;

  /** Where the area the block is laid out in starts on the left. */
  protected float left = 0;
  /** The paragraph's last line block. */
  protected boolean last = false;

  public StyledRun(DocumentContext y, RunFormat fmt, float spacing) {
    // Start and end indices default to 0.
    this(y, fmt, 0, 0, spacing);
  }

  /**
   * Gives the same pending break as getTrailingNode.
   */
  public TextNode reverseRuns() {
    return pendingBreak;
  }

  public float getDescentOffset() {
    // Returns extraSpace minus extraAbove.
    return extraSpace-extraAbove;
  }

  public float getPadding() {
    return extraAbove;
  }

  public LayoutLocator getLineHelper() {
    if(lineHelper==null) {
      lineHelper = new LayoutLocator(this);
    }
    return lineHelper;
  }

  /**
   * The last run of the last non-empty line supplies its scaleX; with no lines, or only empty
   * ones, the start index is used.
   */
  public int getLastFieldValue() {
    if(lines!=null && lines.length>0) {
      for(int i = lines.length-1; i>=0; i--) {
        TextLine l = lines[i];
        if(!l.isEmpty()) {
          TextNode f = l.getLastRun();
          if (f != null) {
            return f.scaleX;
          }
        }
      }
    }
    return getStartIndex();
  }

  public TextPaint getPaint() {
    return paint;
  }

  public float getLeadingSpace() {
    return maxShapeHeight;
  }

  /** The widest a line of the block may be laid out to. */
  public void setMaxWidth(float width) {
    maxWidth = width;
  }

  /** The lines the block was laid out in. */
  public int getLineCount() {
    return lines != null ? lines.length : 0;
  }

  public void setLeft(float left) {
    this.left = left;
  }

  public void setLast(boolean last) {
    this.last = last;
  }

  /** The block's box: from its left to the right edge of its furthest slot, top to bottom. */
  public RectF getRect() {
    // Starting at left means a block with no lines has zero width.
    float right = left;
    if (lines != null) {
      for (TextLine l : lines) {
        right = Math.max(right, l.rightEdge);
      }
    }
    return new RectF(left, top, right, bottom);
  }

  public TextLine[] getChildParts() {
    return lines;
  }

  public boolean isLeaf() {
    return lines==null;
    }

  public boolean isWrapped() {
    return autoWrap;
  }

  public void setEnabled(boolean yes) {
    // The flag picks the edge computeOffset measures from and the sign of the indent.
    rightToLeft = yes;
  }

  public StyledRun(DocumentContext y, RunFormat fmt, int start, int end, float spacing) {
    this.documentContext = y;
    this.defaultFontSize = fmt.fontSize;
    // The format's font scale becomes the default line height.
    this.defaultLineHeight = fmt.getFontScale();
    this.startIndex = start;
    this.endIndex = end;
    this.lineSpacing = spacing;
    trimmed = false;
  }

  public void clampWidths(float width, Object widthReference, Boolean trim) {
    if(lines != null) {
      // A TextShape reference overrides the passed width with its content rect's width when that
      // rect exists.
      if(widthReference instanceof TextShape) {
        RectF r1 = ((TextShape)widthReference).getContentRect();
        if(r1!=null) {
          width = r1.width();
        }
      }
      for (TextLine l : lines) {
        float noWrapWidth = l.remainingWidth();
        // A line wider than the space keeps its natural width and gets no leftover. Otherwise the
        // leftover goes to the cursor; e.g. width 200 and natural width 150 give right edge left +
        // 200 and cursor 50.
        if (width < noWrapWidth) {
          l.rightEdge = l.leftEdge + noWrapWidth;
          l.setCursor(Float.valueOf(0));
        } else {
          // With trim set, width is cut down to the line's natural width, and the smaller
          // width carries over to every later line.
          if (trim!=null && trim) {
            float opt = noWrapWidth;
            if (width > opt) {
              width = opt;
            }
          }
          l.rightEdge = l.leftEdge + width;
          l.setCursor(Float.valueOf(width - noWrapWidth));
        }
      }
    }
  }

  protected void drawText(PageCanvas c, ParagraphProperties r, float offSet, float lineHeight,
                          Paint.FontMetrics metrics) {
    float baseLine = getTextBottom();

    // Alignment 0 lifts by the ascent; 3 by the descent plus half the font descent; 1 centres on
    // half the height. Any other value keeps the text bottom.
    switch(r.verticalAlignment) {
      case 0:
        baseLine -= runInfo.getAscent();
        break;
        case 3:
          baseLine -= runInfo.getDescent();
          if(metrics!=null) {
            baseLine -= metrics.descent/2;
          }
          break;
          case 1:
            baseLine = baseLine + (runInfo.getHeight()/2.0F)-runInfo.getDescent();
    }
    ColorMatrixColorFilter columnColor = c.colorFilter;
    // The canvas filter is put on the shared paint for this draw only and then cleared.
    if(columnColor!=null) {
      runInfo.paint.setColorFilter(columnColor);
    }
    c.drawText(runInfo.text, offSet, lineHeight + baseLine + runInfo.getFontSize(), runInfo.paint);
    if(c.colorFilter!=null) {
      runInfo.paint.setColorFilter(null);
    }
  }

  protected float computeOffset(int alignment) {
    float result =0;
    if (lines != null && lines.length>0 ) {
      for (int i=0;i<lines.length; i++) {
        TextLine l = lines[i];
          // Every line is visited, and the last qualifying one sets the result; empty lines count
          // only when they are the sole line.
          if(l.isEmpty() && lines.length!=1) {
            continue;
          }
          if(l.isEmpty()) {
            result = l.getEdge(rightToLeft) - alignOffset(alignment, baseOffset);
          }
          else {
            // E.g. with edge 10, baseOffset 4 and indent 2, left-to-right gives 8 and
            // right-to-left gives 4.
            result = rightToLeft
                ? l.getEdge(rightToLeft) - baseOffset - indent
                : l.getEdge(rightToLeft) - baseOffset + indent;
          }
      }
    }
    return result;
  }
  public float paintRun(PageCanvas c, float lineHeight, ParagraphProperties rules) {
    // Computed before the try, so the block's bottom is returned even when drawing throws.
    float bottom = getEffectiveBottom(true);
    try {
      Paint.FontMetrics metrics = null;
      LineDrawParams state = new LineDrawParams();
      state.context = rules;
      state.spaceOnly=rules.lineRuleValue == 0&&!this.hasOverflow();
      state.autoWrap=this.autoWrap;

      float zero=0;
      boolean begin = true;
      state.lineX = getTextBottom();
      state.lineWidth = maxShapeHeight;
      state.paint = this.paint;
      state.lineHeight = bottom;
      state.ascentOffset=getPadding();
      state.descentOffset=getDescentOffset();
      state.hasBreak=pendingBreak!=null;
      state.lastLine = last;

      if (lines != null) {
        for (int j = 0; j < lines.length; j++) {
          TextLine l = lines[j];
          // The lineHeight argument is replaced by each line's top, so with lines present the
          // numbering text is placed from the last line's top.
          lineHeight = l.top;
            if(!l.isEmpty()||lines.length==1) {
              float borderWidth = 0;
              // The indent shifts only the first drawn line; later lines get offsetX 0.
              if (begin && this.indent != 0) {
                borderWidth = this.indent;
                begin = false;
              }
              state.offsetX = borderWidth;
              l.layoutAndDraw(c, state);
          }
        }
      }

      if (runInfo != null && runInfo.hasText()) {
        float offSet2 = computeOffset(rules.alignment);
        float ascent = this.maxShapeHeight;
        metrics = paint!=null?paint.getFontMetrics():null;
        if (rules.lineRuleValue == 0 && !this.hasOverflow()) {
          metrics = null;
          ascent = 0;
        }
        // Font metrics are passed on only when their height exceeds the ascent. Descent 5 and
        // ascent -15 give 20, so they are passed against an ascent of 10 but not against 25.
        drawText(c, rules, offSet2, lineHeight,
            (metrics != null ? metrics.descent - metrics.ascent : zero) <= ascent ? null : metrics);
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return bottom;
  }

  private float alignOffset(int alignment, float baseOffset) {
    // Alignment 2 shifts by the full baseOffset and 3 by half, e.g. 8 gives 4; any other alignment
    // shifts by nothing.
    if (alignment == 2) {
      return baseOffset;
    }
    else if(alignment==3) {
      return baseOffset/2;
    }

    return 0;
  }

  public void attachRunInfo(NumberingRun runInfo, float offset) {
    this.runInfo = runInfo;
    this.baseOffset=offset;
    float symbolScale = runInfo.format.fontSize;
    float scale1 = runInfo.format.setFontSize(symbolScale);
    // The first run info, or one with a larger font size, supplies the edge and the paint; runLineHeight
    // keeps the largest scaled value.
    if(runFontSize==null || symbolScale>runFontSize) {
      this.runFontSize = symbolScale;
      this.paint = runInfo.paint;
    }
    if(this.runLineHeight==null || scale1 > this.runLineHeight) {
      this.runLineHeight =scale1;
    }
  }

  public boolean isAutoWrap() {
    return autoWrap;
  }

  /** What paintRun hands its lines as lineWidth: the tallest inline shape's height. */
  public float getLineWidth() {
    return maxShapeHeight;
  }

  /** The break that ends the run's text, null when none does. */
  public TextNode getTrailingNode() {
    return pendingBreak;
  }

  /** The run's left offset (setLeft). */
  public float getLeftPadding() {
    return left;
  }
}
