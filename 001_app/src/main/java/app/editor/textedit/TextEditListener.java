package app.editor.textedit;

import app.doc.loader.DocumentApiImpl;
import app.docx.render.shape.Shape2;
import app.editor.layout.HitState;

/** Where the text editors hand their edits: the document's pages and the edits at a place. */
public interface TextEditListener {
    DocumentApiImpl getDocument();

    /**
     * Edits are placed by a HitState, not by a character offset.
     */
    void insertAt(HitState hit, String text);

    void deleteAt(HitState hit);

    /** An edit that made a shape is laid out (the shape, or null). */
    void onResult(Shape2 shape);
}
