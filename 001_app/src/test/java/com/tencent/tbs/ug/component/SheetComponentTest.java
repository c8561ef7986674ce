package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A workbook opened the way the host does it: entry → ComponentReader → the sheet reader plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetComponentTest {

    @Test
    public void theComponentTakesSpreadsheetsAndShowsAnXlsxsCells() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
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
        assertTrue(entry.isSupportExt(1, "xls"));
        assertTrue(entry.isSupportExt(1, "xlsx"));
        assertTrue(entry.isSupportExt(1, "csv"));

        List<Object[]> callbacks = new ArrayList<>();
        ComponentReader reader = (ComponentReader) entry.createTbsReader(activity, 1,
                (ITbsReaderCallback) (action, args, result) -> callbacks.add(new Object[] {action, args, result}));
        File file = new File(activity.getFilesDir(), "sample.xlsx");
        try (InputStream in = getClass().getResourceAsStream("/reader/sample.xlsx")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("fileExt", "xlsx");
        bundle.putString("tempPath", activity.getExternalFilesDir("temp").getPath());
        bundle.putInt("set_content_view_height", 640);
        assertEquals(CallbackHolder.OPEN_OK, reader.openFile(activity, bundle, content));
        Bitmap screen = settle(activity);

        List<Object> opened = new ArrayList<>();
        for (Object[] callback : callbacks) {
            if ((Integer) callback[0] == 19) {
                opened.add(callback[2]);
            }
        }
        assertEquals(1, opened.size());
        assertEquals(0, opened.get(0));
        int dark = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) {
                    dark++;
                }
            }
        }
        assertTrue("cell text drawn: " + dark, dark > 200);
        reader.destroy();
    }

    /** Runs the main looper while the parse thread reports back; the screen as drawn then. */
    private static Bitmap settle(Activity activity) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = null;
        for (int i = 0; i < 15; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 360, 640);
        }
        screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }
}
