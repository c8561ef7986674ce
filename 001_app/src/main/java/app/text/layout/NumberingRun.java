/*
 * Holds a list paragraph's numbering reference (level and numId) and the label text drawn for it.
 * resolveText works out the label only when it is needed: a fixed text wins, otherwise the
 * RenderCallback set through setSource computes it. The result is cached in text until clearText
 * runs. Font metrics come from paint, which callers set before asking for ascent, descent or
 * height. write emits the reference as a numPr element.
 */
package app.text.layout;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;

import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

public class NumberingRun extends ParentNode {
   public static final float DEFAULT_SIZE = 25F;
   private int level = 0;
   private int numId = 0;
   /**
    * Must be set before getAscent, getDescent or getHeight, which read from it directly.
    */
   public TextPaint paint = null;
   private RenderCallback callback;
   /**
    * resolveText creates this empty list before the callback resolves, so the callback can fill it
    * through getNumIds; it is null until the first resolve.
    */
   private ArrayList<Integer> numIds;
   /**
    * Takes precedence over the callback when the label is resolved.
    */
   private String fixedText = null;
   public NumberStyle style = null;
   public String text = null;
   /** The picture bullet drawn in place of the label, null for a text label. */
   private BulletImage image = null;
   public RunFormat format;

   public NumberingRun() {
      this.format = new RunFormat();
   }

   /**
    * Returns the cached text when it is non-empty. Otherwise it copies fixedText, or asks the
    * callback first for a related run and then for the text of that run. With no fixed text and no
    * callback, text is returned as it was.
    */
   public String resolveText() {
      if (!TextUtils.isEmpty(this.text)) {
         return this.text;
      } else {
         if (!TextUtils.isEmpty(this.fixedText)) {
            this.text = this.fixedText;
         } else if (this.callback != null) {
            if (this.numIds == null) {
               this.numIds = new ArrayList<Integer>();
            }

            app.text.layout.NumberingRun run = this.callback.resolve(this);
            this.text = this.callback.text(run, this);
         }

         return this.text;
      }
   }

   public float getAscent() {
      return this.paint.ascent();
   }

   public ArrayList<Integer> getNumIds() {
      return this.numIds;
   }

   public float getDescent() {
      return this.paint.descent();
   }

   public float getFontSize() {
      return this.format.format.position;
   }

   /**
    * Android reports ascent as a negative value, so descent minus ascent is the positive line
    * height; e.g. ascent -18 and descent 5 give 23.
    */
   public float getHeight() {
      Paint.FontMetrics metrics = this.paint.getFontMetrics();
      return metrics.descent - metrics.ascent;
   }

   public BulletImage getImage() {
      return this.image;
   }

   public int getLevel() {
      return this.level;
   }

   public int getNumId() {
      return this.numId;
   }

   public ParagraphProperties getParagraphProperties() {
      RenderCallback callback = this.callback;
      return callback != null ? callback.getParagraph() : null;
   }

   public NumberStyle getStyleRule() {
      return null;
   }

   /**
    * Counts only text already resolved or fixed; a label the callback could still produce counts
    * as absent until resolveText runs.
    */
   public boolean hasText() {
      if (!TextUtils.isEmpty(this.text)) {
         return true;
      } else {
         return !TextUtils.isEmpty(this.fixedText) ? true : false;
      }
   }

   public void invalidate(NumberingRun run) {
      RenderCallback callback = this.callback;
      if (callback != null) {
         callback.invalidate(run);
      }

   }

   public void invalidateWith(NumberingRun run) {
      RenderCallback callback = this.callback;
      if (callback != null) {
         callback.rebind(this, run);
      }

   }

   public void clearText() {
      this.text = null;
   }

   /**
    * The callback learns of this run through attach right after it is stored; passing null
    * detaches without notifying anyone.
    */
   public void setSource(RenderCallback callback) {
      this.callback = callback;
      if (callback != null) {
         callback.attach(this);
      }

   }

   /**
    * A null format is ignored, so format stays non-null from construction on.
    */
   public void setFormat(RunFormat format) {
      if (format != null) {
         this.format = format;
      }

   }

   /**
    * format and callback are shared by reference. text, numIds, paint and image are not copied, so
    * the copy resolves its own label.
    */
   public void copyFrom(app.text.layout.NumberingRun run) {
      if (run != null) {
         this.level = run.level;
         this.numId = run.numId;
         this.fixedText = run.fixedText;
         this.format = run.format;
         this.style = run.style;
         this.callback = run.callback;
         this.prefix = run.prefix;
      }

   }

   public void setFixedText(String text) {
      this.fixedText = text;
   }

   /**
    * Parses a decimal level. An empty string is ignored, and a non-numeric one is logged and
    * leaves the old level; e.g. "2" sets 2 while "x" keeps 0.
    */
   public void setLevel(String levelText) {
      if (!TextUtils.isEmpty(levelText)) {
         try {
            this.level = Integer.parseInt(levelText);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   public boolean matchesNumId(int numId) {
      return this.numId == numId;
   }

   /**
    * Follows the same parsing rules as setLevel, applied to numId.
    */
   public void setNumId(String levelText) {
      if (!TextUtils.isEmpty(levelText)) {
         try {
            this.numId = Integer.parseInt(levelText);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Emits numPr with ilvl and numId children; e.g. level 1 and numId 3 become ilvl val=1 and
    * numId val=3 inside one numPr.
    */
   @Override
   public void write(XmlWriter writer) {
      writer.startElement(this.prefix, "numPr", "");
      writer.startElement(this.prefix, "ilvl", "");
      writer.writeValue(this.prefix, "val", "", String.valueOf(this.level));
      writer.endElement();
      writer.startElement(this.prefix, "numId", "");
      writer.writeValue(this.prefix, "val", "", String.valueOf(this.numId));
      writer.endElement();
      writer.endElement();
   }
}
