package com.tencent.mttreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The txt and epub job of the MTTReader plug-in, from ReaderImplementor down to drawn pages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TxtEpubReaderTest {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    private static final String[] LINES = {
            "第一章 风起",
            "　　天色渐晚，城门外的大道上行人稀少，只有几辆马车缓缓驶过，车轮压过青石板发出沉闷的声响。",
            "　　少年站在城楼上，望着远方连绵的群山，心中默默盘算着明日的行程，他知道这一去不知何时才能归来。",
            "　　客栈的掌柜是个和气的中年人，见他进门便笑着迎上来，问他要住几日，又吩咐伙计去烧热水。",
            "　　夜深了，窗外的风越来越大，吹得门板咯吱作响，远处隐约传来几声犬吠，又很快归于寂静。",
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> callbacks = new CopyOnWriteArrayList<Object[]>();
    private ReaderImplementor reader;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        reader = new ReaderImplementor();
        File data = tmp.newFolder("data");
        reader.setLibsPath(tmp.getRoot().getPath(), data.getPath());
        root = new FrameLayout(RuntimeEnvironment.getApplication());
        reader.setRootView(root);
        Bundle size = new Bundle();
        size.putInt("Width", WIDTH);
        size.putInt("Height", HEIGHT);
        reader.doAction(3, size, null);
        reader.setListener(new IReaderCallbackListener() {
            @Override
            public void callbackAction(int action, Object arg, Object result) {
                callbacks.add(new Object[]{action, arg, result});
            }

            @Override
            public void notifyScrollThumbRatio(float ratio) {
            }

            @Override
            public void onSingleTap(int type, int pos) {
            }

            @Override
            public void onScrollBegin(float pos) {
            }

            @Override
            public void onScroll(float pos) {
            }

            @Override
            public void onScrollEnd(float pos) {
            }

            @Override
            public void onScaleBegin(float x) {
            }

            @Override
            public void onScaleEnd(float x) {
            }

            @Override
            public void openBookFailed() {
            }
        });
    }

    @After
    public void tearDown() {
        reader.toFinish();
    }

    private File writeTxt(String name, String charset, int repeat) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < repeat; r++) {
            for (String line : LINES) {
                sb.append(line).append("\r\n");
            }
            sb.append("\r\n");
        }
        File file = tmp.newFile(name);
        Files.write(file.toPath(), sb.toString().getBytes(Charset.forName(charset)));
        return file;
    }

    /** The result of the first open callback (19), waiting for a background open if needed. */
    private Object openResult() throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] c : callbacks) {
                if ((Integer) c[0] == 19) {
                    return c[2];
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no open result");
    }

    /** Runs the UI thread until the condition holds (pages are split and painted on another thread). */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String pageText(LayoutState page) {
        StringBuilder sb = new StringBuilder();
        for (TextSegment ts : page.getSegments()) {
            sb.append(ts.owner.getText(ts.start, ts.end));
        }
        return sb.toString();
    }

    private Bitmap drawView() {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int darkPixels(Bitmap bitmap, int top, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 200) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void gbkTxtShowsItsTextPageByPage() throws Exception {
        File file = writeTxt("book.txt", "GBK", 20);
        reader.openBook(file.getPath(), "txt");
        assertEquals(0, openResult());

        ReaderController core = reader.readerCore;
        Chapter chapter = core.getChapter(1);
        assertTrue("several pages", chapter.pages.size() > 2);

        // Pages follow each other with nothing lost or repeated, and every line stays inside the
        // content area.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < chapter.pages.size(); i++) {
            LayoutState page = chapter.pages.get(i);
            if (i > 0) {
                assertEquals(chapter.pages.get(i - 1).getTail(), page.getHead());
            }
            for (TextSegment ts : page.getSegments()) {
                assertTrue(ts.baseline + ts.height <= core.contentRect.bottom);
            }
            shown.append(pageText(page));
        }
        StringBuilder expected = new StringBuilder();
        for (int r = 0; r < 20; r++) {
            for (String line : LINES) {
                expected.append(line);
            }
        }
        assertEquals(expected.toString(), shown.toString());
        assertEquals(chapter.getParagraphCount(), chapter.pages.lastElement().getTail().paraId);

        // The first page is drawn; turning shows the second one and tells the host.
        Bitmap first = drawView();
        assertTrue(darkPixels(first, core.contentRect.top, core.contentRect.bottom) > 50);
        final ReaderPageView view = (ReaderPageView) core.readerView;
        final Position second = chapter.pages.get(1).getHead();
        view.nextPage(true);
        idleUntil(() -> second.equals(view.getCurrPos()));
        Bundle changed = null;
        for (Object[] c : callbacks) {
            if ((Integer) c[0] == 6) {
                changed = (Bundle) c[1];
            }
        }
        assertEquals(2, changed.getInt("PageId"));
        assertEquals(chapter.pages.size(), changed.getInt("PageCount"));
        assertFalse(first.sameAs(drawView()));
    }

    @Test
    public void utf8TxtOpensInItsOwnEncodingAtItsStart() throws Exception {
        reader.openBook(writeTxt("first.txt", "GBK", 20).getPath(), "txt");
        assertEquals(0, openResult());
        final ReaderPageView view = (ReaderPageView) reader.readerCore.readerView;
        view.nextPage(true);
        idleUntil(() -> view.getCurrPos().offset > 0 || view.getCurrPos().paraId > 0);

        // A second book opened in the same reader starts at its own first page.
        callbacks.clear();
        reader.openBook(writeTxt("book.txt", "UTF-8", 6).getPath(), "txt");
        assertEquals(0, openResult());
        Chapter chapter = reader.readerCore.getChapter(1);
        assertEquals(LINES[0], pageText(chapter.pages.get(0)).substring(0, LINES[0].length()));
        assertEquals(new Position(1, 0, 0), reader.readerCore.readerView.getCurrPos());
    }

    private File writeEpub(String name, boolean withContainer) throws Exception {
        File file = tmp.newFile(name);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "mimetype", "application/epub+zip");
        if (withContainer) {
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
        }
        // The manifest lists the chapters in another order than the spine.
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" version=\"2.0\"><metadata>"
                + "<dc:title>Two Tales</dc:title><dc:creator>A. Writer</dc:creator></metadata><manifest>"
                + "<item id=\"b\" href=\"text/b.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"a\" href=\"text/a.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "</manifest><spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>");
        put(zip, "OEBPS/text/a.xhtml", "<html><head><title>x</title></head><body><h1>One</h1>"
                + "<p>The first tale begins &amp; ends here.</p></body></html>");
        put(zip, "OEBPS/text/b.xhtml", "<html><body><h1>Two</h1><p>The second tale.</p><p>Its end.</p>"
                + "<p><img src=\"../images/dot.png\"/></p></body></html>");
        Bitmap dot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        zip.putNextEntry(new ZipEntry("OEBPS/images/dot.png"));
        zip.write(png.toByteArray());
        zip.closeEntry();
        zip.close();
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void epubChaptersFollowTheSpine() throws Exception {
        reader.openBook(writeEpub("tales.epub", true).getPath(), "epub");
        assertEquals(0, openResult());
        final ReaderController core = reader.readerCore;
        idleUntil(() -> core.getChapter(2).splitFinished);
        assertEquals("Two Tales", core.getTitle());
        assertEquals("A. Writer", core.getAuthor());
        assertEquals("One", core.getChapter(1).title);
        assertEquals("Two", core.getChapter(2).title);
        assertEquals("OneThe first tale begins & ends here.", pageText(core.getChapter(1).pages.get(0)));
        assertEquals("TwoThe second tale.Its end.", pageText(core.getChapter(2).pages.get(0)));
        // The picture takes a page of its own, at its size.
        TextSegment picture = core.getChapter(2).pages.get(1).getSegments()[0];
        assertTrue(picture.owner.getElements()[0] instanceof com.tencent.mttreader.c0.ImageElement);
        assertEquals(30f, picture.top, 0.01f);
        assertTrue(darkPixels(drawView(), core.contentRect.top, core.contentRect.bottom) > 20);
    }

    /** An unpacked book whose every entry is DESede-encrypted with key (action 45 opens it). */
    private File writeEncryptedBook(String key) throws Exception {
        File dir = tmp.newFolder("encrypted");
        byte[] keyBytes = java.util.Arrays.copyOf(key.getBytes("UTF-8"), 24);
        String[][] entries = {
                {"META-INF/container.xml", "<?xml version=\"1.0\"?><container><rootfiles>"
                        + "<rootfile full-path=\"content.opf\"/></rootfiles></container>"},
                {"content.opf", "<?xml version=\"1.0\"?><package><metadata><title>Sealed</title></metadata>"
                        + "<manifest><item id=\"c\" href=\"c.xhtml\"/></manifest><spine><itemref idref=\"c\"/>"
                        + "</spine></package>"},
                {"c.xhtml", "<html><body><p>Only with the key.</p></body></html>"}};
        for (String[] entry : entries) {
            File f = new File(dir, entry[0]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), com.tencent.mttreader.d0.a.k.EpubContainer.desCipher(keyBytes,
                    entry[1].getBytes("UTF-8"), javax.crypto.Cipher.ENCRYPT_MODE));
        }
        return dir;
    }

    @Test
    public void encryptedBookOpensOnlyWithItsKey() throws Exception {
        File dir = writeEncryptedBook("a-book-key");
        Bundle open = new Bundle();
        open.putString("Path", dir.getPath());
        open.putInt("SpineId", 1);
        open.putString("EncryptKey", "wrong-key");
        reader.doAction(45, open, null);
        assertNotEquals(0, openResult());
        for (Object[] c : callbacks) {
            assertFalse("no success after a failed open", (Integer) c[0] == 19 && Integer.valueOf(0).equals(c[2]));
        }

        callbacks.clear();
        open.putString("EncryptKey", "a-book-key");
        reader.doAction(45, open, null);
        assertEquals(0, openResult());
        assertEquals("Only with the key.", pageText(reader.readerCore.getChapter(1).pages.get(0)));
    }

    @Test
    public void encryptedBookDrawsOffScreenWithItsKey() throws Exception {
        Bundle open = new Bundle();
        open.putString("Path", writeEncryptedBook("a-book-key").getPath());
        open.putInt("SpineId", 1);
        open.putString("EncryptKey", "a-book-key");
        reader.doAction(45, open, null);
        assertEquals(0, openResult());

        // The page picture is drawn by a second core on the same book, which needs the key too.
        Bundle size = new Bundle();
        size.putInt("Width", WIDTH);
        size.putInt("Height", HEIGHT);
        Bitmap page = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        reader.drawPageBitmap(size, page);
        assertTrue(darkPixels(page, 0, HEIGHT) > 20);
    }

    @Test
    public void brokenEpubReportsAnOpenError() throws Exception {
        File notZip = tmp.newFile("broken.epub");
        Files.write(notZip.toPath(), "not a zip".getBytes("UTF-8"));
        reader.openBook(notZip.getPath(), "epub");
        assertNotEquals(0, openResult());

        callbacks.clear();
        reader.openBook(writeEpub("nocontainer.epub", false).getPath(), "epub");
        assertNotEquals(0, openResult());
    }

    @Test
    public void linesBreakOnlyWhereAllowed() {
        byte[] breaks = new byte[11];
        LineBreakers.getInstance().computeLineBreaks("ab cd，（ef".toCharArray(), 0, 9, breaks);
        // Inside a word and before a closing mark the line is kept; an opening mark never ends a
        // line; the last character always allows a break.
        assertArrayEquals(new byte[]{2, 0, 0, 2, 2, 0, 2, 2, 0, 0, 0}, breaks);
    }
}
