package app.docx.render.shape;

import app.text.layout.TextNode;
import docx.model.ParentNode;

/**
 * What a shape asks for the picture a run refers to (the editor's picture handler implements it).
 */
public interface PictureFactory {

    /** how the picture sits in the text */
    enum PictureType {
        /**
         * In line with the text.
         */
        PIC_TYPE_INLINE,
        /**
         * Floating, placed by its anchor.
         */
        PIC_TYPE_ANCHOR
    }

    /** the element of the picture at path under the run, null when there is none */
    ParentNode resolvePicture(TextNode parent, String path, PictureType type);
}
