package app.docx.rtf.listener;

/** What the rtf converter is told about while it reads (the parser's base handler), by its id. */
public interface ShapeListener {
    /**
     * The id the handler is told apart by.
     */
    int getId();
}
