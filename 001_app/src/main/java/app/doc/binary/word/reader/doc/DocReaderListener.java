package app.doc.binary.word.reader.doc;

import app.docx.drawing.model.RenderState;

import java.util.ArrayList;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.model.DocumentProperties;
import org.apache.poi.hwpf.usermodel.Section;

/** What the .doc parser hands on while it reads a document, in this order. */
public interface DocReaderListener {
    /** The document has been read. */
    void onDocumentCore(HWPFDocumentCore doc);

    /** The sections, the document properties and the first page number. */
    void onSections(ArrayList<Section> list, DocumentProperties props, Integer startNumber);

    /** One paragraph of the body (kind 0) or of a header or footer story. */
    void onRenderState(RenderState state);

    /** The last section has been read. */
    void onSectionEnd(Section section);

    /** Header and footer ids, six a section (headers 0-2, footers 3-5); complete when all are read. */
    void onPagesReady(boolean complete, ArrayList<String> refs);

    /** Reading stopped: the document could not be read. */
    void onReset();
}
