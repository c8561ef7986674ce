package app.docx.render.shape;

/** The shape a converter makes for a chart of the document. */
public class ChartElement {
}
