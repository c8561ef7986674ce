package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Zalratec.annotation.AnnoShape;
import com.Zalratec.annotation.AnnotationView;
import com.tencent.mtt.external.reader.overlay.PdfReaderView;
import com.tencent.mtt.external.reader.overlay.ReaderComponent;
import com.tencent.mtt.external.reader.overlay.ReaderViewFactory;
import com.tencent.mtt.external.reader.overlay.ReaderWebView;
import com.tencent.tbs.reader.ITbsReaderCallback;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import pdfium.ShadowPDFium;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Files opened the way the host does it, each through the overlay view ReaderViewFactory picks for
 * its extension: pdf (PdfReaderView), chm and doc (CyvoFenView's web view), epub, txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi",
        shadows = ShadowPDFium.class)
public class ReaderViewsTest {

    private Activity activity;

    private FrameLayout content;

    private TbsReaderEntry entry;

    private final List<Object[]> callbacks = new CopyOnWriteArrayList<>();

    /** The overlay views the factory made, last one last. */
    private final List<ReaderComponent> views = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        ReaderViewFactory.setInstance(new ReaderViewFactory() {
            @Override
            public ReaderComponent createReaderByExt(Context context, String ext) {
                ReaderComponent view = super.createReaderByExt(context, ext);
                views.add(view);
                return view;
            }
        });
        File installDir = activity.getDir("component", 0);
        File optimizedDir = new File(installDir, "oat");
        optimizedDir.mkdirs();
        Map<String, Object> options = new HashMap<>();
        options.put("callerContext", activity);
        options.put("installationDirectory", installDir);
        options.put("optimizedDirectory", optimizedDir);
        options.put("resourcesContext", new ContextWrapper(activity));
        entry = new TbsReaderEntry(options);
        entry.initRuntimeEnvironment();
        step();
    }

    @After
    public void tearDown() {
        ReaderViewFactory.clearInstance();
    }

    private int open(String sample) throws Exception {
        return open(sample, sample.substring(sample.lastIndexOf('.') + 1));
    }

    private int open(String sample, String ext) throws Exception {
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
        int result = reader.openFile(activity, bundle, content);
        step();
        return result;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }

    /** The last callback of action, once one arrives, or null after ten seconds. */
    private Object[] awaitCallback(int action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (int j = callbacks.size() - 1; j >= 0; j--) {
                if ((Integer) callbacks.get(j)[0] == action) {
                    return callbacks.get(j);
                }
            }
            step();
            Thread.sleep(20);
        }
        return null;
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

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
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
        touch(annotations, MotionEvent.ACTION_DOWN, 90, 530);
        touch(annotations, MotionEvent.ACTION_MOVE, 180, 620);
        touch(annotations, MotionEvent.ACTION_UP, 180, 620);
        AnnoShape drawn = annotations.getAnno();
        assertEquals(1, drawn.getPageIndex());
        assertEquals(100f, drawn.getAnnotation().o().left, 0.01f);
        assertEquals(20f, drawn.getAnnotation().o().top, 0.01f);
        assertEquals(120f, drawn.getAnnotation().o().bottom, 0.01f);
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
            step();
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
