package app.docx.text.element;

/**
 * A piece of laid-out text a hit lands on: the paragraph and the character offset in it.
 */
public class TextElement {
    public int paragraph;
    /**
     * Counts characters from the paragraph's start.
     */
    public int offset;

    public TextElement(int paragraph, int offset) {
        this.paragraph = paragraph;
        this.offset = offset;
    }
}
