package app.text.layout;

/**
 * The numbering source a NumberingRun asks for its label when it has no fixed text: the list
 * run it counts with, the label text, the paragraph it belongs to, and change notices. Nothing in
 * the tree hands one in yet (the converters give every run a fixed text).
 */
public interface RenderCallback {
    void attach(NumberingRun run);

    /**
     * The resolved run is then passed to text together with the run that asked.
     */
    NumberingRun resolve(NumberingRun run);

    String text(NumberingRun resolved, NumberingRun run);

    ParagraphProperties getParagraph();

    void invalidate(NumberingRun run);

    void rebind(NumberingRun run, NumberingRun other);
}
