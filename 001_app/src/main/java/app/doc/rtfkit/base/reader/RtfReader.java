package app.doc.rtfkit.base.reader;

import app.doc.rtfkit.base.EventHandler;
import app.doc.rtfkit.base.RtfInputSource;
import app.doc.rtfkit.control.ControlWord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Reads an RTF document into events for a handler: groups, control words with their parameters,
 * and text. Text bytes (literal and \'hh) are decoded in the code page of the current font's
 * character set, else the document's (\ansicpg, windows-1252 by default); \\uN adds a character
 * and skips the \\ucN (1 by default) fallback characters after it. A group opened with \* and an
 * unknown word is passed over. Control words not in {@link ControlWord} are dropped.
 */
public class RtfReader {
    /**
     * A keyword stops at 32 letters; letters past that are read as whatever follows it.
     */
    private static final int MAX_WORD = 32;

    /**
     * Volatile because stop() is called from another thread.
     */
    private volatile boolean stopped = false;

    private EventHandler handler;
    private RtfInputSource in;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final StringBuilder text = new StringBuilder();
    /**
     * States of the enclosing groups: '{' pushes the current one, '}' restores it.
     */
    private final ArrayDeque<GroupState> groups = new ArrayDeque<>();
    /**
     * Font number to its \fcharset, filled only from the font table.
     */
    private final HashMap<Integer, Integer> fontCharsets = new HashMap<>();
    private GroupState state;
    private Charset documentCharset;
    /**
     * The font being defined in the font table, -1 until the first \f there.
     */
    private int fontDefined = -1;
    private int defaultFont = -1;
    private int skipChars = 0;
    /**
     * Set by \*, cleared by the next word or by '}'.
     */
    private boolean ignorableNext = false;

    /** Formatting that ends with its group: the font (its code page) and the \\uc count. */
    private static class GroupState implements Cloneable {
        int font = -1;
        int unicodeSkip = 1;
        boolean fontTable = false;
        /** True until the group's first token: a font table is named by its first word. */
        boolean first = true;

        GroupState copy() {
            try {
                GroupState s = (GroupState) clone();
                s.first = true;
                return s;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Ends a parse running on another thread after the token it is at. */
    public void stop() {
        // Checked only before each token, so a \bin read or a group skip already begun runs to its
        // end.
        stopped = true;
    }

    public void parse(RtfInputSource source, EventHandler handler) throws IOException {
        // Every field is reset here, so one reader can parse documents one after another.
        this.stopped = false;
        this.handler = handler;
        this.in = source;
        this.groups.clear();
        this.fontCharsets.clear();
        this.state = new GroupState();
        this.documentCharset = Charset.forName("windows-1252");
        this.fontDefined = -1;
        this.defaultFont = -1;
        this.skipChars = 0;
        this.ignorableNext = false;
        bytes.reset();
        text.setLength(0);

        handler.processDocumentStart();
        int c;
        while (!stopped && (c = in.read()) != -1) {
            switch (c) {
                case '{':
                    flushText();
                    skipChars = 0;
                    groups.push(state);
                    state = state.copy();
                    handler.processGroupStart();
                    break;
                case '}':
                    flushText();
                    skipChars = 0;
                    ignorableNext = false;
                    handler.processGroupEnd();
                    // processGroupEnd is sent while the group's state is still current; an
                    // unbalanced '}' falls back to defaults instead of popping an empty stack.
                    state = groups.isEmpty() ? new GroupState() : groups.pop();
                    break;
                case '\\':
                    readControl();
                    break;
                // Line breaks in the source are not text; only a backslash before one makes a
                // \par.
                case '\r':
                case '\n':
                    break;
                default:
                    addByte(c);
                    break;
            }
        }
        flushText();
        handler.processDocumentEnd();
    }

    private void addByte(int b) {
        // Text is the group's first token, so a \fonttbl after it no longer names the group.
        state.first = false;
        // Each byte, literal or \'hh, counts as one fallback character.
        if (skipChars > 0) {
            skipChars--;
            return;
        }
        bytes.write(b);
    }

    private void readControl() throws IOException {
        int c = in.read();
        if (c == -1) return;
        if (!isLetter(c)) {
            readSymbol(c);
            return;
        }
        StringBuilder word = new StringBuilder();
        while (c != -1 && isLetter(c) && word.length() < MAX_WORD) {
            word.append((char) c);
            c = in.read();
        }
        boolean negative = false;
        boolean hasParam = false;
        long param = 0;
        if (c == '-') {
            negative = true;
            c = in.read();
        }
        while (c >= '0' && c <= '9') {
            hasParam = true;
            // Clamped so long digit runs cannot overflow: 99999999999 gives 2147483647, or
            // -2147483647 after '-'.
            param = Math.min(param * 10 + (c - '0'), Integer.MAX_VALUE);
            c = in.read();
        }
        // a space ends the word and is part of it; anything else is the next token
        if (c != ' ' && c != -1) in.unread(c);
        // A word with no digits gets 0 and hasParam false.
        int value = hasParam ? (int) (negative ? -param : param) : 0;
        handleWord(word.toString(), value, hasParam);
    }

    private void readSymbol(int c) throws IOException {
        switch (c) {
            case '\\':
            case '{':
            case '}':
                addByte(c);
                return;
            case '\'': {
                // If either character is not a hex digit both are dropped; Character.digit gives
                // -1 for the end of input too.
                int hi = Character.digit(in.read(), 16);
                int lo = Character.digit(in.read(), 16);
                if (hi >= 0 && lo >= 0) addByte(hi * 16 + lo);
                return;
            }
            case '*':
                // Marks only the next control word.
                ignorableNext = true;
                return;
            case '\r':
            case '\n':
                handleWord("par", 0, false);
                return;
            default:
                // Other symbols, such as \~, are looked up as one-character keywords.
                handleWord(String.valueOf((char) c), 0, false);
        }
    }

    private void handleWord(String keyword, int param, boolean hasParam) throws IOException {
        // Read and cleared first, so \* marks this word only.
        boolean ignorable = ignorableNext;
        ignorableNext = false;
        // Taken before it is cleared: only a word that opens its group can name a destination or
        // the font table.
        boolean first = state.first;
        state.first = false;
        ControlWord word = ControlWord.lookup(keyword);

        if (word == ControlWord.UNICODE) {
            // Pending bytes are decoded first so the character keeps its place after them.
            flushBytes();
            text.append((char) (param < 0 ? param + 65536 : param));
            // The next unicodeSkip bytes are the fallback and are dropped.
            skipChars = state.unicodeSkip;
            return;
        }
        // Any other word ends a pending fallback.
        skipChars = 0;
        if (word == ControlWord.UNICODE_SKIP) {
            state.unicodeSkip = Math.max(0, param);
            return;
        }
        // Unknown words are dropped whether or not \* came before them.
        if (word == null) {
            // an unknown destination marked \* is passed over with all it holds
            if (ignorable && first) skipGroup();
            return;
        }
        // fontTable is copied into nested groups, so each {\fN ...} entry inside the table is read
        // as a definition.
        if (first && word == ControlWord.ve) {
            state.fontTable = true;
        }
        // Bytes read so far are decoded before \f, \ansicpg or \fcharset can change the code page.
        flushBytes();
        switch (word) {
            case ANSI_CODE_PAGE:
                documentCharset = charsetOf(param, documentCharset);
                break;
            case DEFAULT_FONT:
                defaultFont = param;
                break;
            case FONT:
                // Inside the table \f names the font being defined; elsewhere it sets the group's
                // font.
                if (state.fontTable) fontDefined = param;
                else state.font = param;
                break;
            case FONT_CHARSET:
                // A \fcharset before any \f in the table is ignored.
                if (state.fontTable && fontDefined >= 0) fontCharsets.put(fontDefined, param);
                break;
            default:
                break;
        }
        if (handler.isSpecialCommand(word)) {
            // Pending text goes out before the bytes to keep document order.
            flushText();
            // A negative count reads nothing; input that ends early gives a shorter array.
            byte[] data = new byte[Math.max(0, param)];
            int n = 0;
            while (n < data.length) {
                int b = in.read();
                if (b == -1) break;
                data[n++] = (byte) b;
            }
            handler.processBinaryBytes(n == data.length ? data : java.util.Arrays.copyOf(data, n));
            return;
        }
        if (handler.isWhitespaceCommand(word, hasParam)) {
            // The word joins the pending text run instead of being sent as a command.
            if (word.text != 0) text.append(word.text);
            return;
        }
        flushText();
        handler.processCommand(word, param, hasParam, ignorable);
    }

    /** Reads on to the end of the current group; its closing brace is read as usual. */
    private void skipGroup() throws IOException {
        // Braces opened inside the skipped group, so only its own '}' ends the skip.
        int depth = 0;
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\\') {
                // The character after a backslash is consumed, so \{, \} and \\ leave the depth as
                // it is.
                int next = in.read();
                if (next == -1) return;
                if (next == 'b' && skipBinWord()) continue;
            } else if (c == '{') {
                depth++;
            } else if (c == '}') {
                if (depth == 0) {
                    // Given back so the main loop sends processGroupEnd and restores the state.
                    in.unread(c);
                    return;
                }
                depth--;
            }
        }
    }

    /** Inside a passed-over group: reads "in" after "\b" and, for \bin, the bytes it counts. */
    private boolean skipBinWord() throws IOException {
        int c = in.read();
        if (c != 'i') {
            in.unread(c);
            return false;
        }
        c = in.read();
        if (c != 'n') {
            in.unread(c);
            return false;
        }
        // No digits means no bytes to pass over.
        long count = 0;
        c = in.read();
        while (c >= '0' && c <= '9') {
            count = count * 10 + (c - '0');
            c = in.read();
        }
        if (c != ' ') in.unread(c);
        // Stops early at the end of input.
        for (long i = 0; i < count && in.read() != -1; i++) {
            // binary bytes are not RTF: braces among them do not count
        }
        return true;
    }

    /** Decodes the pending bytes in the current code page onto the pending text. */
    private void flushBytes() {
        // Nothing pending sends no event.
        if (bytes.size() == 0) return;
        byte[] data = bytes.toByteArray();
        bytes.reset();
        // The handler gets the raw bytes now; the decoded text waits in text until the next
        // flushText.
        handler.processCharacterBytes(data);
        // Bytes the charset cannot decode are replaced, not thrown on.
        text.append(new String(data, currentCharset()));
    }

    private void flushText() {
        flushBytes();
        if (text.length() == 0) return;
        String s = text.toString();
        text.setLength(0);
        handler.processString(s);
    }

    private Charset currentCharset() {
        // The group's \f, else \deff; with neither, or no \fcharset known for it, the document's
        // code page is used.
        int font = state.font >= 0 ? state.font : defaultFont;
        Integer charset = fontCharsets.get(font);
        if (charset == null) return documentCharset;
        int codePage = codePageOfCharset(charset);
        return codePage == 0 ? documentCharset : charsetOf(codePage, documentCharset);
    }

    /** The Windows code page of an RTF \fcharset, 0 for the document's own. */
    static int codePageOfCharset(int charset) {
        switch (charset) {
            case 128: return 932;
            case 129: return 949;
            case 134: return 936;
            case 136: return 950;
            case 161: return 1253;
            case 162: return 1254;
            case 163: return 1258;
            case 177: return 1255;
            case 178: return 1256;
            case 186: return 1257;
            case 204: return 1251;
            case 222: return 874;
            case 238: return 1250;
            // Unlisted charsets give 0, which means the document's code page.
            default: return 0;
        }
    }

    static Charset charsetOf(int codePage, Charset fallback) {
        String name;
        switch (codePage) {
            case 932: name = "Shift_JIS"; break;
            case 936: name = "GBK"; break;
            case 949: name = "EUC-KR"; break;
            case 950: name = "Big5"; break;
            case 874: name = "TIS-620"; break;
            case 65001: name = "UTF-8"; break;
            // Other pages are tried as windows-N: 1252 gives windows-1252.
            default: name = "windows-" + codePage; break;
        }
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isLetter(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
