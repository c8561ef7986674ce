/*
 * Holds a paragraph's formatting together with transient state that line layout reads and updates,
 * such as the open tab and per-page flags. copyFrom copies formatting in depth, but not the layout
 * state. writeXml serializes the formatting as a pPr element with children in a fixed order,
 * converting spacing to twips. getOutlineLevel resolves the outline level once and caches it, and
 * createPaint in TextLayout reads it for every run.
 */
package app.text.layout;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextPaint;

import java.util.ArrayList;

import docx.model.ElementBase;
import docx.model.FrameObject;
import docx.model.ParentNode;
import app.text.breaking.BreakUtils;
import app.docx.render.shape.BorderSet;
import docx.model.io.xml.XmlWriter;

public class ParagraphProperties extends ParentNode {
   /**
    * Values for alignment. ALIGN_UNSET suppresses the jc element in writeXml, and any value
    * outside this list is written as distribute.
    */
   public static final int ALIGN_UNSET = -1;
   public static final int ALIGN_LEFT = 1;
   public static final int ALIGN_RIGHT = 2;
   public static final int ALIGN_CENTER = 3;
   public static final int ALIGN_BOTH = 4;
   public static final int ALIGN_DISTRIBUTE = 5;
   /**
    * Values for verticalAlignment, written as textAlignment; VALIGN_AUTO skips the element.
    */
   public static final int VALIGN_TOP = 0;
   public static final int VALIGN_CENTER = 1;
   public static final int VALIGN_BASELINE = 2;
   public static final int VALIGN_BOTTOM = 3;
   public static final int VALIGN_AUTO = 4;
   public static final int DIRECTION_LRTB = 0;
   public static final int DIRECTION_TBRL = 1;
   public static final int DIRECTION_BTLR = 2;
   public static final int DIRECTION_TBLRV = 3;
   /** The paragraph a queued follow-up hands on as the next one of the paragraph before it (RenderQueue). */
   public app.layout.table.TextParagraph level;
   public boolean adjustRightIndent = false;
   public boolean adjustSpacing = true;
   public boolean afterAutospacing = false;
   /**
    * Starts as ALIGN_UNSET.
    */
   public int alignment = -1;
   public boolean autoSpaceDe = false;
   public boolean autoSpaceDn = false;
   public boolean beforeAutospacing = false;
   public boolean bidi = false;
   /** The reading direction RTF sets (\ltrpar, \rtlpar); start and end indents follow it. */
   public PositionMode positionMode = PositionMode.lr;
   public ColorValue bulletStyle = null;
   public BorderSet borders = null;
   public CharStats layoutBox = null;
   public boolean contextualSpacing = false;
   /**
    * Zero means no lnSpc element is written; any other value is written as a percentage, e.g. 1.5
    * becomes 150%.
    */
   public float lineMultiplier = 0.0F;
   public float spacingBefore = 0.0F;
   public float spacingAfter = 0.0F;
   /**
    * Returned by getChildNames so the parent class handles these child elements, in this order.
    */
   private static String[] childNames = new String[]{"pStyle", "keepLines", "widowControl", "suppressLineNumbers"};
   public String dropCapText = null;
   public int tableDepth = 0;
   public Integer defaultOutlineLevel = null;
   /**
    * copyFrom appends to this list rather than replacing it.
    */
   public ArrayList<TabStop> tabs = new ArrayList<TabStop>();
   public NumberingRun numbering = null;
   /**
    * Written last inside pPr when set.
    */
   public ParentNode frame = null;

