/*
 * Renders a symbol field as one or two characters set on the field run itself. The character code
 * comes from the second instruction word; \s sets the font size and \f the font name.
 */
package app.layout.table;

import android.text.TextUtils;

import breaking.DocumentContext;
import app.text.layout.ParagraphProperties;
import app.docx.render.build.FieldCharRun;
import app.docx.render.build.Run;

import java.util.ArrayList;

public class SymbolFieldRenderer extends FieldRenderer {
  @Override
  public void render(DocumentContext context, ParagraphNode node, ArrayList<Run> gather) {
    renderSymbol(context, node, instruction, fieldRun);
  }


  private void renderSymbol(DocumentContext context, ParagraphNode node, String instructionText, FieldCharRun fld) {
    // Splitting on single spaces leaves empty strings for repeated spaces; inst keeps only the
    // non-empty words at the front, with null after them.
    String[] args = instructionText.trim().split(" ");
    String[] inst = new String[args.length];
    int j = 0;
    for (String s : args) {
      if (!TextUtils.isEmpty(s)) {
        inst[j++] = s;
      }
    }
    TextParagraph tnt = node.getParagraph();
    ParagraphProperties properties = node.getContext();
    if (tnt == null) {
      tnt = new TextParagraph(context, properties, 0);
      node.setParagraph(tnt);
    }
    try {
      int flags = symbolFlags(args);
      // E.g. "SYMBOL 183 \s 12" gives code 183 and font size 12. A non-numeric or missing code
      // throws here and is printed, before the run is added.
      long scale = Long.parseLong(inst[1]);
      char[] symbol = new char[2];
      symbol[0] = (char) ((scale) & 0xffff);
      // The high 16 bits form a second character only without \a; a zero second character leaves a
      // one-character text.
      if (flags != 0) {
        symbol[1] = (char) ((scale >> 16) & 0xffff);
      }
      fld.setText(new String(symbol, 0, symbol[1] == 0 ? 1 : 2));
      fld.hidden = false;
      tnt.addRun(fld);
      j = indexOfArg(inst, "\\s");
      // The switch must not be the first word and must have a word after it.
      if (j > 0 && j + 1 < inst.length) {
        fld.style.fontSize = Integer.parseInt(inst[j + 1]);
      }
      j = indexOfArg(inst, "\\f");
      if (j > 0 && j + 1 < inst.length) {
        fld.style.format.fontName = inst[j + 1];
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int symbolFlags(String[] args) {
    int flags = 0;
    if (0 > indexOfArg(args, "\\a")) {
      flags |= 0x401;
    }
    return flags;
  }

  private int indexOfArg(String[] inst, String arg) {
    int j;
    int result = -1;
    j = 0;
      for (String s : inst) {
        if (s != null && s.equalsIgnoreCase(arg)) {
          result = j;
          break;
        }
        j++;
      }
    return result;
  }
}
