package app.docx.render;

import app.docx.graphics.GraphicsContext;
import app.docx.render.shape.Background;

/** A pattern fill: the pattern (PatternCodes), foreground and background colours, and where it is drawn. */
public class PatternFill extends Background {
    /**
     * A PatternCodes number: 1 to 54, or 0 for an unrecognised name.
     */
    public int pattern;
    public int foreground;
    public int background;
    public final GraphicsContext graphics;

    public PatternFill(GraphicsContext graphics) {
        this.graphics = graphics;
    }
}
