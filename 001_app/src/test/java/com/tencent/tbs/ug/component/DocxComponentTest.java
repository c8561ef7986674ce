package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A word document opened the way the host does it behind the licence check: entry → ComponentReader → DocxReader → its engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocxComponentTest extends ReaderTestBase {

    private void open(String sample, String ext) throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open(sample(sample, sample), ext, content));
        settle();
    }

    private Bitmap settle() {
        return settle(10, true);
    }

    /** The results of the open callbacks (19) so far. */
    private List<Object> openResults() {
        List<Object> results = new ArrayList<>();
        for (Object[] callback : callbacks) {
            if ((Integer) callback[0] == 19) {
                results.add(callback[2]);
            }
        }
        return results;
    }

    @Test
    public void docxShowsItsRunsInTheirStylesOnThePage() throws Exception {
        open("sample.docx", "docx");

        assertEquals(1, openResults().size());
        assertEquals(0, openResults().get(0));
        Bitmap screen = settle();
        int dark = 0;
        int red = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    dark++;
                } else if (Color.red(c) - Color.green(c) > 60 && Color.red(c) - Color.blue(c) > 60) {
                    red++;
                }
            }
        }
        assertTrue("black text drawn: " + dark, dark > 200);
        assertTrue("the red italic run drawn red: " + red, red > 20);
    }

    private static int darkPixels(Bitmap screen) {
        int dark = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void docxLongerThanAPageGoesOnOnPageTwo() throws Exception {
        open("multipage.docx", "docx");
        Bitmap first = settle();

        tap(content, content.getWidth() * 0.9f, content.getHeight() * 0.5f);
        Bitmap second = settle();

        assertTrue("text on page 2: " + darkPixels(second), darkPixels(second) > 200);
        assertFalse("page 2 is not page 1 again", first.sameAs(second));
    }

    @Test
    public void docxThatIsNoZipEndsInTheOpenFailure() throws Exception {
        open("not-a-zip.docx", "docx");

        List<Object> results = openResults();
        assertEquals(1, results.size());
        assertEquals(-9, results.get(0));
        assertFalse(results.contains(0));
    }

    @Test
    public void rtfShowsItsRunsAndTableOnThePage() throws Exception {
        open("sample.rtf", "rtf");

        assertEquals(1, openResults().size());
        assertEquals(0, openResults().get(0));
        Bitmap screen = settle();
        int redBottom = -1;
        int red = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) - Color.green(c) > 60 && Color.red(c) - Color.blue(c) > 60) {
                    red++;
                    redBottom = y;
                }
            }
        }
        assertTrue("the red large run drawn red: " + red, red > 20);
        assertTrue("black text drawn: " + darkPixels(screen), darkPixels(screen) > 50);
        // the table under the red paragraph: A1 and A2 make two lines of ink in its first column
        // (from the 1440 twips margin of the 11906 wide page), B1 and the SimSun cell stand beside
        // them in the second (from 1440 + 3000 twips)
        int firstColumn = content.getWidth() * 1440 / 11906;
        int secondColumn = content.getWidth() * 4440 / 11906 + 2;
        int end = content.getWidth() * 7440 / 11906;
        List<int[]> lines = new ArrayList<>();
        for (int y = redBottom + 1; y < screen.getHeight() / 2; y++) {
            boolean line = false;
            for (int x = firstColumn; x < end; x++) {
                int c = screen.getPixel(x, y);
                assertFalse("a table cell drawn red at " + x + "," + y,
                        Color.red(c) - Color.green(c) > 60 && Color.red(c) - Color.blue(c) > 60);
                line |= x < secondColumn - 4 && Color.red(c) < 160 && Color.green(c) < 160 && Color.blue(c) < 160;
            }
            if (line && (lines.isEmpty() || lines.get(lines.size() - 1)[1] < y - 1)) {
                lines.add(new int[] {y, y});
            } else if (line) {
                lines.get(lines.size() - 1)[1] = y;
            }
        }
        assertEquals("lines of text in the first column", 2, lines.size());
        for (int[] line : lines) {
            int ink = 0;
            for (int y = line[0] - 2; y <= line[1] + 2; y++) {
                for (int x = secondColumn; x < end; x++) {
                    int c = screen.getPixel(x, y);
                    if (Color.red(c) < 160 && Color.green(c) < 160 && Color.blue(c) < 160) {
                        ink++;
                    }
                }
            }
            assertTrue("text in the second column beside y " + line[0] + ": " + ink, ink > 3);
        }
    }
}
