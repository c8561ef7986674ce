package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Picture;

/**
 * An inline picture of a .doc paragraph: the run it stands in, the picture, a linked file's path
 * (null when embedded) and its size in pixels.
 */
public class PictureInfo implements DrawingElement {
    public final CharacterRun run;
    public final Picture picture;
    public final String linkPath;
    public final float width;
    public final float height;
    /** The picture's bytes are kept with the drawn picture. */
    public boolean storeBytes;

    /**
     * width and height are pixels, unlike the twips of the table classes. A null linkPath means
     * the picture is embedded. storeBytes starts false.
     */
    public PictureInfo(CharacterRun run, Picture picture, String linkPath, float width, float height) {
        this.run = run;
        this.picture = picture;
        this.linkPath = linkPath;
        this.width = width;
        this.height = height;
    }
}
