/*
 * Lays out a .docx package: load reads the main part with a DocumentParser, converts it with a
 * WordToNativeConverter, loads each section's header and footer parts and then converts the main
 * part's relations. relationMode and currentRelations are shared state: they are set around each
 * conversion and read back by resolveTarget, so targets are resolved against the part being
 * converted. notifyPage loads a header or footer part only if the model lacks it. save rebuilds
 * the zip with the edited main part.
 */
package app.doc.loader;

import app.error.ErrorCode;
import app.error.SheetException;
import app.doc.section.DocxUnitUtils;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.word.convert.ConverterOutput;
import app.word.convert.WordToNativeConverter;
import app.doc.section.ooxml.model.DocumentBody;
import app.doc.section.ooxml.parser.DocumentParser;
import app.doc.section.ooxml.parser.DocumentParserImpl;
import app.format.ooxml.XmlNode;
import app.doc.xml.chart.Chart;
import app.docx.writer.DocxWriter;
import app.docx.writer.ElementTree;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Ooxml 文档的布局中心，提供对docx文档的支持
 */
public class OoxmlLoader extends PagedLayout {
    /**
     * Log tag for load and save failures.
     */
    private final String className = OoxmlLoader.class.getSimpleName();
    private DocumentParser relationshipReader = null;
    private ConverterOutput relationshipWriter = null;
    /**
     * Model read by load; null before load, which makes the part and relation helpers return
     * early.
     */
    private DocumentBody documentModel = null;
    /**
     * Mode passed to the converter and to resolvePath: 0 idle, 1 header part, 2 footer part, 5
     * main-part relations.
     */
    public int relationMode = 0;
    /**
     * Relation node of the part being converted; set around each conversion and by onRelease.
     */
    public XmlNode currentRelations = null;

    public OoxmlLoader(ReaderContext readerContext, DocumentApiImpl owner, String key) {
        super(readerContext, owner, key);
    }

    private void applyRelations() {
        if (this.documentModel == null) {
            return;
        }
        XmlNode root = this.documentModel.getRoot();
        if (root == null || this.relationshipWriter == null) {
            return;
        }
        // The main part is converted in mode 5 with its own relation node, then the converter
        // returns to mode 0 and the previous mode is restored.
        this.currentRelations = root.findChild("Key_DocHeaderFooterRelationShip");
        int bckMode = this.relationMode;
        this.relationMode = 5;
        this.relationshipWriter.setMode(this.relationMode);
        this.relationshipWriter.convertRoot(root);
        this.relationshipWriter.setMode(0);
        this.currentRelations = null;
        this.relationMode = bckMode;
    }

    private void applySections(List<SectionProperties> sections) {
        if (sections != null) {
            for (SectionProperties section : sections) {
                // Sections without an id array are skipped; for the others the three header ids go
                // out as headers and the three footer ids as footers.
                if (section.headerFooterIds != null) {
                    for (int i = 0; i < 3; i++) {
                        String id = section.getHeaderFooterId(0, i);
                        this.notifyPage(true, id);
                    }

                    for (int i = 0; i < 3; i++) {
                        String id = section.getHeaderFooterId(1, i);
                        this.notifyPage(false, id);
                    }
                }
            }
        } else {
            // Only the current section's default references are used when no section list is
            // given.
            if (this.current.headerReference != null) {
                this.notifyPage(true, this.current.headerReference);
            }

            if (this.current.footerReference != null) {
                this.notifyPage(false, this.current.footerReference);
            }
        }
        // Reset to 0 after all parts are loaded, before the main relations are converted.
        this.relationMode = 0;
    }

    private void applyHeaderFooter(String id) {
        if (this.documentModel == null) {
            return;
        }
        // The part must already be in the model (loadPart in notifyPage); otherwise nothing is
        // converted.
        XmlNode root = this.documentModel.findPart(id);
        if (root == null || this.relationshipWriter == null) {
            return;
        }
        this.currentRelations = root.findChild("Key_DocHeaderFooterRelationShip");
        // Uses the mode notifyPage set, so relations resolve as header or footer.
        this.relationshipWriter.setMode(this.relationMode);
        this.relationshipWriter.convertPart(root, id);
        this.relationshipWriter.setMode(0);
        this.currentRelations = null;
    }

