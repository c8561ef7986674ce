package app.doc.binary.word;

import org.apache.poi.hwpf.usermodel.HeaderStories;

/**
 * A section of a binary (.doc) document as the layout builder reads it: page size, margins,
 * header/footer distances and line pitch in px, column widths and spaces in twips.
 */
public class SectionInfo {
    public float pageWidth;
    public float pageHeight;
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    /** Header distance from the page top, footer distance from the page bottom. */
    public float headerTop;
    public float headerBottom;
    public float gutterWidth;
    public float linePitch;
    /**
     * lineNumberRestart starts at Integer.MAX_VALUE and lineNumberDistance at "decimal" until the
     * section sets them.
     */
    public int lineNumberRestart = Integer.MAX_VALUE;
    public String lineNumberDistance = "decimal";
    public int clm;
    /** Section break code: 0 continues on the current page. */
    public int type;
    public boolean titlePage;
    public boolean lineBetween;
    /**
     * A section has one column by default. columnSpace, widths and spaces are in twips, while the
     * page fields above are in pixels.
     */
    public int columns = 1;
    public boolean equalColumns;
    /** twips */
    public int columnSpace;
    public short[] widths;
    public short[] spaces;
    public int endOffset;
    /** The document's header and footer stories. */
    public HeaderStories headerStories;
}
