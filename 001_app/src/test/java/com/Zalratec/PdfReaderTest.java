package com.Zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.Zalratec.annotation.AnnotationView;
import com.tencent.pdfium.PDFium;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pdfium.ShadowPDFium;

/** The pdf job: the text search finds is drawn on its page where the search says it is. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class, shadows = ShadowPDFium.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void foundTextIsDrawnWhereItWasFound() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("sample", ".pdf");
        try (InputStream in = getClass().getResourceAsStream("/reader/sample.pdf")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PDFium pdfium = new PDFium();
        PdfScrollView pages = new PdfScrollView(context, pdfium, pdfium.openDocument(file.getPath(), ""));
        pages.layout(0, 0, 360, 1000);
        List<Message> events = new ArrayList<>();
        PdfReader reader = new PdfReader(pages, new AnnotationView(context, new PdfEngine()),
                new Handler(Looper.getMainLooper(), message -> events.add(Message.obtain(message))));

        reader.search("two");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PdfReader.EVENT_FIND_FINISHED, events.get(0).what);
        assertEquals(1, events.get(0).arg1);
        Rect box = ((List<List<Rect>>) events.get(0).obj).get(1).get(0);

        Bitmap screen = Bitmap.createBitmap(360, 1000, Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(screen));
        PointF from = pages.pageToView(1, box.left, box.top);
        PointF to = pages.pageToView(1, box.right, box.bottom);
        int dark = 0;
        for (int x = (int) from.x; x < to.x; x++) {
            for (int y = (int) from.y; y < to.y; y++) {
                dark += Color.luminance(screen.getPixel(x, y)) < 0.5f ? 1 : 0;
            }
        }
        assertTrue("text drawn in " + box, dark > 20);
    }

    @Test
    public void dragStopsAtTheFirstPageAndAtTheLastPageOnTop() {
        // 360 px wide: page 1 (300 x 400 units) is 480 px high, page 2 (400 x 300) starts at 512.
        PdfScrollView pages = new PdfScrollView(RuntimeEnvironment.getApplication(), new float[]{300, 400}, new float[]{400, 300});
        pages.layout(0, 0, 360, 1000);
        drag(pages, 900, 100);
        drag(pages, 900, 100);
        assertEquals(16f, pages.getPageTop(1), 0.5f);
        drag(pages, 100, 900);
        drag(pages, 100, 900);
        assertEquals(0, pages.getScrollY());
    }

    private static void drag(PdfScrollView view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, toY, toY};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + 10 * i, actions[i], 180, ys[i], 0);
            view.onTouchEvent(event);
            event.recycle();
        }
    }
}
