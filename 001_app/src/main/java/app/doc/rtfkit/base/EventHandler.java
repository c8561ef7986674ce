package app.doc.rtfkit.base;

import app.doc.rtfkit.control.ControlWord;

/**
 * What the RTF reader reports while it reads a document, in document order.
 */
public interface EventHandler {
    /**
     * Sent first, before any group, word or text.
     */
    void processDocumentStart();

    /**
     * Sent last, after any pending text; groups still open at the end get no processGroupEnd
     * first.
     */
    void processDocumentEnd();

    /** A '{' opened a group. */
    void processGroupStart();

    /** A '}' closed a group. */
    void processGroupEnd();

    /**
     * A control word the reader knows. hasParam tells whether a number followed it (paramVal, else
     * 0); optionalDelim whether the word was marked ignorable with a preceding \*.
     */
    void processCommand(ControlWord controlWord, int paramVal, boolean hasParam, boolean optionalDelim);

    /** Text, decoded from the document's code page (\'hh escapes, \\u characters included). */
    void processString(String text);

    /** The raw bytes of a text stretch, before decoding. */
    void processCharacterBytes(byte[] textData);

    /** The data following a word {@link #isSpecialCommand} took as binary (\bin). */
    void processBinaryBytes(byte[] data);

    /** True when the word stands for a space character, which is then reported as text. */
    boolean isWhitespaceCommand(ControlWord controlWord, boolean hasParam);

    /** True when the word is followed by as many raw bytes as its parameter says. */
    boolean isSpecialCommand(ControlWord controlWord);
}
