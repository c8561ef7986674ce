package app.doc.section.layout;

import app.doc.section.SectionProperties;
import app.layout.table.PageLayout;

/**
 * Where a page's column-by-column layout stands: the column being filled, the section it lays
 * out, the offset of its top above the page's remaining band, and the state its last layoutIn
 * returned (0 go on in a next column, 4 no space left, 7 stop).
 */
public class ColumnCursor {
    public PageLayout layout;
    public SectionProperties section;
    public float offset;
    /**
     * Holds only the last layoutIn result; the next call overwrites it.
     */
    public int state;
}
