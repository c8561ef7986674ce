package app.docx.graphics;

/** What the drawing fills are made for: the reader context of the document being drawn. */
public interface GraphicsContext {
}
