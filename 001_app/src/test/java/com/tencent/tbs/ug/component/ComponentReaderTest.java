package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.business.ui.FileReaderDialog;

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
import org.robolectric.shadows.ShadowDialog;

/** A file opened the way the host does it: entry → createTbsReader → ComponentReader → format reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentReaderTest {

    private Activity activity;

    private FrameLayout content;

    private final List<Object[]> callbacks = new ArrayList<>();

    private ComponentReader reader;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        settle();
    }

    private int open(String sample, String ext) throws Exception {
        return open(sample, ext, content);
    }

    private int open(String sample, String ext, FrameLayout layout) throws Exception {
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
        reader = (ComponentReader) entry.createTbsReader(activity, 1,
                (ITbsReaderCallback) (action, args, result) ->
                        callbacks.add(new Object[] {action, args, result}));

        File file = new File(activity.getFilesDir(), sample);
        try (InputStream in = getClass().getResourceAsStream("/reader/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("fileExt", ext);
        bundle.putString("tempPath", activity.getExternalFilesDir("temp").getPath());
        bundle.putInt("set_content_view_height", content.getHeight());
        int result = reader.openFile(activity, bundle, layout);
        settle();
        return result;
    }

    /** Runs the main looper on clock time, laying out and drawing the screen as a device would. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        decor.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    /** The reader's page number once it reaches expected, or after ten seconds (pages split on a thread). */
    private int awaitPosition(int expected) throws InterruptedException {
        for (int i = 0; i < 500 && position() != expected; i++) {
            step();
            Thread.sleep(20);
        }
        return position();
    }

    private int position() {
        Bundle out = new Bundle();
        reader.doCommand(8, null, out);
        return out.getInt("Position", -1);
    }

    private void tap(float xFraction) {
        long now = SystemClock.uptimeMillis();
        float x = content.getWidth() * xFraction;
        float y = content.getHeight() * 0.5f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        content.dispatchTouchEvent(down);
        content.dispatchTouchEvent(up);
    }

    @Test
    public void entrySequenceOpensTxtInCallersLayout() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample-utf8.txt", "txt"));

        Object[] first = callbacks.get(0);
        assertEquals(7000, first[0]);
        assertEquals(0, ((Bundle) first[1]).getInt("typeId"));
        Object[] opened = null;
        for (Object[] callback : callbacks) {
            if ((Integer) callback[0] == 19) {
                opened = callback;
            }
        }
        assertEquals(0, opened[2]);
        assertEquals(1, content.getChildCount());
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildCount() > 0);
    }

    @Test
    public void txtTurnsPagesWithTaps() throws Exception {
        open("sample-gbk.txt", "txt");
        assertEquals(0, position());

        tap(0.9f);
        assertEquals(1, awaitPosition(1));
        tap(0.9f);
        assertEquals(2, awaitPosition(2));
        tap(0.1f);
        assertEquals(1, awaitPosition(1));
    }

    @Test
    public void withoutLayoutOpensInOwnDialogAndReportsItsClose() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample-utf8.txt", "txt", null));

        FileReaderDialog dialog = (FileReaderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getReaderContainer().getChildCount() > 0);
        TextView title = dialog.getTitleBar().findViewById(
                dialog.getContext().getResources().getIdentifier("reader_top_title", "id", activity.getPackageName()));
        assertEquals("sample-utf8.txt", title.getText().toString());

        dialog.dismiss();
        Object[] last = callbacks.get(callbacks.size() - 1);
        assertEquals(7000, last[0]);
        assertEquals(1, ((Bundle) last[1]).getInt("typeId"));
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

    @Test
    public void ofdOpensThroughItsReaderWithPageCount() throws Exception {
        assertEquals(CallbackHolder.OPEN_OK, open("sample.ofd", "ofd"));

        assertEquals(0, awaitCallback(19)[1]);
        Bundle pages = (Bundle) awaitCallback(5048)[1];
        assertEquals(1, pages.getInt("cur_page"));
        assertEquals(2, pages.getInt("page_count"));
    }
}
