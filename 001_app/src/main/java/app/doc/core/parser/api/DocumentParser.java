package app.doc.core.parser.api;

import app.doc.section.SectionProperties;
import app.doc.xml.chart.Chart;
import app.docx.writer.ElementTree;
import app.error.ErrorCode;
import app.error.SheetException;
import app.format.ooxml.XmlNode;
import app.layout.table.DocumentPage;
import app.layout.table.ImageSource;
import app.word.convert.ConverterOutput;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A document format's parser as its loader drives it (the rtf parser): the converter it feeds, the
 * file to read (preParse reads it at once), the sections it adds, and the parts, pictures and
 * nodes asked of it afterwards.
 */
public interface DocumentParser {
    /** Where the parsed content goes; set before preParse. */
    void setOutput(ConverterOutput output);

    XmlNode getDocument();

    String getOutputDir();

    /**
     * The directory saveBitmap writes into. The returned paths lie under it, so set it before any
     * picture is saved.
     */
    void setOutputDir(String path);

    /** Stops a parse that is running. */
    void cancel();

    /** Adds the document's sections to sections; returns the page background (null: none). */
    ImageSource readSections(List<SectionProperties> sections, boolean hasSectionNoRef) throws SheetException;

    void parse() throws SheetException;

    void layout() throws SheetException;

    /** Writes bitmap under suggestedName in the output directory; returns its path. */
    String saveBitmap(Bitmap bitmap, String suggestedName);

    String saveImage(Bitmap bitmap, String suggestedName);

    /** Reads the file at filepath. */
    void preParse(String filepath) throws SheetException;

    XmlNode getNode(String paraId, int row);

    XmlNode findNode(String subcommand, String rowIdx, String colIdx, String char1);

    String getNodeText(String name, int index, XmlNode node);

    void openPart(String path);

    void parsePart(String filepath) throws SheetException;

    Chart getChart(String id);

    XmlNode getPartNode(String partNum);

    ErrorCode exportImage(ElementTree elementTree, String imgPath);

    void release();

    DocumentPage getPage(int pageIdx);
}
