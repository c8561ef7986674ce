package app.docx.render.shape;

/** The placement of the group a shape is drawn in, handed down to the shapes it holds. */
public class GroupTransform {
}
