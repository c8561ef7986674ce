package app.docx.render.shape;

/** The fill of a shape in a group that takes the group's fill (grpFill). */
public class RunStyle extends Background {
}
