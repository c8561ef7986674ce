package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import com.hfdocument.pptxreader.txtext.TextBody;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import text.table.TxSlideSpShape;

/**
 * Slides opened the way the host opens a file behind the licence check: entry -> createTbsReader -> ComponentReader ->
 * PptxReaderWrapper -> PptReader (.ppt, HSLF) or PptxReader (.pptx, XSLF). Each sample has two
 * slides: a title, a text box and a shape (a blue ellipse, then a red rectangle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideReaderTest extends ReaderTestBase {

    private static final int BLUE = 0xFF4F81BD;

    private static final int RED = 0xFFC0504D;

    private static final int OPEN_FAILED = -9;

    private static final int PASSWORD_REQUIRED = -18;

    private int open(File file, String ext) {
        int result = open(file, ext, content);
        settle();
        return result;
    }

    @Override
    protected void onCallback(Integer action, Object args, Object result) {
        // the host can ask for a password (the wrapper's 312 question)
        if (action == 312 && result instanceof Bundle) {
            ((Bundle) result).putBoolean("encrypt_support", true);
        }
        super.onCallback(action, args, result);
    }

    private void settle() {
        settle(20, false);
    }

    private int shownPage() {
        return ((Bundle) lastCallback(5048)[1]).getInt("cur_page");
    }

    /** Pixels of the screen in exactly this colour. */
    private int pixelsOf(int color) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            if (pixel == color) {
                count++;
            }
        }
        return count;
    }

    private void tap(float xFraction) {
        tap(content, content.getWidth() * xFraction, content.getHeight() * 0.5f);
        settle();
    }

    private void assertOpened(String realType) {
        Object[] opened = lastCallback(19);
        assertNotNull(opened);
        assertEquals(0, opened[2]);
        assertEquals(realType, ((Bundle) opened[1]).getString("realtype"));
        assertEquals(2, ((Bundle) opened[1]).getInt("page_count"));
    }

    @Test
    public void pptxShowsOneSlideAPageAndTurns() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open(sample("sample.pptx", "sample.pptx"), "pptx"));

        assertOpened("pptx");
        assertEquals(1, shownPage());
        assertTrue(pixelsOf(BLUE) > 1000);
        assertEquals(0, pixelsOf(RED));

        tap(0.9f);
        assertEquals(2, shownPage());
        assertTrue(pixelsOf(RED) > 1000);
        assertEquals(0, pixelsOf(BLUE));

        tap(0.9f);
        assertEquals(2, shownPage());
        tap(0.1f);
        assertEquals(1, shownPage());
    }

    @Test
    public void pptOpensThroughTheLegacyEngine() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open(sample("sample.ppt", "sample.ppt"), "ppt"));

        assertOpened("ppt");
        assertEquals(1, shownPage());
        assertTrue(pixelsOf(BLUE) > 1000);
    }

    @Test
    public void pptNamedPptxIsCheckedThenOpenedByTheLegacyEngine() throws Exception {
        open(sample("sample.ppt", "renamed.pptx"), "pptx");

        assertNotNull(awaitCallback(5048));
        assertOpened("ppt");
    }

    @Test
    public void brokenPptxEndsInOpenFailure() throws Exception {
        File file = sample("sample.pptx", "broken.pptx");
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 1000);
        Files.write(file.toPath(), head);

        open(file, "pptx");

        Object[] failed = lastCallback(19);
        assertEquals(OPEN_FAILED, failed[2]);
        assertTrue(((Bundle) lastCallback(210)[1]).getString("errmsg").startsWith("open:"));
        assertEquals(null, lastCallback(5048));
    }

    @Test
    public void fileOfNeitherFormatEndsInOpenFailure() throws Exception {
        File file = new File(activity.getFilesDir(), "notes.ppt");
        Files.write(file.toPath(), "plain text, not a slide show".getBytes("UTF-8"));

        open(file, "ppt");

        assertEquals(OPEN_FAILED, lastCallback(19)[2]);
        assertTrue(((Bundle) lastCallback(210)[1]).getString("errmsg").contains("head=706c61696e"));
    }

    /** An OOXML package encrypted with password, in a compound file. */
    private File encryptedSample(String name, String password) throws Exception {
        File plain = sample("sample.pptx", "plain.pptx");
        File file = new File(activity.getFilesDir(), name);
        POIFSFileSystem fs = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
        encryptor.confirmPassword(password);
        try (OutputStream os = encryptor.getDataStream(fs)) {
            Files.copy(plain.toPath(), os);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            fs.writeFilesystem(out);
        }
        return file;
    }

    @Test
    public void encryptedPptxAsksForThePasswordAndOpensWithIt() throws Exception {
        open(encryptedSample("locked.pptx", "secret"), "pptx");
        assertEquals(PASSWORD_REQUIRED, awaitCallback(19)[2]);
        Bundle wrong = new Bundle();
        wrong.putString("pwd", "guess");
        reader.doCommand(309, wrong, new Bundle());
        assertFalse(((Bundle) awaitCallback(220)[1]).getBoolean("validpass"));

        callbacks.clear();
        Bundle right = new Bundle();
        right.putString("pwd", "secret");
        reader.doCommand(309, right, new Bundle());
        assertTrue(((Bundle) awaitCallback(220)[1]).getBoolean("validpass"));
        assertNotNull(awaitCallback(5048));
        assertOpened("encrypted");
        assertTrue(pixelsOf(BLUE) > 1000);
    }

    @Test
    public void encryptedPackageNamedPptIsHandedBackForThePassword() throws Exception {
        open(encryptedSample("locked.ppt", "secret"), "ppt");

        Object[] status = awaitCallback(19);
        assertEquals(PASSWORD_REQUIRED, status[2]);
        assertEquals("encrypted", ((Bundle) status[1]).getString("realtype"));
        assertNotNull(lastCallback(312));
    }

    @Test
    public void aShapesTextAlignmentPlacesItsLinesAndKeepsItsLayer() {
        TxSlideSpShape shape = new TxSlideSpShape(false, null);
        shape.setLayer(0);
        TextBody body = new TextBody();
        TextBody.Paragraph paragraph = new TextBody.Paragraph();
        paragraph.runs.add(new TextBody.Run("ab"));
        body.paragraphs.add(paragraph);
        shape.setTextBody(body);

        shape.setTextAlign(TextBody.ALIGN_RIGHT);
        body.layout(new RectF(0, 0, 500, 100), 0);

        assertEquals(0, shape.getLayer());
        assertEquals(500f, body.getRight(), 0.5f);
    }
}
