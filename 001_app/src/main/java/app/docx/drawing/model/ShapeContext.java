package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.model.shape.Shape;
import org.apache.poi.hwpf.usermodel.CharacterRun;

/** A drawn shape anchored in a .doc paragraph: the shape and the run (its anchor character) it stands in. */
public class ShapeContext implements DrawingElement {
    public final Shape shape;
    public final CharacterRun run;

    /**
     * The run may be null, and isHidden then reports the shape as shown.
     */
    public ShapeContext(Shape shape, CharacterRun run) {
        this.shape = shape;
        this.run = run;
    }

    /** The anchor run is hidden text. */
    public boolean isHidden() {
        // A null run counts as shown, never hidden.
        return run != null && run.isVanished();
    }
}
