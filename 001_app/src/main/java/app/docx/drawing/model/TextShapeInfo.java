package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * The text-only run a shape leaves in a .doc paragraph: a line break, or an empty placeholder, with
 * the run it stands in.
 */
public class TextShapeInfo implements DrawingElement {
    public final CharacterRun run;
    /**
     * True for a line break and false for the empty placeholder.
     */
    public final boolean newline;

    public TextShapeInfo(CharacterRun run, boolean newline) {
        this.run = run;
        this.newline = newline;
    }

    /** The run is hidden text. */
    public boolean isHidden() {
        // A null run counts as shown, never hidden.
        return run != null && run.isVanished();
    }
}
