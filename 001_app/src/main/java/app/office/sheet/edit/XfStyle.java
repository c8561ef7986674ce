package app.office.sheet.edit;

import xls.format.style.XfRecord;

/**
 * A cell format a style edit adds: the format it is copied from (replaced by the copy once
 * added), the place of its font in the font list, and its border (xfIndex) and fill (dataIndex)
 * indexes.
 */
public class XfStyle {
    public XfRecord xf;
    public int fontIndex;
    /**
     * Per the class comment, xfIndex holds the border's index, not the format's own place.
     */
    public int xfIndex;
    public int dataIndex;
}
