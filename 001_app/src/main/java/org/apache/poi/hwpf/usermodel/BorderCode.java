package org.apache.poi.hwpf.usermodel;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import org.apache.poi.util.LittleEndian;

/**
 * A Word border (Brc80, 4 bytes): line width in eighths of a point, border type, colour index,
 * space in points, shadow and frame flags. The library's class, opened for the operands that
 * carry a full colour (BrcOperand, TableRowBordersOperand): a border whose bytes are all 0xFF is
 * nil ("no border given"); a subclass widens that check to its whole operand.
 */
public class BorderCode implements Cloneable {
    /**
     * Size in bytes of one border as read and written: two little-endian 16-bit words.
     */
    public static final int SIZE = 4;

    /**
     * The first word (_info) holds the line width in its low byte and the border type in its high
     * byte.
     */
    private static final BitField _dptLineWidth = BitFieldFactory.getInstance(0x00ff);
    private static final BitField _brcType = BitFieldFactory.getInstance(0xff00);
    /**
     * The second word (_info2) holds the colour index in bits 0-7, the space in bits 8-12 (0 to
     * 31), shadow in bit 13 and frame in bit 14.
     */
    private static final BitField _ico = BitFieldFactory.getInstance(0x00ff);
    private static final BitField _dptSpace = BitFieldFactory.getInstance(0x1f00);
    private static final BitField _fShadow = BitFieldFactory.getInstance(0x2000);
    private static final BitField _fFrame = BitFieldFactory.getInstance(0x4000);

    private short _info;
    private short _info2;
    /** Set when the border is nil. */
    protected boolean fNil;

    public BorderCode() {
    }

    public BorderCode(byte[] buf, int offset) {
        _info = LittleEndian.getShort(buf, offset);
        _info2 = LittleEndian.getShort(buf, offset + 2);
        // Nil is decided on the raw bytes, not on the two words just read.
        checkFnil(buf, offset, SIZE);
    }

    /** Sets fNil when the cb bytes at offsetEtc are all 0xFF. */
    protected void checkFnil(byte[] buf, int offsetEtc, int cb) {
        // An offset or count that runs outside the buffer leaves fNil false instead of throwing; a
        // cb of 0 inside the buffer gives true.
        fNil = offsetEtc >= 0 && offsetEtc + cb <= buf.length;
        // The loop stops at the first byte that is not 0xFF.
        for (int i = 0; fNil && i < cb; i++) {
            fNil = buf[offsetEtc + i] == (byte) 0xFF;
        }
    }

    public void serialize(byte[] buf, int offset) {
        LittleEndian.putShort(buf, offset, _info);
        LittleEndian.putShort(buf, offset + 2, _info2);
    }

    public int toInt() {
        byte[] buf = new byte[SIZE];
        serialize(buf, 0);
        // Little-endian, so _info lands in the low 16 bits: _info 0x0108 and _info2 0x0006 give
        // 0x00060108.
        return LittleEndian.getInt(buf);
    }

    public boolean isEmpty() {
        // Empty is nil, both words zero, or a first word of 0xFFFF (-1 as a short).
        return fNil || (_info == 0 && _info2 == 0) || _info == -1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderCode)) {
            return false;
        }
        BorderCode other = (BorderCode) o;
        // Only the two words are compared; fNil takes no part, and hashCode comes from the same
        // words.
        return _info == other._info && _info2 == other._info2;
    }

    @Override
    public int hashCode() {
        return toInt();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getLineWidth() {
        return _dptLineWidth.getShortValue(_info);
    }

    public void setLineWidth(int lineWidth) {
        // Only the low 8 bits are kept: setLineWidth(300) stores 44.
        _info = _dptLineWidth.setShortValue(_info, (short) lineWidth);
    }

    public int getBorderType() {
        return _brcType.getShortValue(_info);
    }

    public void setBorderType(int borderType) {
        _info = _brcType.setShortValue(_info, (short) borderType);
    }

    public short getColor() {
        return _ico.getShortValue(_info2);
    }

    public void setColor(short color) {
        _info2 = _ico.setShortValue(_info2, color);
    }

    public int getSpace() {
        return _dptSpace.getShortValue(_info2);
    }

    public void setSpace(int space) {
        _info2 = _dptSpace.setShortValue(_info2, (short) space);
    }

    public boolean isShadow() {
        return _fShadow.getValue(_info2) != 0;
    }

    public void setShadow(boolean shadow) {
        _info2 = _fShadow.setShortBoolean(_info2, shadow);
    }

    public boolean isFrame() {
        return _fFrame.getValue(_info2) != 0;
    }

    public void setFrame(boolean frame) {
        _info2 = _fFrame.setShortBoolean(_info2, frame);
    }

    @Override
    public String toString() {
        return isEmpty() ? "[BRC] EMPTY" : "[BRC]\n        .dptLineWidth = " + getLineWidth() + "\n        .brcType = "
                + getBorderType() + "\n        .ico = " + getColor() + "\n        .dptSpace = " + getSpace()
                + "\n        .fShadow = " + isShadow() + "\n        .fFrame = " + isFrame() + "\n";
    }
}
