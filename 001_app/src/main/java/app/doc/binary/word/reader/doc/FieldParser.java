package app.doc.binary.word.reader.doc;

import app.doc.binary.word.reader.doc.error.DocParseException;
import app.doc.section.ReaderContext;
import app.docx.drawing.model.RenderState;
import app.docx.drawing.model.TextSegment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperties;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.EscherRecordHolder;
import org.apache.poi.hwpf.model.SEPX;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;

/**
 * Reads a Word binary (.doc) file through POI's HWPF and hands it on to a listener: the document,
 * its sections with the first page number (and the page background picture in the document
 * properties), then each body paragraph with its text runs (the
 * paragraph and cell marks left out), and the end of the last section.
 */
public class FieldParser {
    private final ReaderContext context;
    /**
     * This is volatile because close may be called from another thread while parse runs.
     */
    private volatile boolean closed = false;

    public FieldParser(ReaderContext context) {
        this.context = context;
    }

    public void parse(String path, DocReaderListener listener) throws DocParseException {
        parseWithPassword(path, listener, null);
    }

    public void parseWithPassword(String path, DocReaderListener listener, String password) throws DocParseException {
        // closed is reset so that a parser closed earlier can parse again.
        closed = false;
        HWPFDocument doc;
        try (InputStream in = new FileInputStream(path)) {
            // HWPF reads the password while the document is built. It is cleared in finally so it
            // does not carry over to later documents opened on this thread, and a null password
            // means none.
            Biff8EncryptionKey.setCurrentUserPassword(password);
            try {
                doc = new HWPFDocument(in);
            } finally {
                Biff8EncryptionKey.setCurrentUserPassword(null);
            }
        } catch (IOException | RuntimeException e) {
            // The listener hears onReset before the exception is thrown.
            listener.onReset();
            throw new DocParseException("cannot read " + path, e);
        }
        // The background picture is stored in the document properties before any listener call, so
        // onSections receives it with them.
        doc.getDocProperties()._bgPic = backgroundPicture(doc);
        listener.onDocumentCore(doc);

        Range body = doc.getRange();
        ArrayList<Section> sections = new ArrayList<>();
        for (int i = 0; i < body.numSections(); i++) {
            sections.add(body.getSection(i));
        }
        listener.onSections(sections, doc.getDocProperties(), firstPageNumber(doc));

        Section last = null;
        // close takes effect between paragraphs. A closed parse sends neither onSectionEnd nor
        // onPagesReady.
        for (int s = 0; s < sections.size() && !closed; s++) {
            Section section = sections.get(s);
            last = section;
            int count = section.numParagraphs();
            for (int p = 0; p < count && !closed; p++) {
                Paragraph para = section.getParagraph(p);
                RenderState state = new RenderState();
                state.section = section;
                state.paragraph = para;
                state.kind = 0;
                state.index = p;
                // This is true only for the last paragraph of the last section.
                state.last = s == sections.size() - 1 && p == count - 1;
                addRuns(state, para);
                listener.onRenderState(state);
            }
        }
        if (!closed) {
            // With no sections, last stays null and is passed on as null.
            listener.onSectionEnd(last);
            // Only body paragraphs are read here, not header or footer stories, so refs is null.
            listener.onPagesReady(true, null);
        }
    }

    /** Stops a parse under way after the paragraph being read. */
    public void close() {
        closed = true;
    }

    private static void addRuns(RenderState state, Paragraph para) {
        for (int i = 0; i < para.numCharacterRuns(); i++) {
            CharacterRun run = para.getCharacterRun(i);
            String text = stripMarks(run.text());
            // A run that held only marks is empty after stripping and is skipped, as is any run
            // marked deleted.
            if (text.isEmpty() || run.isMarkedDeleted()) {
                continue;
            }
            TextSegment segment = new TextSegment(text, run);
            // Only a run whose whole text is a single form feed counts as a page break.
            segment.pageBreak = text.equals("\f");
            state.add(segment);
        }
    }

    /** The paragraph mark (13) and the cell or row mark (7) end a paragraph and are not shown. */
    private static String stripMarks(String text) {
        int end = text.length();
        // Only trailing marks are removed: "ab\r" gives "ab", while a mark inside the text stays.
        while (end > 0 && (text.charAt(end - 1) == '\r' || text.charAt(end - 1) == (char) 7)) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * The picture filling the background shape (the shape container whose shape record has the
     * background flag): its fill blip is a 1-based index into the blip store; the blip is in the
     * store entry or, when the entry has none, at the entry's offset in the main stream. Null when
     * there is no such picture.
     */
    private static Picture backgroundPicture(HWPFDocument doc) {
        EscherRecordHolder holder = doc.getEscherRecordHolder();
        if (holder == null) {
            return null;
        }
        for (EscherContainerRecord sp : holder.getSpContainers()) {
            EscherSpRecord shape = sp.getChildById(EscherSpRecord.RECORD_ID);
            if (shape == null || (shape.getFlags() & EscherSpRecord.FLAG_BACKGROUND) == 0) {
                continue;
            }
            EscherOptRecord opt = sp.getChildById(EscherOptRecord.RECORD_ID);
            EscherProperty fill = opt != null ? opt.lookup(EscherProperties.FILL__PATTERNTEXTURE) : null;
            List<? extends EscherContainerRecord> stores = holder.getBStoreContainers();
            // The first background shape decides the result. Without a fill picture or a blip
            // store the search ends with null instead of trying later shapes.
            if (!(fill instanceof EscherSimpleProperty) || stores.isEmpty()) {
                return null;
            }
            int pib = ((EscherSimpleProperty) fill).getPropertyValue();
            List<EscherRecord> entries = stores.get(0).getChildRecords();
            // pib is 1-based, so pib 3 picks entries.get(2). A value of 0 or one past the end
            // means no picture.
            if (pib < 1 || pib > entries.size() || !(entries.get(pib - 1) instanceof EscherBSERecord)) {
                return null;
            }
            EscherBSERecord bse = (EscherBSERecord) entries.get(pib - 1);
            EscherBlipRecord blip = bse.getBlipRecord();
            // The offset must lie inside the main stream before a record is read there.
            if (blip == null && bse.getOffset() > 0 && bse.getOffset() < doc.getMainStream().length) {
                EscherRecord record = new DefaultEscherRecordFactory().createRecord(doc.getMainStream(), bse.getOffset());
                if (record instanceof EscherBlipRecord) {
                    // createRecord only makes the record from its header, and fillFields then
                    // reads its data from the main stream.
                    record.fillFields(doc.getMainStream(), bse.getOffset(), new DefaultEscherRecordFactory());
                    blip = (EscherBlipRecord) record;
                }
            }
            return blip != null ? new Picture(blip) : null;
        }
        return null;
    }

    /** The first section's restart number, else 1. */
    private static Integer firstPageNumber(HWPFDocument doc) {
        List<SEPX> seps = doc.getSectionTable().getSections();
        // The first section's restart number is used only when that section restarts numbering.
        // Otherwise pages start at 1.
        if (!seps.isEmpty() && seps.get(0).getSectionProperties().getFPgnRestart()) {
            return seps.get(0).getSectionProperties().getPgnStart();
        }
        return 1;
    }
}
