package app.word.convert;

import app.doc.section.ooxml.model.DocumentBody;
import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.DrawingShape;
import app.doc.xml.chart.Chart;
import app.docx.render.build.LineLayout;
import app.docx.render.build.Run;
import app.docx.render.shape.ChartElement;
import app.docx.render.shape.GroupTransform;
import app.docx.render.shape.PictureShape;
import app.docx.render.shape.Shape2;
import app.docx.xml.drawing.LineInfo;
import app.layout.table.TextParagraph;
import breaking.DocumentContext;

/**
 * Turns a read word document into the layout nodes of its loader: the body in order, then the
 * header and footer parts. The mode tells which kind of part is converted (0 none, 1 header, 2
 * footer, 5 the body).
 */
public interface ConverterOutput {
    void setMode(int mode);

    void setDocument(DocumentBody document);

    /** Converts the body's content into the loader's body nodes. */
    void convertRoot(XmlNode root);

    /** Converts a header or footer part under its relationship id. */
    void convertPart(XmlNode root, String id);

    /** Whether a change of node takes a new layout of its page (content this converter makes). */
    boolean handles(XmlNode node);

    // What the rtf converter answers as it reads (the word converter works on a read body instead).

    /** The document read into this converter (rtf: the parser's node tree). */
    default XmlNode getTextDocument() {
        return null;
    }

    default void setTextDocument(XmlNode document) {
    }

    /** Whether content has reached the layout yet. */
    default boolean isStarted(XmlNode document) {
        return false;
    }

    default LineLayout createTextRun(XmlNode word, DrawingShape paragraph, String text) {
        return null;
    }

    default ChartElement createShape(XmlNode word, Chart chart, float width, float height, GroupTransform group) {
        return null;
    }

    default PictureShape createPicture(XmlNode word, LineInfo picture, GroupTransform group) {
        return null;
    }

    default void onText(XmlNode word, String text) {
    }

    default Shape2 createTextElement(XmlNode child, Run run, TextParagraph paragraph) {
        return null;
    }

    default void onCount(int count) {
    }

    default DocumentContext getContext() {
        return null;
    }

    default void onNode(XmlNode node) {
    }
}
