package app.docx.render.shape;

/**
 * What edits a shape on the page (the shape focus of the editor implements it).
 */
public interface ShapeCallback {
}
