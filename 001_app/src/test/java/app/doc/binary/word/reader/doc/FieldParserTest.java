package app.doc.binary.word.reader.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.doc.binary.word.reader.doc.error.DocParseException;
import app.docx.drawing.model.RenderState;
import app.docx.drawing.model.TextSegment;
import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.model.DocumentProperties;
import org.apache.poi.hwpf.usermodel.Section;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The .doc parser: what a listener is handed for a Word 97 file, and for a file that is not one. */
public class FieldParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records the calls in order. */
    private static class Recorder implements DocReaderListener {
        final List<String> calls = new ArrayList<>();
        final List<RenderState> states = new ArrayList<>();
        ArrayList<Section> sections;
        Section ended;

        public void onDocumentCore(HWPFDocumentCore doc) {
            calls.add("core");
        }

        public void onSections(ArrayList<Section> list, DocumentProperties props, Integer startNumber) {
            calls.add("sections " + startNumber);
            sections = list;
        }

        public void onRenderState(RenderState state) {
            if (!calls.get(calls.size() - 1).equals("state")) {
                calls.add("state");
            }
            states.add(state);
        }

        public void onSectionEnd(Section section) {
            calls.add("end");
            ended = section;
        }

        public void onPagesReady(boolean complete, ArrayList<String> refs) {
            calls.add("ready " + complete);
        }

        public void onReset() {
            calls.add("reset");
        }
    }

    private File copy(String name) throws Exception {
        File file = tmp.newFile(name);
        try (InputStream in = getClass().getResourceAsStream("/reader/" + name)) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    public void docHandsOnItsSectionsAndParagraphRunsInOrder() throws Exception {
        Recorder rec = new Recorder();
        new FieldParser(null).parse(copy("sample.doc").getPath(), rec);

        assertEquals("[core, sections 1, state, end, ready true]", rec.calls.toString());
        assertEquals(1, rec.sections.size());
        assertSame(rec.sections.get(0), rec.ended);
        // runs keep their split (the bold word is its own run); paragraph and cell marks are left out
        List<String> paragraphs = new ArrayList<>();
        for (RenderState state : rec.states) {
            assertSame(rec.sections.get(0), state.section);
            assertEquals(0, state.kind);
            StringBuilder text = new StringBuilder();
            for (DrawingElement item : state.elements) {
                text.append('[').append(((TextSegment) item).text).append(']');
            }
            paragraphs.add(text.toString());
        }
        assertEquals("[[Reader sample ][bold][ text.], [Mail support@example.com today.], [Cell A], [Cell B], , ]",
                paragraphs.toString());
        assertTrue(rec.states.get(rec.states.size() - 1).isFinished());
        assertFalse(rec.states.get(0).isFinished());
        assertTrue(((TextSegment) rec.states.get(0).elements.get(1)).characterRun.isBold());
    }

    @Test
    public void fileThatIsNotADocEndsInResetAndParseError() throws Exception {
        Recorder rec = new Recorder();
        try {
            new FieldParser(null).parse(copy("sample.rtf").getPath(), rec);
            fail("no DocParseException");
        } catch (DocParseException expected) {
            assertEquals("[reset]", rec.calls.toString());
            assertNull(rec.sections);
        }
    }
}