   /** The package part the frame element is written to, or null. */
   public FrameObject getFrame() {
      return frame instanceof ElementBase ? ((ElementBase) frame).getFrame() : null;
   }
   public int minHeight = 28;
   public boolean keepLines = true;
   public TextDirection textDirection = null;
   public LayoutInfo indentation = new LayoutInfo();
   public boolean suppressLineNumbers = false;
   public Shading shading = null;
   /**
    * Defaults to baseline, so writeXml emits textAlignment baseline unless this changes.
    */
   public int verticalAlignment = VALIGN_BASELINE;
   public boolean suppressAutoHyphens = false;
   public float lineRuleValue = 1.0F;
   public String styleName;
   public boolean wordWrap = false;
   public boolean widowControl = true;
   public boolean overflowControl = true;
   /**
    * Only the value avoid changes output: it adds keepNext.
    */
   public String widowPolicy = "auto";
   public boolean mirrorIndents = false;
   public boolean kinsoku = false;
   public boolean overflowPunct = false;
   public boolean topLinePunct = false;
   public RunFormat runFormat = new RunFormat();
   public boolean pageBreakBefore = false;
   public boolean snapToGrid = true;
   /**
    * Used as the line value, converted to twips, when lineRuleValue is not positive.
    */
   public float lineHeight = 16.0F;
   public float gridPitch = 20.8F;
   public float indent3 = 0.0F;
   public int wrapMode = 0;
   public float dropCapInset = 0.0F;
   public TextNode dropCap = null;
   public float dropCapWidth = 0.0F;
   public ListOverride listOverride = null;
   /**
    * Its run properties are written inside pPr, and TextLayout passes it to every line block it
    * creates.
    */
   public RunFormat paragraphMarkFormat = new RunFormat();
   /** A break waiting for the run after it: the first such run's format becomes its breakNode. */
   public BreakOwner breakOwner = null;

   public static class BreakOwner {
      public RunFormat breakNode = null;
   }

   /** Layout state a paragraph hands on: the run format its paragraph mark takes, once set. */
   public LayoutStates states = null;

   public static class LayoutStates {
      public RunFormat paragraphFormat = null;
   }
   /**
    * getOutlineLevel fills this and keeps it until it is reset to null; copyFrom carries it over.
    */
   public Integer outlineLevelCache = null;
   /** Default tab stop interval in pixels (w:defaultTabStop, 720 twips). */
   public int defaultTabWidth = 48;
   /** Layout state of a TextBlock: the paragraph's last line is being laid out. */
   public boolean isLastLine = false;
   /** Layout state of a TextBlock: the next tab stop to use and the open right/center tab. */
   public int tabIndex = 0;
   public String tabAlignment = null;
   public TextNode tabNode = null;
   public float tabRemaining = 0.0F;
   public float tabPending = 0.0F;
   /** Per-page layout state of a paragraph: its layout may wait for a later page. */
   public boolean allowBreak = false;
   /** Per-page layout state: the paragraph is split across pages. */
   public boolean splittable = false;
   /** Per-page layout state: only the paragraph's last part lies on the page. */
   public boolean lastOnly = false;

   /**
    * Compares only alignment, lineRuleValue and indentation; no other field is checked.
    */
   @Override
   public boolean equals(Object obj) {
      boolean equals = true;
      if (this == obj) {
         equals = true;
      } else if (obj == null) {
         equals = false;
      } else if (!(obj instanceof ParagraphProperties)) {
         equals = false;
      } else {
         ParagraphProperties other = (ParagraphProperties) obj;
         if (other.alignment != this.alignment || other.lineRuleValue != this.lineRuleValue || !this.indentation.equals(other.indentation)) {
            equals = false;
         }
      }

      return equals;
   }

   /** No tab is open: the next text does not align to a right or center tab. */
   public void clearTabState() {
      this.tabAlignment = null;
      this.tabNode = null;
      this.tabRemaining = 0.0F;
      this.tabPending = 0.0F;
   }

   /** Lines snap to the document grid's line pitch. */
   public boolean hasGridLayout() {
      return this.snapToGrid && this.gridPitch > 0.0F;
   }

   /**
    * Without a layout box the size is returned unchanged.
    */
   public float applyLayoutScale(float size) {
      CharStats bounds = this.layoutBox;
      return bounds != null ? bounds.scale(size) : size;
   }

