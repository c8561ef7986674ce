package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A word document edited through the component's actions, saved, and opened again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocxEditTest extends ReaderTestBase {

    private ComponentReader open(File file) {
        assertEquals(CallbackHolder.OPEN_OK, open(file, "docx", content));
        settle();
        return reader;
    }

    private File sample(String name) throws Exception {
        return sample(name, name);
    }

    private Bitmap settle() {
        return settle(10, true);
    }

    private static String mainPart(File docx) throws Exception {
        try (ZipFile zip = new ZipFile(docx); InputStream in = zip.getInputStream(zip.getEntry("word/document.xml"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The document's page view: the view that takes text input once editing is on. */
    private static View pageView(View view) {
        if (view.onCheckIsTextEditor()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = pageView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Object lastResult(int action) {
        return lastCallback(action)[2];
    }

    @Test
    public void textTypedAtTheCaretIsSavedAndShowsWhenOpenedAgain() throws Exception {
        File file = sample("sample.docx");
        ComponentReader reader = open(file);
        Bitmap before = settle();
        Bundle edit = new Bundle();
        edit.putBoolean("enableedit", true);
        reader.doCommand(316, edit, null);
        // a tap places the caret in the first paragraph (the page's top margin is a little over 40 px at
        // this width), the soft input's text goes in there
        View page = pageView(content);
        tap(page, 180, 50);
        InputConnection input = page.onCreateInputConnection(new EditorInfo());
        input.commitText("XYZ", 1);
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        settle();
        File saved = new File(activity.getFilesDir(), "edited.docx");
        Bundle save = new Bundle();
        save.putString("filePath", saved.getPath());
        reader.doCommand(605, save, null);

        Bundle result = (Bundle) lastResult(221);
        assertEquals("success", result.getString("saveresult"));
        String xml = mainPart(saved);
        // typed where the tap falls between the drawn glyphs (x=180 is the end of "po" in "point.", not
        // its share of the line), the delete key took the last character typed
        assertTrue(xml, xml.contains(">poXYint.</w:t>"));
        assertTrue(xml, xml.contains("Second paragraph in red italics, "));

        callbacks.clear();
        content.removeAllViews();
        open(saved);
        assertEquals(0, lastResult(19));
        assertFalse("the first paragraph shows the typed text", before.sameAs(settle()));
    }

    @Test
    public void aLongPressSelectsAndTheStyleEditFormatsTheSelection() throws Exception {
        File file = sample("sample.docx");
        ComponentReader reader = open(file);
        Bundle edit = new Bundle();
        edit.putBoolean("enableedit", true);
        reader.doCommand(316, edit, null);
        View page = pageView(content);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 70, 67, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 70, 67, 0));
        settle();
        Bundle bold = new Bundle();
        bold.putBoolean("bold", true);
        reader.doCommand(604, bold, null);
        settle();
        File saved = new File(activity.getFilesDir(), "styled.docx");
        Bundle save = new Bundle();
        save.putString("filePath", saved.getPath());
        reader.doCommand(605, save, null);

        // the word pressed long is the selection: it alone is bold, the runs after it are as they were
        String xml = mainPart(saved);
        assertTrue(xml, xml.contains("<w:rPr><w:b/><w:i/><w:color w:val=\"C00000\"/><w:sz w:val=\"20\"/></w:rPr>"
                + "<w:t xml:space=\"preserve\">Second</w:t>"));
        assertTrue(xml, xml.contains("<w:rPr><w:i/><w:color w:val=\"C00000\"/><w:sz w:val=\"20\"/></w:rPr>"
                + "<w:t xml:space=\"preserve\">paragraph</w:t>"));
    }
}
