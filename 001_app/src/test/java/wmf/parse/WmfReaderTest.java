package wmf.parse;

import static org.junit.Assert.assertEquals;

import app.office.wmf.model.gdi.DibTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** An enhanced metafile played into a bitmap: a red brush selected, a rectangle filled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WmfReaderTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void ints(int... values) {
        for (int v : values) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }
    }

    @Test
    public void playsRecordsIntoTheBitmap() throws Exception {
        // EMR_HEADER: bounds 0..99 px, empty frame, signature, version, size, 6 records, 2 handles
        ints(1, 88, 0, 0, 99, 99, 0, 0, 0, 0, 0x464D4520, 0x10000, 200, 6, 2, 0, 0, 0, 1000, 1000, 264, 264);
        ints(39, 24, 1, 0, 0x000000FF, 0); // EMR_CREATEBRUSHINDIRECT: handle 1, solid red
        ints(37, 12, 1); // EMR_SELECTOBJECT the brush
        ints(37, 12, 0x80000008); // EMR_SELECTOBJECT NULL_PEN
        ints(43, 24, 0, 0, 50, 100); // EMR_RECTANGLE over the left half
        ints(14, 20, 0, 16, 20); // EMR_EOF
        DibTarget target = new DibTarget(100, 100);
        new WmfReader().read(new ByteArrayInputStream(out.toByteArray()), target);
        assertEquals(0xFFFF0000, target.getBitmap().getPixel(25, 50));
        assertEquals(0, target.getBitmap().getPixel(75, 50));
    }

    @Test
    public void aRecordOfAnotherTypeIsPassedOver() throws Exception {
        ints(1, 88, 0, 0, 99, 99, 0, 0, 0, 0, 0x464D4520, 0x10000, 212, 7, 2, 0, 0, 0, 1000, 1000, 264, 264);
        ints(39, 24, 1, 0, 0x000000FF, 0);
        ints(37, 12, 1);
        ints(37, 12, 0x80000008);
        ints(200, 12, 0); // a record type the player does not draw
        ints(43, 24, 0, 0, 50, 100);
        ints(14, 20, 0, 16, 20);
        DibTarget target = new DibTarget(100, 100);
        new WmfReader().read(new ByteArrayInputStream(out.toByteArray()), target);
        assertEquals(0xFFFF0000, target.getBitmap().getPixel(25, 50));
    }
}
