/*
 * Parses an 8-byte border operand: a Colorref read at the given offset, followed by a 4-byte
 * BorderCode. The nil check is overridden to cover all 8 bytes.
 */
package org.apache.poi.hwpf.usermodel;

import org.apache.poi.hwpf.model.Colorref;

public class BrcOperand extends BorderCode {
    public BrcOperand(byte[] buf, int offsetEtc) {
        // offsetEtc + NEW_SIZE - 4 equals offsetEtc + 4, so for offset 10 the border code starts
        // at 14 and the color is read at 10.
        super(buf, offsetEtc + NEW_SIZE - 4);
        colorRef = new Colorref(buf, offsetEtc);
    }

    public static final int NEW_SIZE = 8;

    private Colorref colorRef;

    @Override
    protected void checkFnil(byte[] buf, int offsetEtc, int cb) {
        super.checkFnil(buf, offsetEtc - 4, NEW_SIZE);
        if (fNil) {
            return;
        }

        //类型的时候,为空
        byte pillSB = buf[offsetEtc - 4 + 5];
        if(pillSB > 0xE3){
            fNil = true;
        }
    }
    
    public Colorref getCv() {
        return colorRef;
    }
}
