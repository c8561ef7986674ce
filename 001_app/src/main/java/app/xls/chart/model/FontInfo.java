package app.xls.chart.model;

import app.office.xls.io.Record;

/**
 * The font a cell format refers to: the BIFF font index, in which 4 is never used, so fonts from
 * 5 on stand one place lower in the written font list.
 */
public class FontInfo implements Cloneable {

    private int fontId;

    public void read(Record record) {
        fontId = record.readUShort();
    }

    /** The position of the font in the written font list. */
    public int getFontIndex() {
        // Fonts 0 to 3 keep their place, and later ones move down one because index 4 is never
        // used. For example, id 5 gives 4 and id 7 gives 6.
        return fontId > 4 ? fontId - 1 : fontId;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here.
            throw new AssertionError(e);
        }
    }

    /** Points the format at the font at a BIFF font index (in which 4 is never used). */
    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public int getFontId() {
        return fontId;
    }
}
