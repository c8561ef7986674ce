package a.f.u.a.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import a.f.u.a.PointF2;
import a.f.u.c.RecordReader;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A metafile text record in GB2312: text decoded, per-byte advances summed per character; a low
 * metric point mapped to the device as its inverse mapping reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtTextOutRecordTest {

    @Test
    public void decodesTextAndAdvancesByCharset() throws Exception {
        byte[] record = {
                20, 0, 10, 0, // y, x
                4, 0, // string length
                0, 0, 0, 0, // options
                (byte) 0xD6, (byte) 0xD0, (byte) 0xCE, (byte) 0xC4, // "中文" in GBK
                6, 0, 7, 0, 8, 0, 9, 0, // one advance per byte
        };
        ExtTextOutRecord text = new ExtTextOutRecord(new RecordReader(new ByteArrayInputStream(record)), 10, 134);
        assertEquals(10, text.x);
        assertEquals(20, text.y);
        assertEquals("中文", text.text);
        assertArrayEquals(new int[] {13, 17}, text.dxOffsets);
    }

    @Test
    public void lowMetricPointsScaleByTen() {
        DeviceContext context = new DeviceContext(null);
        context.objectType = 2;

        PointF2 point = context.toDevicePoint(5, 3);
        assertEquals(50f, point.x, 0f);
        assertEquals(-30f, point.y, 0f);
        assertEquals(50f, context.toLogicalPoint(5, 3).x, 0f);
    }

    @Test
    public void aWindowScaledToNoWidthStillMapsPoints() {
        DeviceContext context = new DeviceContext(null);
        // window width 1 * 1 / 3 rounds to 0
        context.scaleWindowExt(1, 3, 1, 1, null);

        assertEquals(5f, context.toDevicePoint(5, 3).x, 0f);
    }
}
