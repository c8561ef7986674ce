package app.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;

import app.doc.section.DocxUnitUtils;
import app.doc.section.Limits;
import app.docx.render.shape.Bounds;
import app.editor.layout.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rules the document engines share: unit conversion, statistics, shape transforms, edit styles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedEngineRulesTest {

    @Test
    public void unitsConvertAtOneInch() {
        assertEquals(96f, DocxUnitUtils.twipsToPx(1440), 0.001f);
        assertEquals(96f, DocxUnitUtils.emuToPx(914400), 0.001f);
        assertEquals(96f, DocxUnitUtils.ptToPx(72), 0.001f);
        assertEquals(16f, DocxUnitUtils.halfPointToPixel(24), 0.001f);
        assertEquals(24, DocxUnitUtils.pxToHalfPt(16f));
        assertEquals(1440, DocxUnitUtils.floatToTwipsPx(96f));
        assertEquals(914400, DocxUnitUtils.twipToEmu(1440));
        assertEquals(0f, DocxUnitUtils.parseStringTwipsToPx("auto"), 0f);
        // COLORREF is 0x00BBGGRR
        assertEquals(0xFF123456, DocxUnitUtils.bgrToArgbValue(0x00563412));
        assertEquals(0, DocxUnitUtils.legacyPaletteColor(0));
        assertEquals(0xFFFFFF00, DocxUnitUtils.legacyPaletteColor(7));
    }

    @Test
    public void runStatisticsFillTheCharacterSlotsOnly() {
        int[] counts = DocxUnitUtils.integerPart("ab cd 中文");
        assertEquals(Limits.countSize, counts.length);
        assertEquals(6, counts[Limits.CHAR_COUNT]);
        assertEquals(4, counts[Limits.WORD_COUNT]);
        assertEquals(12, counts[Limits.BYTE_COUNT]);
        assertEquals(0, counts[Limits.drawingIndex]);
        assertEquals(0, counts[Limits.ROOT]);
        assertArrayEquals(new int[Limits.countSize], DocxUnitUtils.integerPart(null));
    }

    @Test
    public void boundsMoveTurnAndMirrorTheCanvas() {
        Bounds bounds = new Bounds();
        bounds.x = 10;
        bounds.y = 20;
        bounds.width = 100;
        bounds.height = 50;
        bounds.flipH = true;
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        bounds.applyTo(canvas);
        float[] pts = {0, 0, 100, 50};
        Matrix m = canvas.getMatrix();
        m.mapPoints(pts);
        // mirrored: the box's left edge lands on its right
        assertArrayEquals(new float[]{110, 20, 10, 70}, pts, 0.01f);

        Bounds turned = new Bounds();
        turned.width = 100;
        turned.height = 100;
        turned.rotation = 90 * 60000;
        Canvas c2 = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        turned.applyTo(c2);
        float[] corner = {0, 0};
        c2.getMatrix().mapPoints(corner);
        // a quarter turn about the centre takes the top-left corner to the top-right
        assertArrayEquals(new float[]{100, 0}, corner, 0.01f);
    }

    @Test
    public void editStylesKeepOwnKeysAndFillTheRest() {
        Bundle edit = new Bundle();
        edit.putString("edit_action_type", "edit_set_style");
        edit.putBoolean("bold", true);
        edit.putFloat("size", 32f);
        TextStyle picked = new TextStyle();
        picked.applyBundle(edit);
        assertEquals("edit_set_style", picked.getExtras().getString("edit_action_type"));

        TextStyle current = new TextStyle();
        current.setBold(false);
        current.setItalic(true);
        current.setColor(0xFF0000FF);

        TextStyle merged = new TextStyle(picked);
        merged.applyFrom(current);
        assertTrue(merged.isBold());
        assertTrue(merged.isItalic());
        assertEquals(Float.valueOf(32f), merged.getFontSize());
        assertEquals(Integer.valueOf(0xFF0000FF), merged.getColor());
        assertTrue(merged.getBase() == picked);

        // unset keys resolve to the caller's value
        assertEquals(12f, current.resolveSize(12f), 0f);
        assertEquals(Integer.valueOf(5), current.resolveHighlight(5));
        assertEquals(Integer.valueOf(0xFF0000FF), current.resolveColor(7));
        assertNull(new TextStyle(null).getBase());

        assertFalse(TextStyle.sameAs(picked, merged));
        assertTrue(TextStyle.sameAs(merged, new TextStyle(merged)));
    }
}