   /**
    * Returns the rectangle the layout box produces, or the same bounds when there is no layout
    * box.
    */
   public RectF applyLayoutBox(RectF bounds) {
      CharStats layout = this.layoutBox;
      if (layout != null) {
         bounds = layout.apply(bounds);
      }

      return bounds;
   }

   /**
    * Clears only the two border style fields, and only when at least one border is present; the
    * border fields themselves stay.
    */
   public void clearBorders() {
      if (this.indentation.leftBorder != null || this.indentation.rightBorder != null) {
         this.indentation.leftBorderStyle = null;
         this.indentation.rightBorderStyle = null;
      }

   }

   public void clearDrop() {
      this.dropCap = null;
      this.dropCapWidth = 0.0F;
      this.dropCapText = null;
      this.dropCapInset = 0.0F;
   }

   /**
    * Nested objects (numbering, borders, bulletStyle, layoutBox, textDirection) are created here
    * when missing and then filled in place; a null one in given leaves this paragraph's value
    * untouched. shading and listOverride are shared by reference and change only when given has
    * one. Tab and per-page layout state is not copied.
    */
   public void copyFrom(ParagraphProperties given) {
      if (given != null) {
         this.spacingBefore = given.spacingBefore;
         this.spacingAfter = given.spacingAfter;
         this.lineMultiplier = given.lineMultiplier;
         this.alignment = given.alignment;
         this.indent3 = given.indent3;
         this.runFormat.copyFrom(given.runFormat);
         this.paragraphMarkFormat.copyFrom(given.paragraphMarkFormat);
         if (given.numbering != null) {
            if (this.numbering == null) {
               this.numbering = new NumberingRun();
            }

            this.numbering.copyFrom(given.numbering);
         }

         if (given.borders != null) {
            if (this.borders == null) {
               this.borders = new BorderSet();
            }

            this.borders.copyFrom(given.borders);
         }

         this.gridPitch = given.gridPitch;
         this.widowPolicy = given.widowPolicy;
         this.pageBreakBefore = given.pageBreakBefore;
         this.snapToGrid = given.snapToGrid;
         this.indentation.copyFrom(given.indentation);
         this.lineHeight = given.lineHeight;
         this.lineRuleValue = given.lineRuleValue;
         this.verticalAlignment = given.verticalAlignment;
         if (given.bulletStyle != null) {
            if (this.bulletStyle == null) {
               this.bulletStyle = new ColorValue();
            }

            this.bulletStyle.copyFrom(given.bulletStyle);
         }

         this.defaultOutlineLevel = given.defaultOutlineLevel;
         this.outlineLevelCache = given.outlineLevelCache;
         // Each stop is duplicated and added after any stops this paragraph already holds.
         if (given.tabs.size() > 0) {
            for (TabStop entry : given.tabs) {
               TabStop stop = new TabStop();
               stop.copyFrom(entry);
               this.tabs.add(stop);
            }
         }

         this.minHeight = given.minHeight;
         if (given.layoutBox != null) {
            if (this.layoutBox == null) {
               this.layoutBox = new CharStats();
            }

            this.layoutBox.copyFrom(given.layoutBox);
         }

         this.keepLines = given.keepLines;
         this.widowControl = given.widowControl;
         this.overflowControl = given.overflowControl;
         this.suppressLineNumbers = given.suppressLineNumbers;
         if (given.textDirection != null) {
            if (this.textDirection == null) {
               this.textDirection = new TextDirection();
            }

            this.textDirection.copyFrom(given.textDirection);
         }

         this.contextualSpacing = given.contextualSpacing;
         this.styleName = given.styleName;
         this.mirrorIndents = given.mirrorIndents;
         this.adjustRightIndent = given.adjustRightIndent;
         this.autoSpaceDe = given.autoSpaceDe;
         this.autoSpaceDn = given.autoSpaceDn;
         this.kinsoku = given.kinsoku;
         this.wordWrap = given.wordWrap;
         this.overflowPunct = given.overflowPunct;
         this.topLinePunct = given.topLinePunct;
         if (given.shading != null) {
            this.shading = given.shading;
         }

         if (given.listOverride != null) {
            this.listOverride = given.listOverride;
         }

         this.suppressAutoHyphens = given.suppressAutoHyphens;
         this.bidi = given.bidi;
         this.positionMode = given.positionMode;
         this.adjustSpacing = given.adjustSpacing;
         this.prefix = given.prefix;
      }

   }

