package app.docx.render.shape;

/**
 * The placement of the group a shape is drawn in, handed down to the shapes it holds: the
 * group's child-space origin and the scale from child space to the page (1 outside any group).
 */
public class GroupTransform {
    /**
     * The group's child-space origin; 0,0 outside any group.
     */
    public float x;
    public float y;
    /** the scale from the group's child space to the page (1 = none), per axis */
    public float scaleX = 1f;
    public float scaleY = 1f;
}
