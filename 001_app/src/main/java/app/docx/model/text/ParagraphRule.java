package app.docx.model.text;

import app.docx.model.drawing.ParagraphProps;

/**
 * A list level's paragraph properties (lvl1pPr ... lvl9pPr, defPPr): as a paragraph's pPr.
 */
public class ParagraphRule extends ParagraphProps {
    public ParagraphRule() {
        // Built as lvl1pPr; the same class stands for every level and for defPPr.
        super("lvl1pPr");
    }
}
