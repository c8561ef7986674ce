package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.model.shape.ShapeGroup;
import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * A group of drawing shapes anchored in a .doc paragraph, with the run it stands in.
 */
public class GroupInfo implements DrawingElement {
    public final CharacterRun run;
    public final ShapeGroup group;

    /**
     * Both are kept as given: run marks where the group stands in the text, group holds its
     * shapes.
     */
    public GroupInfo(CharacterRun run, ShapeGroup group) {
        this.run = run;
        this.group = group;
    }
}
