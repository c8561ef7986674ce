package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.usermodel.OleObject;

/**
 * An embedded object of a .doc paragraph: its preview picture (converted as an inline picture)
 * and the object it shows.
 */
public class OleRun implements DrawingElement {
    public final PictureInfo picture;
    public final OleObject object;

    /**
     * picture carries the run and the size in pixels; object is the embedded object the preview
     * shows.
     */
    public OleRun(PictureInfo picture, OleObject object) {
        this.picture = picture;
        this.object = object;
    }
}
