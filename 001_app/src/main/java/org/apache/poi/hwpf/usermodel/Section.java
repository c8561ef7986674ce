package org.apache.poi.hwpf.usermodel;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.model.SEPX;

/**
 * A section of a Word binary document: the text range of one section descriptor and its section
 * properties (SEP). The library's class, given in the tree with the library's members and the
 * members the .doc layout reads: line pitch, header and footer distances, the grid mode (clm), the
 * break type, title page and line-between flags, the column gap and the explicit column widths
 * and gaps (all twips), and the document the section belongs to.
 */
public final class Section extends Range implements Cloneable {
    private SectionProperties _props;

    public Section(SEPX sepx, Range parent) {
        // The section covers only where its descriptor and the parent range overlap.
        super(Math.max(parent._start, sepx.getStart()), Math.min(parent._end, sepx.getEnd()), parent);
        _props = sepx.getSectionProperties();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Section s = (Section) super.clone();
        // The properties are copied, so margin setters on the clone leave the original alone.
        s._props = (SectionProperties) _props.clone();
        return s;
    }

    /** The document the section is read from. */
    @Override
    public HWPFDocumentCore getDocument() {
        return super.getDocument();
    }

    public int getDistanceBetweenColumns() {
        return _props.getDxaColumns();
    }

    public int getMarginBottom() {
        return _props.getDyaBottom();
    }

    public int getMarginLeft() {
        return _props.getDxaLeft();
    }

    public int getMarginRight() {
        return _props.getDxaRight();
    }

    public int getMarginTop() {
        return _props.getDyaTop();
    }

    public int getNumColumns() {
        // ccolM1 is the count minus one: 0 means a single column.
        return _props.getCcolM1() + 1;
    }

    public int getPageHeight() {
        return _props.getYaPage();
    }

    public int getPageWidth() {
        return _props.getXaPage();
    }

    public void setMarginBottom(int marginBottom) {
        _props.setDyaBottom(marginBottom);
    }

    public void setMarginLeft(int marginLeft) {
        _props.setDxaLeft(marginLeft);
    }

    public void setMarginRight(int marginRight) {
        _props.setDxaRight(marginRight);
    }

    public void setMarginTop(int marginTop) {
        _props.setDyaTop(marginTop);
    }

    public boolean isColumnsEvenlySpaced() {
        return _props.getFEvenlySpaced();
    }

    public short getFootnoteRestartQualifier() {
        return _props.getRncFtn();
    }

    public int getFootnoteNumberingOffset() {
        return _props.getNFtn();
    }

    public int getFootnoteNumberingFormat() {
        return _props.getNfcFtnRef();
    }

    public short getEndnoteRestartQualifier() {
        return _props.getRncEdn();
    }

    public int getEndnoteNumberingOffset() {
        return _props.getNEdn();
    }

    public int getEndnoteNumberingFormat() {
        return _props.getNfcEdnRef();
    }

    /** Line pitch of the document grid (dyaLinePitch). */
    public int getLinePitch() {
        return _props.getDyaLinePitch();
    }

    /** Header distance from the page top (dyaHdrTop). */
    public int getHeaderTop() {
        return _props.getDyaHdrTop();
    }

    /** Footer distance from the page bottom (dyaHdrBottom). */
    public int getHeaderBottom() {
        return _props.getDyaHdrBottom();
    }

    /** Document grid mode: 0 no grid. */
    public int getClm() {
        return _props.getClm();
    }

    /** Section break code (bkc): 0 continues on the current page. */
    public int getType() {
        return _props.getBkc();
    }

    public boolean getFTitlePage() {
        return _props.getFTitlePage();
    }

    public boolean getFLBetween() {
        return _props.getFLBetween();
    }

    public int getColumnSpace() {
        return _props.getDxaColumns();
    }

    /** Explicit column widths: the even entries of rgdxaColumn, one per column. */
    public short[] getArrWidth() {
        return columnEntries(0);
    }

    /** Explicit gaps after each column: the odd entries of rgdxaColumn. */
    public short[] getArrSpace() {
        return columnEntries(1);
    }

    private short[] columnEntries(int from) {
        int[] all = _props.getRgdxaColumn();
        // No explicit column array gives null, not an empty array.
        if (all == null) {
            return null;
        }
        // rgdxaColumn alternates width, gap, width, gap. With 5 entries and 3 columns, widths come
        // out as 3 entries and gaps as 2. A count of columns below 1 gives an empty array.
        int n = Math.min(getNumColumns(), (all.length + 1 - from) / 2);
        short[] out = new short[Math.max(n, 0)];
        for (int i = 0; i < out.length; i++) {
            // Entries are cut to 16 bits.
            out[i] = (short) all[2 * i + from];
        }
        return out;
    }

    @Override
    public String toString() {
        // The range is half-open: start included, end excluded.
        return "Section [" + getStartOffset() + "; " + getEndOffset() + ")";
    }

    public int type() {
        return TYPE_SECTION;
    }
}
