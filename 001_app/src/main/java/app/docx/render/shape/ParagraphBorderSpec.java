package app.docx.render.shape;

/**
 * A paragraph border side as read from a .doc border code, for telling whether two paragraphs
 * share their borders: width (eighths of a point), border type code, line style and ARGB colour.
 */
public class ParagraphBorderSpec {
    public int width;
    public int type;
    public BorderLine.LineStyle style = BorderLine.LineStyle.single;
    public int color;

    public ParagraphBorderSpec() {
    }
}
