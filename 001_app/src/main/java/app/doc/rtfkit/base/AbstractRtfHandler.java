package app.doc.rtfkit.base;

import app.doc.rtfkit.control.ControlWord;

/**
 * A reader event handler. The events reach the methods a converter's sub-handler writes
 * (pushGroup, popGroup, handleControl, appendText, ...); a handler may also take the events
 * themselves by overriding the process methods. Raw text bytes and binary data are dropped, and
 * no word is a space or a binary word, unless a handler says so.
 */
public abstract class AbstractRtfHandler implements EventHandler {
    @Override
    public void processDocumentStart() {
    }

    /** The document ended while this handler was open: what it holds is flushed, then finished. */
    @Override
    public void processDocumentEnd() {
        // Pending content is flushed before finish, so finish sees everything the handler held.
        onFlush();
        finish();
    }

    @Override
    public void processGroupStart() {
        pushGroup();
    }

    @Override
    public void processGroupEnd() {
        popGroup();
    }

    @Override
    public void processCommand(ControlWord controlWord, int paramVal, boolean hasParam, boolean optionalDelim) {
        handleControl(controlWord, paramVal, hasParam, optionalDelim);
    }

    @Override
    public void processString(String text) {
        appendText(text);
    }

    @Override
    public void processCharacterBytes(byte[] textData) {
        onData(textData);
    }

    @Override
    public void processBinaryBytes(byte[] data) {
        onBinary(data);
    }

    @Override
    public boolean isWhitespaceCommand(ControlWord controlWord, boolean hasParam) {
        // Space words go by handlesControl; with its default false each one arrives as a command,
        // and its character is not added to the text.
        return handlesControl(controlWord, hasParam);
    }

    @Override
    public boolean isSpecialCommand(ControlWord controlWord) {
        // A handler that wants \bin data in onBinary must return true for it here.
        return false;
    }

    public void pushGroup() {
    }

    public void popGroup() {
    }

    public void handleControl(ControlWord id, int param, boolean hasParam, boolean optional) {
    }

    public void appendText(String text) {
    }

    /** The raw bytes of a text stretch. */
    public void onData(byte[] data) {
    }

    /** Binary data (\bin). */
    public void onBinary(byte[] data) {
    }

    /** True when the word stands for a space character (reported as text). */
    public boolean handlesControl(ControlWord id, boolean hasParam) {
        return false;
    }

    public void onFlush() {
    }

    public void finish() {
    }
}
