package app.doc.rtfkit.base;

import app.doc.rtfkit.control.ControlWord;

/**
 * A reader event handler: raw text bytes are not needed by default, and no word is a space or a
 * binary word unless a handler says so.
 */
public abstract class AbstractRtfHandler implements EventHandler {
    @Override
    public void processCharacterBytes(byte[] textData) {
    }

    @Override
    public boolean isWhitespaceCommand(ControlWord controlWord, boolean hasParam) {
        return false;
    }

    @Override
    public boolean isSpecialCommand(ControlWord controlWord) {
        return false;
    }
}
