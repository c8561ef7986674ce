package org.apache.poi.hwpf.usermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** A border operand with a full colour: the border code after the colour, nil when all 0xFF. */
public class BrcOperandTest {

    @Test
    public void readsTheBorderAfterTheColourAndSeesNilOperands() {
        // The first four bytes are the colour. Then come line width 8, border type 1 and colour
        // index 5.
        byte[] buf = {0x11, 0x22, 0x33, 0x00, 0x08, 0x01, 0x05, 0x00};
        BrcOperand brc = new BrcOperand(buf, 0);
        assertEquals(8, brc.getLineWidth());
        assertEquals(1, brc.getBorderType());
        assertEquals(5, brc.getColor());
        assertFalse(brc.isEmpty());
        assertFalse(brc.getCv().isEmpty());

        // All eight bytes at 0xFF make the operand nil.
        byte[] nil = new byte[8];
        Arrays.fill(nil, (byte) 0xFF);
        assertTrue(new BrcOperand(nil, 0).isEmpty());
    }
}
