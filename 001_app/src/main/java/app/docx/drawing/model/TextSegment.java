package app.docx.drawing.model;

import app.office.formats.word.binary.drawing.model.DrawingElement;

import org.apache.poi.hwpf.usermodel.CharacterRun;

/** A run of text of a .doc paragraph with the character run it takes its format from. */
public class TextSegment implements DrawingElement {
    /**
     * The text and its run are fixed at construction, while pageBreak and invalid start false and
     * are set afterwards.
     */
    public final String text;
    public final CharacterRun characterRun;
    /** The run is a page break (form feed). */
    public boolean pageBreak;
    /** The run is marked as a spelling or grammar error. */
    private boolean invalid;

    public TextSegment(String text, CharacterRun characterRun) {
        this.text = text;
        this.characterRun = characterRun;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
