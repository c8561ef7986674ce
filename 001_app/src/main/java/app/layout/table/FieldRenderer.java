package app.layout.table;

import breaking.DocumentContext;
import app.docx.render.build.FieldCharRun;
import app.docx.render.build.Run;

import java.util.ArrayList;

/**
 * Shows a field whose result the document does not hold as text (a SYMBOL character) in its
 * paragraph, from the field's instruction (SYMBOL characters, EQ equations).
 */
public abstract class FieldRenderer {
  /** The field's instruction text (e.g. "SYMBOL 183 \f Symbol"). */
  protected String instruction;
  /** The field character that holds the instruction. */
  protected FieldCharRun fieldRun;

  public abstract void render(DocumentContext context, ParagraphNode node, ArrayList<Run> gather);

  /** The renderer for the instruction's field type (its first word), or null when none draws it. */
  public static FieldRenderer forInstruction(String instructionText, FieldCharRun run) {
    // A null instruction gets no renderer, the same as an unknown field type.
    if (instructionText == null) {
      return null;
    }
    // Leading spaces are trimmed first; otherwise the first word would come out empty.
    String trimmed = instructionText.trim();
    int space = trimmed.indexOf(' ');
    // With no space the whole text is the type: "SYMBOL 183 \f Symbol" gives "SYMBOL", "EQ" alone
    // gives "EQ".
    String type = space < 0 ? trimmed : trimmed.substring(0, space);
    FieldRenderer renderer;
    // Field types are matched without regard to case.
    if (type.equalsIgnoreCase("SYMBOL")) {
      renderer = new SymbolFieldRenderer();
    } else if (type.equalsIgnoreCase("EQ")) {
      renderer = new EquationRenderer();
    } else {
      return null;
    }
    // The instruction is stored as given, untrimmed.
    renderer.instruction = instructionText;
    renderer.fieldRun = run;
    return renderer;
  }
}