   @Override
   public String[] getChildNames() {
      return childNames;
   }

   /**
    * Checks sources in turn: index 0 of bulletStyle's resolved values, then defaultOutlineLevel,
    * then 0. After the first call it returns the cache without re-resolving.
    */
   public Integer getOutlineLevel() {
      if (this.outlineLevelCache != null) {
         return this.outlineLevelCache;
      } else {
         Integer val = null;
         if (this.bulletStyle != null) {
            // resolve is expected to put an Integer or null at index 0. Any other type fails
            // the cast here.
            val = (Integer) this.bulletStyle.resolve((TextPaint) null)[0];
         }

         this.outlineLevelCache = val != null ? val : this.defaultOutlineLevel;
         if (this.outlineLevelCache == null) {
            this.outlineLevelCache = 0;
         }

         return this.outlineLevelCache;
      }
   }

   /**
    * True only when a layout box exists and its height is NaN.
    */
   public boolean hasUnsetLayoutBox() {
      return this.layoutBox != null ? Float.isNaN(this.layoutBox.layoutHeight) : false;
   }

   /**
    * A null outer bounds gives 0. Otherwise the layout box measures it, or the height of the outer
    * bounds is used when there is no layout box.
    */
   @Deprecated
   public float measureHeight(RectF outerBounds) {
      float height = 0.0F;
      if (outerBounds == null) {
         height = 0.0F;
      } else {
         CharStats bounds = this.layoutBox;
         if (bounds != null) {
            height = bounds.measure(outerBounds);
         } else {
            height = outerBounds.height();
         }
      }

      return height;
   }

   /**
    * False without a layout box.
    */
   public boolean isFrameSet() {
      CharStats bounds = this.layoutBox;
      return bounds != null ? bounds.isSet() : false;
   }

   /**
    * Returns false when this paragraph has no layout box or properties is null, because the
    * resulting NullPointerException is caught.
    */
   public boolean layoutEquals(app.text.layout.ParagraphProperties properties) {
      boolean equals = false;

      try {
         equals = this.layoutBox.equals(properties.layoutBox);
      } catch (NullPointerException exception) {
         exception.printStackTrace();
      }

      return equals;
   }

   /**
    * Unknown values fall back to distribute.
    */
   private String alignmentName(int alignment) {
      String name = "distribute";
      switch (alignment) {
         case ALIGN_LEFT:
            name = "left";
            break;

         case ALIGN_RIGHT:
            name = "right";
            break;

         case ALIGN_CENTER:
            name = "center";
            break;

         case ALIGN_BOTH:
            name = "both";
            break;

         case ALIGN_DISTRIBUTE:
            name = "distribute";
            break;
      }

      return name;
   }

   /**
    * Case 3 sets bottom and falls through to the break; 4 and unknown values stay auto.
    */
   private String verticalAlignName(int alignment) {
      String name = "auto";
      switch (alignment) {
         case 0:
            name = "top";
            break;

         case 1:
            name = "center";
            break;

         case 2:
            name = "baseline";
            break;

         case 3:
            name = "bottom";
         case 4:
         default:
            break;
      }

      return name;
   }

