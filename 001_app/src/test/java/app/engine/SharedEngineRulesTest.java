package app.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;

import app.doc.section.DocxUnitUtils;
import app.doc.section.Limits;
import app.docx.render.shape.Border;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.BorderSet;
import app.docx.render.shape.Bounds;
import app.editor.layout.CaretPosition;
import app.editor.layout.TextStyle;
import docx.model.io.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
        // 1440 twips, 914400 EMU and 72 pt are all one inch, which is 96 px.
        assertEquals(96f, DocxUnitUtils.twipsToPx(1440), 0.001f);
        assertEquals(96f, DocxUnitUtils.emuToPx(914400), 0.001f);
        assertEquals(96f, DocxUnitUtils.ptToPx(72), 0.001f);
        // 24 half points is 12 pt, which is 16 px; pxToHalfPt turns 16 px back into 24.
        assertEquals(16f, DocxUnitUtils.halfPointToPixel(24), 0.001f);
        assertEquals(24, DocxUnitUtils.pxToHalfPt(16f));
        assertEquals(1440, DocxUnitUtils.floatToTwipsPx(96f));
        // One twip is 635 EMU, so 1440 twips is 914400 EMU.
        assertEquals(914400, DocxUnitUtils.twipToEmu(1440));
        // A value that isn't a number, like "auto", gives 0 rather than an error.
        assertEquals(0f, DocxUnitUtils.parseStringTwipsToPx("auto"), 0f);
        // COLORREF is 0x00BBGGRR
        assertEquals(0xFF123456, DocxUnitUtils.bgrToArgbValue(0x00563412));
        // Palette index 0 gives 0, not opaque black.
        assertEquals(0, DocxUnitUtils.legacyPaletteColor(0));
        assertEquals(0xFFFFFF00, DocxUnitUtils.legacyPaletteColor(7));
    }

    @Test
    public void runStatisticsFillTheCharacterSlotsOnly() {
        // Six characters once the spaces are left out; four words, since each CJK character counts
        // as one; 12 is the string's UTF-8 byte length.
        int[] counts = DocxUnitUtils.integerPart("ab cd 中文");
        assertEquals(Limits.countSize, counts.length);
        assertEquals(6, counts[Limits.CHAR_COUNT]);
        assertEquals(4, counts[Limits.WORD_COUNT]);
        assertEquals(12, counts[Limits.BYTE_COUNT]);
        // Slots other than the character counts stay 0, and null input gives a zeroed array of the
        // full size.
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
        // flipH mirrors about the box's vertical centre: x 0 lands on 110 and x 100 on 10, while y
        // shifts by 20.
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
        // Rotation is in 60000ths of a degree, so this is 90 degrees.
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
        // Keys the style doesn't model are kept in its extras.
        assertEquals("edit_set_style", picked.getExtras().getString("edit_action_type"));

        TextStyle current = new TextStyle();
        current.setBold(false);
        current.setItalic(true);
        current.setColor(0xFF0000FF);

        // The copy keeps picked as its base; applyFrom fills only the keys still unset, so bold
        // stays true and italic and colour come from current.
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
        // With a colour set, the fallback of 7 is ignored.
        assertEquals(Integer.valueOf(0xFF0000FF), current.resolveColor(7));
        assertNull(new TextStyle(null).getBase());

        // The merge added italic and colour, so it no longer matches picked; a copy of it still
        // matches.
        assertFalse(TextStyle.sameAs(picked, merged));
        assertTrue(TextStyle.sameAs(merged, new TextStyle(merged)));
    }

    @Test
    public void caretChainsIntoTableCellsAndCopiesApart() {
        CaretPosition page = new CaretPosition();
        page.elementIndex = 2;
        page.bounds.set(10, 10, 11, 30);
        // a caret entering a table gets its own caret, chained to the page caret
        CaretPosition cell = new CaretPosition(page.nested);
        cell.parent = page.getSource();
        cell.offsetX = 40;
        cell.offsetY = 60;
        page.nested = cell;
        CaretPosition inner = new CaretPosition();
        inner.parent = cell;
        cell.nested = inner;
        // getSource walks the parents to the outermost caret, and getTarget follows nested to the
        // innermost.
        assertTrue(inner.getSource() == page);
        assertTrue(page.getTarget() == inner);
        PointF origin = new PointF();
        // The origin is the cell caret's own offset.
        cell.getOrigin(origin);
        assertEquals(40f, origin.x, 0f);
        assertEquals(60f, origin.y, 0f);

        // The copy's bounds and index change without touching page, while its nested chain still
        // reaches the same inner caret.
        CaretPosition moved = page.copy();
        moved.bounds.offset(5, 0);
        moved.elementIndex = 3;
        assertEquals(10f, page.bounds.left, 0f);
        assertEquals(2, page.elementIndex);
        assertTrue(moved.getTarget() == inner);

        page.valid = true;
        cell.valid = true;
        // invalidate clears valid down the whole nested chain.
        page.invalidate();
        assertFalse(page.valid || cell.valid || inner.valid);

        // The index becomes the item's position in the list; an item not found leaves it
        // unchanged.
        page.setContainer(Arrays.asList("a", "b", "c", "d"), "d");
        assertEquals(3, page.elementIndex);
        page.setContainer(Arrays.asList("a"), "z");
        assertEquals(3, page.elementIndex);

        page.elementIndex = -1;
        page.lineIndex = -2;
        // Negative indexes are clamped to 0.
        page.normalize();
        assertEquals(0, page.elementIndex);
        assertEquals(0, page.lineIndex);
        // reset sets the index back to -1 and drops the nested caret.
        page.reset();
        assertEquals(-1, page.index);
        assertNull(page.nested);
    }

    @Test
    public void tableBordersCascadeAndParagraphBordersSave() {
        BorderLine thin = new BorderLine();
        BorderLine thick = new BorderLine();
        thick.width = 4f;
        BorderSet cell = new BorderSet();
        cell.left = thin;
        BorderSet table = new BorderSet();
        table.left = thick;
        table.top = thick;
        BorderSet row = new BorderSet();
        row.bottom = thin;
        // the cell's own side stays, the table fills the rest, the row's side wins
        cell.inheritFrom(table);
        cell.overrideWith(row);
        assertTrue(cell.left == thin);
        assertTrue(cell.top == thick);
        assertTrue(cell.bottom == thin);
        assertNull(cell.right);

        // A line whose border has noFill counts as empty; a line with a width but no border
        // doesn't.
        BorderLine empty = new BorderLine();
        empty.border = new Border();
        empty.border.noFill = true;
        assertTrue(empty.isEmpty());
        assertFalse(thick.isEmpty());

        BorderSet para = new BorderSet();
        para.topLine = new BorderLine();
        para.topLine.width = 2f; // 1.5 pt
        para.topLine.lineType = BorderLine.LineStyle.dotted;
        para.topLine.border = new Border();
        para.topLine.border.color = 0xFF336699;
        para.bottom = new BorderLine();
        para.bottom.style = BorderLine.Style.none;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlWriter writer = new XmlWriter(out, false);
        // topLine is written as w:top; 2 px is 1.5 pt, which is sz 12 in eighths of a point. The
        // style none becomes "nil" with sz 6 and black, and the colour's alpha byte is dropped.
        para.writeXml(writer);
        // Finishing the writer flushes the output before its bytes are read.
        writer.finish();
        String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertEquals("<w:pBdr><w:top w:val=\"dotted\" w:sz=\"12\" w:space=\"0\" w:color=\"336699\"/>"
                + "<w:bottom w:val=\"nil\" w:sz=\"6\" w:space=\"0\" w:color=\"000000\"/></w:pBdr>", xml);
    }
}
