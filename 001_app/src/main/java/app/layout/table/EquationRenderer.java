/*
 * Turns an equation field into an inline picture. It rebuilds the equation text from the gathered
 * field runs and parses it into an image source. That source is wrapped in bold, italic and colour
 * effects taken from the field run's format, then rendered to a bitmap sized by the font size. The
 * picture is attached to the field run while every gathered run is hidden. If anything throws
 * after hiding, the gathered runs are shown again so the field's plain text stays visible.
 */
package app.layout.table;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import breaking.DocumentContext;
import app.text.graphics.build.ImageBuilder;
import app.text.graphics.image.source.ImageSource;
import app.text.graphics.image.source.effect.BoldImageSource;
import app.text.graphics.image.source.effect.ColorImageSource;
import app.text.graphics.image.source.effect.ItalicImageSource;
import app.text.graphics.render.bitmap.BitmapRenderer;
import app.text.math.parse.EquationParser;
import app.text.layout.ParagraphProperties;
import app.docx.render.build.FieldCharRun;
import app.docx.render.build.Run;
import app.docx.render.shape.PictureShape;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EquationRenderer extends FieldRenderer {
  @Override
  public void render(DocumentContext context, ParagraphNode node, ArrayList<Run> gather) {
    // instruction and fieldRun are inherited from FieldRenderer; the gathered runs are what the
    // equation text is built from.
    renderEquation(context, node, instruction, fieldRun, gather);
  }

  private void renderEquation(DocumentContext context,
                              ParagraphNode node,
                              String instructionText,
                              FieldCharRun fld,
                              ArrayList<Run> gather) {


    try {
      String glyph = "";
      String equationText = "";
      // Builds the equation text from the instruction characters; a plain run adds "(" or ")" only
      // for those two private-use code points, and otherwise nothing.
      for (int g = 0; g < gather.size(); g++) {
        if (gather.get(g) instanceof FieldCharRun) {
          glyph = ((FieldCharRun) gather.get(g)).hasStyle();
        } else if (gather.get(g) instanceof Run && ((Run) gather.get(g)).getText().charAt(0) == '\uF028') {
          glyph = "(";
        } else if (gather.get(g) instanceof Run && ((Run) gather.get(g)).getText().charAt(0) == '\uF029') {
          glyph = ")";
        } else {
          glyph = "";
        }
        equationText += glyph;
      }
      // Both the instruction and the rebuilt text must be non-empty; returning here leaves every
      // run as it was.
      if (TextUtils.isEmpty(instructionText) || TextUtils.isEmpty(equationText)) {
        return;
      }
      TextParagraph tnt = node.getParagraph();
      ParagraphProperties properties = node.getContext();

      // The paragraph is created and stored on the node on first use, so later fields in the same
      // node reuse it.
      if (tnt == null) {
        tnt = new TextParagraph(context, properties, 0);
        node.setParagraph(tnt);
      }

      ImageSource b = null;

      // A parse failure is swallowed and b stays null, which returns below before any run has been
      // hidden.
      try {
        b = new EquationParser().parse(context.getContext(), equationText);
      } catch (Exception e1) {
        String msg = "" + e1;
      }
      if (b == null) {
        return;
      }
      // Hiding happens only after a successful parse; the catch at the end undoes it.
      for (Run rn : gather) {
        rn.hidden = true;
      }
      int baseLine = 0;
      boolean bold = false;
      boolean italic = false;
      int color1 = Color.BLACK;

      // Without a format the image is plain black on baseline 0; a zero position also leaves the
      // baseline at 0.
      if (fld.style.format != null) {
        bold = fld.style.format.bold;
        italic = fld.style.format.italic;
        if (fld.style.format.position != 0) {
          baseLine = (int) fld.style.format.position;
        }
        if (fld.style.format.color != null) {
          color1 = fld.style.format.color;
        }
      }

      // Italic wraps bold, and the colour source wraps both, so colour is applied last.
      if (bold) {
        b = new BoldImageSource(context.getContext(), b);
      }
      if (italic) {
        b = new ItalicImageSource(context.getContext(), b);
      }

      ImageSource b1 = b;
      ImageBuilder ib = new ImageBuilder(context.getContext());
      ib.setSource(new ColorImageSource(context.getContext(), b1, Integer.valueOf(color1), null));
      BitmapRenderer br = new BitmapRenderer(ib);
      // This reads format without the null check used above, so a missing format
      // throws and ends in the outer catch.
      float fontSize = fld.style.format.fontSize;
      // The width is the font size truncated, e.g. 10.5 gives 10.
      br.setWidth((int) fontSize);
      br.setBaseline(baseLine);
      br.setFontSize(fontSize);
      Bitmap image = br.render();

      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      image.compress(Bitmap.CompressFormat.PNG, 100, bao);
      bao.toByteArray();

      // The picture's geometry takes the bitmap's pixel size, and the drawable keeps the renderer
      // to draw from, marked as cached.
      PictureShape pic = new PictureShape();
      pic.getCurrentGeometry().width = image.getWidth();
      pic.getCurrentGeometry().height = image.getHeight();
      PictureDrawable rw = new PictureDrawable(context);
      rw.renderer = br;
      rw.cached = true;
      pic.drawable = rw;
      FieldCharRun run = fld;
      if (fld == null) {
        run = new FieldCharRun();
      }
      // The field run is shown again, now standing for the picture instead of its text.
      run.hidden = false;
      run.setContainer(pic);
      if (fld == null) {
        tnt.addRun(run);
      }
    } catch (Throwable t) {
      // Any failure after hiding restores the gathered runs, so the field falls back to its text.
      String msg = t + "";
      for (Run rn : gather) {
        rn.hidden = false;
      }
    }
  }
}
