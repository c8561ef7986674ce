package org.apache.poi.hwpf.usermodel;

import org.apache.poi.hwpf.model.Colorref;

/**
 * <code>
 * -------------------------------------------------------------
 *  <p> Field size in bytes
 * <br/> field  4   4                 12
 * <br/> Brc    1   1    1      1     8
 * <br/> Brc80  2   2                 4
 *</code>
 */
public class TableRowBordersOperand extends BorderCode {

    /**
     * The layout matches BrcOperand: a colour at offsetEtc and the border code read from offsetEtc
     * + 4.
     */
    public TableRowBordersOperand(byte[] buf, int offsetEtc) {
        super(buf, offsetEtc + NEW_SIZE - 4);
        colorRef = new Colorref(buf, offsetEtc);
    }

    /**
     *
     * <p>{@link Colorref}=4,
     * <br/> {@link BorderCode}=4
     */
    public static final int NEW_SIZE = 8;

    private Colorref colorRef;

    public Colorref getCv() {
        return colorRef;
    }
}
