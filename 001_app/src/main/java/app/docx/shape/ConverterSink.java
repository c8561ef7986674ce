package app.docx.shape;

import breaking.DocumentContext;
import app.docx.render.shape.PictureShape;
import app.layout.table.ContentElement;
import app.layout.table.TableShape;
import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;
import rtf.parse.RtfBaseHandler;

import java.util.ArrayList;

/**
 * Where an RTF handler's content goes: the converter, or the table or shape handler a nested
 * handler works for.
 */
public interface ConverterSink {
    /** The document's run format (\plain), or null. */
    RunFormat getCharFormat();

    /** The document's paragraph defaults, or null. */
    ParagraphProperties getSectionFormat();

    /** The colour table: index \cfN to colour. */
    ArrayList<Integer> getPendingIds();

    /** The base handler the sub-handlers are pushed on. */
    RtfBaseHandler getSink();

    /** Ends the open paragraph (\par). */
    void pushTextBlock(ConverterState state);

    /** Takes a paragraph a sub-handler ended with back into the flow. */
    void restoreTextBlock(ContentElement block, ConverterState state);

    /** A finished table. */
    void addPicture(TableShape table);

    void appendPicture(PictureShape picture);

    DocumentContext getContext();
}
