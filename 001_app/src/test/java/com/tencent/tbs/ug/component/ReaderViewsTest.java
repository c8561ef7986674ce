package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Zalratec.PdfScrollView;
import com.Zalratec.annotation.AnnoShape;
import com.Zalratec.annotation.AnnotationView;
import com.tencent.mtt.external.reader.overlay.PdfReaderView;
import com.tencent.mtt.external.reader.overlay.ReaderComponent;
import com.tencent.mtt.external.reader.overlay.ReaderViewFactory;
import com.tencent.mtt.external.reader.overlay.ReaderWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pdfium.ShadowPDFium;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Files opened the way the host does it behind the licence check, each through the overlay view ReaderViewFactory picks for
 * its extension: pdf (PdfReaderView), chm and doc (CyvoFenView's web view), epub, txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi",
        shadows = ShadowPDFium.class)
public class ReaderViewsTest extends ReaderTestBase {

    /** The overlay views the factory made, last one last. */
    private final List<ReaderComponent> views = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ReaderViewFactory.setInstance(new ReaderViewFactory() {
            @Override
            public ReaderComponent createReaderByExt(Context context, String ext) {
                ReaderComponent view = super.createReaderByExt(context, ext);
                views.add(view);
                return view;
            }
        });
    }

    @After
    public void tearDown() {
        ReaderViewFactory.clearInstance();
    }

    private int open(String sample) throws Exception {
        return open(sample, sample.substring(sample.lastIndexOf('.') + 1));
    }

    private int open(String sample, String ext) throws Exception {
        int result = open(sample(sample, sample), ext, content);
        settle(1, false);
        return result;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pdfOpensWithItsPageCountAndTakesAnAnnotationInPageCoordinates() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.pdf"));
        assertEquals(0, awaitCallback(19)[2]);
        assertEquals(2, ((Bundle) awaitCallback(5048)[1]).getInt("page_count"));

        // 360 px wide: page 1 (300 x 400 points) is 480 px high from 16; page 2 (400 x 300) starts at 512,
        // 0.9 px a point.
        PdfReaderView view = (PdfReaderView) views.get(0);
        AnnotationView annotations = find(content, AnnotationView.class);
        assertTrue(annotations == view.getAnnotationView());
        view.getReader().setAnnotationMode(true);
        annotations.setAnnoMode(5);
        long now = SystemClock.uptimeMillis();
        touch(annotations, MotionEvent.ACTION_DOWN, now, 90, 530);
        touch(annotations, MotionEvent.ACTION_MOVE, now, 180, 620);
        touch(annotations, MotionEvent.ACTION_UP, now, 180, 620);
        AnnoShape drawn = annotations.getAnno();
        assertEquals(1, drawn.getPageIndex());
        assertEquals(100f, drawn.getAnnotation().getRect().left, 0.01f);
        assertEquals(20f, drawn.getAnnotation().getRect().top, 0.01f);
        assertEquals(120f, drawn.getAnnotation().getRect().bottom, 0.01f);

        // Outside annotation mode a drag up by page 1 and its gap (496 px) brings page 2 to the top.
        view.getReader().setAnnotationMode(false);
        now = SystemClock.uptimeMillis();
        touch(content, MotionEvent.ACTION_DOWN, now, 300, 600);
        touch(content, MotionEvent.ACTION_MOVE, now, 300, 104);
        touch(content, MotionEvent.ACTION_UP, now, 300, 104);
        assertEquals(16f, find(content, PdfScrollView.class).getPageTop(1), 0.5f);
    }

    @Test
    public void fileThatIsNoPdfReportsAnOpenError() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.epub", "pdf"));
        assertEquals(PdfReaderView.OPEN_FAILED, awaitCallback(19)[2]);
        assertNull(find(content, AnnotationView.class));
    }

    /** The page the overlay's web view loaded, once it loads one, as a local file. */
    private File awaitPage() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ReaderWebView web = find(content, ReaderWebView.class);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null) {
                assertTrue(url, url.startsWith("file://"));
                return new File(url.substring("file://".length()));
            }
            settle(1, false);
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void chmStartPageLoadsInTheWebView() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.chm"));
        File page = awaitPage();
        assertEquals("index.htm", page.getName());
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("stored uncompressed"));
        assertNotNull(awaitCallback(12));
    }

    @Test
    public void docPageLoadsInTheWebView() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.doc"));
        File page = awaitPage();
        assertEquals("docreader.html", page.getName());
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("Cell B"));
    }

    @Test
    public void emptyTxtEndsInTheEmptyFileError() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("empty.txt"));
        assertEquals(-2, awaitCallback(19)[2]);
    }

    @Test
    public void epubOpenReportsItsChapterCount() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.epub"));
        Object[] opened = awaitCallback(19);
        assertEquals(0, opened[2]);
        assertEquals(2, ((Bundle) opened[1]).getInt("ChapterCount"));
    }

    @Test
    public void extensionNoViewTakesIsRefused() throws Exception {
        assertFalse(entry.isSupportExt(1, "xyz"));
        assertNull(ReaderViewFactory.getInstance().createReaderByExt(activity, "xyz"));
    }
}
