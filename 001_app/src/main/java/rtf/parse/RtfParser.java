package rtf.parse;

import app.doc.section.DocxUnitUtils;
import app.doc.section.SectionProperties;
import app.word.convert.ConverterOutput;
import app.layout.table.DocumentPage;
import app.layout.table.ImageSource;
import app.doc.loader.PagedLayout;
import app.doc.core.parser.api.DocumentParser;
import app.docx.writer.ElementTree;
import app.error.ErrorCode;
import app.error.SheetException;
import app.docx.shape.Rtf2NativeConverter;
import app.doc.rtfkit.base.RtfInputSource;
import app.doc.rtfkit.base.reader.RtfReader;
import app.format.ooxml.XmlNode;
import app.doc.xml.chart.Chart;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RtfParser implements DocumentParser {
    static final String TAG = "RtfParser";
    public RtfNode document = null;
    private String outputDir = "";
    private File inputFile = null;
    private Rtf2NativeConverter outputTarget = null;
    private PagedLayout callback;
    private RtfReader reader = new RtfReader();

    public RtfParser(PagedLayout callback) {
        this.callback = callback;
    }

    @Override
    public void setOutput(ConverterOutput po) {
        outputTarget = (Rtf2NativeConverter) po;
    }

    @Override
    public XmlNode getDocument() {
        return document;
    }

    @Override
    public String getOutputDir() {
        return this.outputDir;
    }

    @Override
    public void cancel() {
        // Stops the shared reader. Any parse already running is the one affected.
        this.reader.stop();
    }

    @Override
    public ImageSource readSections(List<SectionProperties> array, boolean hasSectionNoRef) throws SheetException {
        // Layout runs before the section is built, using the page values already read during
        // parsing.
        callback.layoutDocument(document);

        if (array != null) {
            // Builds one section from the document's twip values converted to pixels. For example,
            // 1440 twips is one inch. The gutter value is used as the header distance.
            SectionProperties sp = new SectionProperties();
            sp.setPageWidth(DocxUnitUtils.twipsToPx((long)document.getPageWidth()));
            sp.setPageHeight((float)DocxUnitUtils.twipsToPx((long)document.getPageHeight()));
            sp.headerDistance = DocxUnitUtils.twipsToPx((long)document.getGutter());

            sp.setMarginLeft((float) DocxUnitUtils.twipsToPx ((long) document.getMarginLeft()));
            sp.setMarginBottom((float) DocxUnitUtils.twipsToPx((long) document.getMarginBottom()));
            sp.setMarginRight(DocxUnitUtils.twipsToPx((long)document.getMarginRight()));
            sp.setMarginTop(DocxUnitUtils.twipsToPx((long)document.getMarginTop()));

            sp.lineNumberStep = 20.8F;
            sp.lineNumberCount = 0;
            sp.lineNumberDistance = "";
            array.add(sp);
        }

        return null;
    }

    @Override
    public void parse() throws SheetException {
        this.document = new RtfNode();

        // The handler is registered with the converter before reading starts, so the converter can
        // reach it during the parse.
        RtfBaseHandler handler = new RtfBaseHandler(this.outputTarget);
        this.outputTarget.setSink(handler);
        this.outputTarget.addListener(handler);
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(this.inputFile);
            this.reader.parse(new RtfInputSource(stream), handler);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The callback runs even when opening or reading the file failed, so listeners must cope
        // with an empty or partial document.
        this.callback.onParseComplete();
    }

    @Override
    public void layout() throws SheetException{
        this.callback.layoutDocument(this.document);
    }

    @Override
    public String saveBitmap(Bitmap bitmap, String suggestedName) {
        try {
            // The file is created even when bitmap is null, and the same path is returned in
            // either case.
            FileOutputStream stream = new FileOutputStream(new File(this.outputDir, suggestedName));
            if(bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return this.outputDir + File.separator + suggestedName;
    }

    @Override
    public void preParse(String filepath) throws SheetException{
        // Parsing starts at once and uses outputTarget, so setOutput must be called before
        // preParse.
        this.inputFile = new File(filepath);
        this.parse();
    }

    @Override
    public void setOutputDir(String path) {
        this.outputDir = path;
    }

    @Override
    public XmlNode getNode(String paraId, int row) {
        return null;
    }

    @Override
    public XmlNode findNode(String subcommand, String rowIdx, String colIdx, String char1) {
        return null;
    }

    @Override
    public String getNodeText(String name, int index, XmlNode node) {
        return "";
    }

    public void prepareFile(String path) {
    }

    public void setPageIndex(int pageIndex) {
    }

    @Override
    public String saveImage(Bitmap bitmap, String suggestedName) {
        return this.saveBitmap(bitmap, suggestedName);
    }

    @Override
    public void openPart(String path) {
    }

    @Override
    public void parsePart(String filepath) throws SheetException{
    }

    @Override
    public Chart getChart(String id) {
        return null;
    }

    @Override
    public XmlNode getPartNode(String partNum) {
        return null;
    }

    @Override
    public ErrorCode exportImage(ElementTree elementTree, String imgPath) {
        return ErrorCode.Y;
    }

    @Override
    public void release() {
    }

    @Override
    public DocumentPage getPage(int pageIdx) {
        return null;
    }

    public static String resolveFontName(String name) {
        return "";
    }

    public static String resolveStyleName(String name) {
        return "";
    }
}
