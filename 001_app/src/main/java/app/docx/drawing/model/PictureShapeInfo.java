package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import java.io.InputStream;

import org.apache.poi.hwpf.model.shape.Shape;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.PictureType;

/**
 * A picture shape of a .doc paragraph (a floating picture of the drawing layer): the shape, the
 * run it stands in, the picture as bytes or, when they are not read yet, a stream, its type, a
 * linked file's name, the name it is stored under and its size in pixels.
 */
public class PictureShapeInfo implements DrawingElement {
    public final Shape shape;
    public final CharacterRun run;
    public byte[] bytes;
    public InputStream stream;
    public PictureType type;
    public String linkName;
    public String suggestedName;
    public float width;
    public float height;

    /**
     * Only the shape and run are fixed. The picture data, type, names and size in pixels are
     * filled in afterwards, with stream used while bytes are unread.
     */
    public PictureShapeInfo(Shape shape, CharacterRun run) {
        this.shape = shape;
        this.run = run;
    }
}
