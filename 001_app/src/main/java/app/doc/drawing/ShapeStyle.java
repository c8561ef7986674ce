package app.doc.drawing;

/** The shape style of a document's background picture (the picture has no outline or effects of its own). */
public class ShapeStyle {
}
