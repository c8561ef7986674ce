package app.text.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.docx.render.shape.Anchor;
import app.docx.render.shape.LayoutBox;
import app.graphics.PageCanvas;
import breaking.DocumentContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A paragraph broken into lines by TextLayout through TextBlock, TextLine and RunSpan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayoutTest {

    /** A plain area: one slot per band, its whole width free; lines end at the box's bottom when asked. */
    private static Anchor plainArea(final boolean toBoxBottom) {
        return new Anchor() {
            @Override
            public TextLine[] layoutLines(LayoutBox box, Object excluding) {
                TextLine[] lines = super.layoutLines(box, excluding);
                for (TextLine line : lines) {
                    line.setCursor(null);
                    if (toBoxBottom) {
                        line.bottom = box.bottom;
                    }
                }
                return lines;
            }
        };
    }

    @Test
    public void aParagraphWiderThanItsBoxBreaksIntoLines() {
        Anchor area = plainArea(false);
        TextNode run = new TextNode("alpha beta gamma delta epsilon");
        final List<TextBlock> laidOut = new ArrayList<>();
        TextLayout layout = new TextLayout(new DocumentContext());
        layout.setCallback(new LayoutCallback() {
            @Override
            public void onLineLayouted(int id, TextBlock line, LineBounds bounds) {
                laidOut.add(line);
            }
        });
        layout.setContent(Collections.singletonList(run), new ParagraphProperties(), 0f, false);
        LineBounds bounds = new LineBounds();
        assertTrue(layout.layout(area, new RectF(0, 0, 90, 1000), 0, 0, bounds));
        assertTrue("lines: " + laidOut.size(), laidOut.size() > 1);
        StringBuilder text = new StringBuilder();
        for (TextBlock line : laidOut) {
            text.append(line.getText());
        }
        // every character is laid out once, in order
        assertEquals("alpha beta gamma delta epsilon", text.toString());
        assertTrue(bounds.y > 0);
    }

    @Test
    public void anIndentWiderThanANarrowBoxStillPlacesTheCharacter() {
        Anchor area = plainArea(true);
        TextNode run = new TextNode("W");
        TextBlock block = new TextBlock();
        // a first-line indent of 30 in a box 20 wide: indent plus the character never fits
        block.setIndent(30f);
        block.placeChar(run, 0, 8f, area, new ParagraphProperties(), 0f, 20f, 0f);
        assertEquals("W", block.getText());
    }

    // A bordered run with letter spacing is drawn character by character; its box is drawn once:
    // one left and one right edge, top and bottom from the run's start.
    @Test
    public void aSpacedBorderedRunDrawsItsBoxOnce() {
        Anchor area = plainArea(true);
        TextNode run = new TextNode("abc");
        run.style.format.border = new RowFilter();
        run.style.format.spacing = 2f;
        run.setPaint(new TextPaint());
        TextBlock block = new TextBlock();
        for (int i = 0; i < 3; i++) {
            block.placeChar(run, i, 8f, area, new ParagraphProperties(), 0f, 200f, 0f);
        }
        final List<float[]> lines = new ArrayList<>();
        PageCanvas canvas = new PageCanvas(null) {
            @Override
            public void drawLine(float sx, float sy, float ex, float ey, Paint paint) {
                lines.add(new float[] {sx, sy, ex, ey});
            }
        };
        canvas.setBitmap(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        TextBlock.LineDrawParams params = new TextBlock.LineDrawParams();
        params.context = new ParagraphProperties();
        params.autoWrap = true;
        block.lines[0].layoutAndDraw(canvas, params);
        assertEquals(4, lines.size());
        assertEquals(lines.get(0)[0], lines.get(1)[0], 0f);
    }
}
