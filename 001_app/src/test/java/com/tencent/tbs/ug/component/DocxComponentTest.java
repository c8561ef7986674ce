package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tbs.reader.ITbsReaderCallback;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A word document opened the way the host does it: entry → ComponentReader → DocxReader → its engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocxComponentTest {

    private Activity activity;

    private FrameLayout content;

    private final List<Object[]> callbacks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        settle();
    }

    private void open(String sample, String ext) throws Exception {
        File installDir = activity.getDir("component", 0);
        File optimizedDir = new File(installDir, "oat");
        optimizedDir.mkdirs();
        Map<String, Object> options = new HashMap<>();
        options.put("callerContext", activity);
        options.put("installationDirectory", installDir);
        options.put("optimizedDirectory", optimizedDir);
        options.put("resourcesContext", new ContextWrapper(activity));
        TbsReaderEntry entry = new TbsReaderEntry(options);
        entry.initRuntimeEnvironment();
        assertTrue(entry.isSupportExt(1, ext));
        ComponentReader reader = (ComponentReader) entry.createTbsReader(activity, 1,
                (ITbsReaderCallback) (action, args, result) -> callbacks.add(new Object[] {action, args, result}));
        File file = new File(activity.getFilesDir(), sample);
        try (InputStream in = getClass().getResourceAsStream("/reader/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("fileExt", ext);
        bundle.putString("tempPath", activity.getExternalFilesDir("temp").getPath());
        bundle.putInt("set_content_view_height", content.getHeight());
        assertEquals(CallbackHolder.OPEN_OK, reader.openFile(activity, bundle, content));
        settle();
    }

    private Bitmap settle() {
        Bitmap screen = null;
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int w = decor.getResources().getDisplayMetrics().widthPixels;
            int h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
        }
        return screen;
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

        long now = SystemClock.uptimeMillis();
        float x = content.getWidth() * 0.9f;
        float y = content.getHeight() * 0.5f;
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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
