package app.docx.render.shape;

/** The placement of the group a shape is drawn in, handed down to the shapes it holds. */
public class GroupTransform {
    /** the scale from the group's child space to the page (1 = none), per axis */
    public float scaleX = 1f;
    public float scaleY = 1f;
}
