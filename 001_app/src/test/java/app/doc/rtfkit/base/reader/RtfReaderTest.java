package app.doc.rtfkit.base.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.doc.rtfkit.base.AbstractRtfHandler;
import app.doc.rtfkit.base.RtfInputSource;
import app.doc.rtfkit.control.ControlWord;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The RTF tokenizer: groups, words with parameters, text in the document's code pages. */
public class RtfReaderTest {

    /** Writes each event as a token: { } \word[param] "text" bin:bytes. */
    private static class Recorder extends AbstractRtfHandler {
        final List<String> events = new ArrayList<>();

        @Override public void processDocumentStart() { events.add("start"); }
        @Override public void processDocumentEnd() { events.add("end"); }
        @Override public void processGroupStart() { events.add("{"); }
        @Override public void processGroupEnd() { events.add("}"); }
        @Override public void processString(String text) { events.add('"' + text + '"'); }
        @Override public void processBinaryBytes(byte[] data) {
            events.add("bin:" + new String(data, StandardCharsets.ISO_8859_1));
        }
        @Override public void processCommand(ControlWord w, int param, boolean hasParam, boolean ignorable) {
            events.add("\\" + w.keyword + (hasParam ? String.valueOf(param) : "") + (ignorable ? "*" : ""));
        }
        @Override public boolean isWhitespaceCommand(ControlWord w, boolean hasParam) { return w.text != 0; }
        @Override public boolean isSpecialCommand(ControlWord w) { return w == ControlWord.Ko; }
    }

    private static List<String> read(InputStream in) throws Exception {
        Recorder r = new Recorder();
        new RtfReader().parse(new RtfInputSource(in), r);
        return r.events;
    }

    private static List<String> read(String rtf) throws Exception {
        return read(new ByteArrayInputStream(rtf.getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    public void readsTheSampleDocument() throws Exception {
        List<String> e = read(getClass().getResourceAsStream("/reader/sample.rtf"));
        String all = String.join(" ", e);
        assertEquals("start", e.get(0));
        assertEquals("end", e.get(e.size() - 1));
        // every group closes
        assertEquals(e.stream().filter("{"::equals).count(), e.stream().filter("}"::equals).count());
        assertTrue(all, all.contains("\\paperw11906 \\paperh16838 \\margl1440"));
        // \'e9 in windows-1252, the word's delimiting space not text
        assertTrue(all, all.contains("\\pard \\plain \\fs24 { \\b \"Bold café\" } \" plain\" \\par"));
        // \u8364 with its one fallback character skipped
        assertTrue(all, all.contains("\\cf1 \\fs36 \"Red large €\" \\par"));
        assertTrue(all, all.contains("\\cellx3000 \\cellx6000 \\pard \\intbl \\plain \"A1\" \\cell \"B1\" \\cell \\row"));
        // font 1 is \fcharset134: its \'c4\'e3 is GBK
        assertTrue(all, all.contains("\"A2\" \\cell { \\f1 \"你\" } \\cell \\row"));
        // the \* group with an unknown word is passed over, the known one is marked
        assertTrue(all, all.contains("{ \\generator* \"Handmade;\" } { }"));
        assertTrue(all, !all.contains("skipped"));
    }

    @Test
    public void unicodeSkipCountEndsWithItsGroup() throws Exception {
        List<String> e = read("{\\rtf1{\\uc2\\u20320\\'c4\\'e3}\\u22909?\\u-3913?}");
        assertEquals("[start, {, \\rtf1, {, \"你\", }, \"好\uf0b7\", }, end]", e.toString());
    }

    @Test
    public void binaryDataIsTakenRaw() throws Exception {
        List<String> e = read("{\\rtf1{\\bin3 {}\\x}\\emspace\\{a\\}\\\\}");
        assertEquals("[start, {, \\rtf1, {, bin:{}\\, \"x\", }, \"\u2003{a}\\\", }, end]", e.toString());
    }
}