   /**
    * Spacing is converted to twips through BreakUtils. For a positive rule, line is the multiple
    * times 240, e.g. 1.5 gives 360. Other rules write lineHeight in twips, and a negative value
    * other than -1 leaves the rule as auto.
    */
   private void writeSpacing(XmlWriter writer) {
      writer.startElement(this.prefix, "spacing", "");
      writer.writeValue(this.prefix, "before", "", String.valueOf(BreakUtils.toTwips(this.spacingBefore)));
      writer.writeValue(this.prefix, "beforeAutospacing", "", this.beforeAutospacing ? "1" : "0");
      writer.writeValue(this.prefix, "after", "", String.valueOf(BreakUtils.toTwips(this.spacingAfter)));
      writer.writeValue(this.prefix, "afterAutospacing", "", this.afterAutospacing ? "1" : "0");
      String ruleText = "auto";
      // Positive values are line multiples, -1 means "at least", 0 means an exact height
      if (this.lineRuleValue > 0.0F) {
         writer.writeValue(this.prefix, "lineRule", "", "auto");
         writer.writeValue(this.prefix, "line", "", String.valueOf(Math.round(this.lineRuleValue * 240.0F)));
      } else {
         if (this.lineRuleValue == -1.0F) {
            ruleText = "atLeast";
         } else if (this.lineRuleValue == 0.0F) {
            ruleText = "exact";
         }

         writer.writeValue(this.prefix, "line", "", String.valueOf(BreakUtils.toTwips(this.lineHeight)));
         writer.writeValue(this.prefix, "lineRule", "", ruleText);
      }

      writer.endElement();
   }

   /**
    * Writes the pPr children in this order: what the parent class writes, jc, lnSpc, numPr,
    * spacing, paragraph-mark run properties, borders, keepNext, pageBreakBefore, snapToGrid,
    * indentation, textAlignment, bullet style, tabs, layout box, frame.
    */
   public void writeXml(XmlWriter writer, Bundle info) {
      String alignText = null;
      writer.startElement(this.prefix, "pPr", "");
      super.write(writer);
      if (this.alignment != -1) {
         alignText = this.alignmentName(this.alignment);
         writer.startElement(this.prefix, "jc", "");
         writer.writeValue(this.prefix, "val", "", alignText);
         writer.endElement();
      }

      if (this.lineMultiplier != 0.0F) {
         writer.startElement(this.prefix, "lnSpc", "");
         writer.startElement(this.prefix, "spcPct", "");
         String lineVal = String.format("%d%%", Integer.valueOf((int) (this.lineMultiplier * 100.0F)));
         writer.writeValue(this.prefix, "val", "", lineVal);
         writer.endElement();
         writer.endElement();
      }

      if (this.numbering != null) {
         this.numbering.write(writer);
      }

      this.writeSpacing(writer);
      this.paragraphMarkFormat.format.writeProperties(writer, null);
      if (this.borders != null) {
         this.borders.writeXml(writer);
      }

      if (this.widowPolicy.equals("avoid")) {
         writer.startElement(this.prefix, "keepNext", "");
         writer.endElement();
      }

      if (this.pageBreakBefore) {
         writer.startElement(this.prefix, "pageBreakBefore", "");
         writer.endElement();
      }

      // snapToGrid is always written; val 0 is added only when snapping is off, because a bare
      // OOXML on/off element means on.
      writer.startElement(this.prefix, "snapToGrid", "");
      if (!this.snapToGrid) {
         writer.writeValue(this.prefix, "val", "", "0");
      }

      writer.endElement();
      this.indentation.writeXml(writer, this.prefix);
      if (this.verticalAlignment != 4) {
         writer.startElement(this.prefix, "textAlignment", "");
         writer.writeValue(this.prefix, "val", "", this.verticalAlignName(this.verticalAlignment));
         writer.endElement();
      }

      if (this.bulletStyle != null) {
         this.bulletStyle.write(writer, null, this.prefix);
      }

      if (this.tabs.size() > 0) {
         writer.startElement(this.prefix, "tabs", "");

         for (TabStop entry : this.tabs) {
            entry.writeXml(writer, this.prefix);
         }

         writer.endElement();
      }

      if (this.layoutBox != null) {
         this.layoutBox.writeXml(writer);
      }

      if (this.frame != null) {
         this.frame.write(writer);
      }

      writer.endElement();
   }
}