    @Override
    public void load() throws SheetException {
        this.relationshipReader = new DocumentParserImpl(this.getHost(), this);
        this.relationshipWriter = new WordToNativeConverter(this.getHost(), this);
        try {
            // Marked enabled before parsing starts.
            this.enabled = true;
            this.relationshipReader.setConfig(this.getHost().getConfig());

            this.relationshipReader.setSource(this.key);
            this.documentModel = (DocumentBody) this.relationshipReader.readDocument();
            if (this.documentModel == null) {
                // A package with no readable main document fails here with MISSING_DOCUMENT.
                throw new SheetException(ErrorCode.MISSING_DOCUMENT);
            }
            this.settings.applyBody(this.documentModel);
            // Stores the converted page size from the model as pixelBudget.
            this.pixelBudget = DocxUnitUtils.longToTwipsPx(this.documentModel.getPageTwips());
            this.relationshipWriter.setDocument(this.documentModel);

            // Fills nodes with the sections; the order here matters, as applySections needs those
            // nodes and current before headers and footers are loaded.
            this.provider = this.relationshipReader.parseDocument(this.nodes, true);
            this.selectCurrent();
            this.applySections(this.nodes);
            this.applyRelations();


            // Reached only on success; on failure the error is logged and rethrown without
            // closing.
            this.relationshipReader.close();
        } catch (Throwable e) {
            Log.e(className, "openBook", e);
            throw e;
        }
    }

    @Override
    public Chart getChart(String refId) {
        return this.relationshipReader.findChart(refId);
    }

    public String resolveRelation(String id) {
        // Without an open reader there is nothing to resolve and null is returned.
        if (this.reader != null) {
            return this.reader.resolve(id);
        }
        return null;
    }
    @Override
    public boolean shouldRelayout(XmlNode node) {
        return this.relationshipWriter.handles(node);
    }

    @Override
    public void release() {
        // The parser is released and finished before the reader, if any, is closed.
        this.relationshipReader.release();
        this.relationshipReader.finish();
        if (this.reader != null) {
            this.reader.close();
        }
    }

    @Override
    public DocumentParser getWriter() {
        return this.relationshipReader;
    }

    public boolean hasRelation(String id) {
        if (this.reader != null) {
            // False when no reader is open.
            return reader.hasEntry(id);
        }
        return false;
    }

    @Override
    public void onRelease(XmlNode node) {
        this.currentRelations = node;
    }

    @Override
    public void notifyPage(boolean header, String id) {
        if (this.relationshipReader == null) {
            return;
        }
        // Empty ids, a missing model or a part already in the model are ignored, so each part is
        // loaded at most once.
        if (!TextUtils.isEmpty(id) && this.documentModel != null && this.documentModel.findPart(id) == null) {
            int bckMode = this.relationMode;
            // Mode 1 for a header or 2 for a footer lasts through loading and conversion, then the
            // earlier mode returns.
            this.relationMode = header ? 1 : 2;
            // 加载页眉页脚部件
            this.relationshipReader.loadPart(id);
            this.applyHeaderFooter(id);
            this.relationMode = bckMode;
        }
    }
    @Override
    public String resolveTarget(String path, boolean rel) {
        // Resolution depends on the mode and relation node set by whichever conversion is running.
        return this.relationshipReader.resolvePath(path, this.relationMode, this.currentRelations);
    }
    @Override
    public XmlNode newElement(String name, String nameSpace, String key, String val) {
        return this.relationshipReader.newElement(name, nameSpace, key, val);
    }

    /**
     * The package is written to path with its main part rewritten by DocxWriter from the part as
     * read and the edits of tree; every other part is copied. The file is written beside path and
     * moved over it, so path may be the open document.
     */
    @Override
    public boolean save(ElementTree tree, String path) {
        // Without a parser there is no main part name, and the save returns false.
        String mainPart = this.relationshipReader != null ? this.relationshipReader.getMainPart() : null;
        File target = new File(path);
        // The rewritten main part goes to "<path>.part" and the new package to "<path>.tmp"; the
        // .part file is deleted in finally.
        File part = new File(target.getPath() + ".part");
        File out = new File(target.getPath() + ".tmp");
        try (ZipFile source = new ZipFile(this.key)) {
            ZipEntry main = mainPart != null ? source.getEntry(mainPart) : null;
            if (main == null) {
                return false;
            }
            DocxWriter writer = new DocxWriter(part.getPath(), tree);
            try (InputStream in = source.getInputStream(main)) {
                // A false result from the writer aborts the save before any zip is written.
                if (!writer.parseStream(in)) {
                    return false;
                }
            }
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
                Enumeration<? extends ZipEntry> entries = source.entries();
                byte[] buffer = new byte[8192];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // New entries carry only the name, so each is compressed again instead of
                    // reusing the source entry's size and method.
                    zip.putNextEntry(new ZipEntry(entry.getName()));
                    try (InputStream in = entry.getName().equals(main.getName())
                            ? new FileInputStream(part) : source.getInputStream(entry)) {
                        // Only the main entry is read from the rewritten .part file; all others
                        // are copied byte for byte from the source.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            zip.write(buffer, 0, n);
                        }
                    }
                    zip.closeEntry();
                }
            }
        } catch (Exception e) {
            Log.e(className, "save", e);
            return false;
        } finally {
            part.delete();
        }
        // Success depends on the rename: the .tmp file replaces path only after the whole zip is
        // written.
        return out.renameTo(target);
    }
}
