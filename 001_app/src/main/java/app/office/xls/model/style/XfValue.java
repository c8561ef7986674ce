package app.office.xls.model.style;

import app.office.xls.model.format.FillRef;

/**
 * What a cell style's extension (STYLEEXT record) sets: its fill, and whether it sets one.
 */
public class XfValue {
    public FillRef fill;
    public boolean applyFill;
}
