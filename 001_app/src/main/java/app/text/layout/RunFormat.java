/*
 * Pairs run properties with a font size and a display size derived from it. setFontSize looks up
 * the run's font family in a fixed table of per-font factors, ignoring case, and stores the size
 * times that factor in scaledSize. A font that is missing or not listed uses 1.238; e.g. size 10
 * gives 12.38.
 */
package app.text.layout;

import android.text.TextUtils;

public class RunFormat {
   public RunProperties format = null;
   public float fontSize = 20F;
   /**
    * Font family names with their size factors; the first match, ignoring case, wins.
    */
   private static app.text.layout.RunFormat.FontScale[] FONT_SCALES = new app.text.layout.RunFormat.FontScale[]{new app.text.layout.RunFormat.FontScale("方正兰亭超细黑简体", 1.3626F), new app.text.layout.RunFormat.FontScale("方正粗黑宋简体", 1.6222F), new app.text.layout.RunFormat.FontScale("微软雅黑", 1.6222F), new app.text.layout.RunFormat.FontScale("微软雅黑 Light", 1.6222F)};
   public float scaledSize = 20F;

   public RunFormat() {
      this.format= new RunProperties();
   }

   /**
    * The properties are copied into this instance's own object rather than shared; when this
    * instance has no properties object, only the two sizes are copied.
    */
   public void copyFrom(app.text.layout.RunFormat format) {
      if (format != null) {
         if (this.format != null) {
            this.format.copyFrom(format.format);
         }

         this.fontSize = format.fontSize;
         this.scaledSize = format.scaledSize;
      }

   }

   public RunFormat(RunProperties format) {
      this.format = format;
      if (this.format == null) {
         this.format = new RunProperties();
      }

   }

   /**
    * Recomputes from format.fontSize and overwrites fontSize and scaledSize, so calling it changes
    * state.
    */
   public float getFontScale() {
      return this.setFontSize(this.format.fontSize);
   }

   public String getFontName() {
      FontInfo info = this.format.fontInfo;
      String name = null;
      if (info != null) {
         name = info.getFontFamily();
      }

      return name;
   }

   public boolean hasStyleRef() {
      return this.format.border != null;
   }

   private static float lookupScale(String name) {
      float SCALE = 1.238F;
      if (!TextUtils.isEmpty(name)) {
         app.text.layout.RunFormat.FontScale[] scales = FONT_SCALES;
         int count = scales.length;

         for (int index = 0; index < count; ++index) {
            app.text.layout.RunFormat.FontScale scale = scales[index];
            if (name.equalsIgnoreCase(scale.name)) {
               SCALE = scale.scale;
               break;
            }
         }
      }

      return SCALE;
   }

   public float setFontSize(float size) {
      FontInfo info = this.format.fontInfo;
      String name = null;
      if (info != null) {
         name = info.getFontFamily();
      }

      float scale = lookupScale(name);
      this.fontSize = size;
      this.scaledSize = scale * size;
      return this.scaledSize;
   }

   private static class FontScale {
      float scale = 1.0F;
      String name = "";

      public FontScale(String name, float scale) {
         this.name = name;
         this.scale = scale;
      }
   }
}
