package com.tencent.tbs.ug.component;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.tencent.tbs.ug.component.service.licensing.LicenseEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import licenseserver.LicenseServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The reader's tests begin behind the licence check: the host's initEngine with the app's key (the
 * licence server stand-in refuses it, so the host opens nothing), then files are opened the way the
 * host does after an accepted licence: the component's entry -> createTbsReader -> the reader's openFile
 * in the activity's content layout. Callbacks are kept in order.
 */
public abstract class ReaderTestBase {

    protected Activity activity;

    protected FrameLayout content;

    protected TbsReaderEntry entry;

    protected ComponentReader reader;

    /** The host's licence result. */
    protected int licence;

    /**
     * Callbacks arrive on other threads while the test thread scans the list, so reads need no
     * lock.
     */
    protected final List<Object[]> callbacks = new CopyOnWriteArrayList<>();

    private LicenseServer server;

    @Before
    public void startBehindTheLicenceCheck() throws Exception {
        // The system property is set from this server's own base URL, so it can only be set once
        // the server has started.
        server = LicenseServer.start(0);
        // This must come before initEngine, so the host's licence check goes to this server.
        System.setProperty(LicenseEnvironment.SERVER_PROPERTY, server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        // The key is set before initEngine reads it. The server refuses it, so licence holds the
        // refusal and the host opens nothing itself.
        TbsFileInterfaceImpl.setLicenseKey("YOUR_TBS_LICENSE_KEY");
        licence = TbsFileInterfaceImpl.initEngine(activity);
        entry = entry(activity);
        // Runs the main-looper work that setup posted and lays content out, so its height is known
        // by the time open passes it on.
        settle(1, false);
    }

    @After
    public void stopLicenceServer() {
        server.stop();
        // Cleared so that a later test class never inherits the URL of a stopped server.
        System.clearProperty(LicenseEnvironment.SERVER_PROPERTY);
    }

    /** The component's entry as the host builds and starts it. */
    static TbsReaderEntry entry(Context context) {
        // Mode 0 is a private directory. The optimized directory lives inside it, and mkdirs is a
        // no-op when it already exists.
        File installDir = context.getDir("component", 0);
        File optimizedDir = new File(installDir, "oat");
        optimizedDir.mkdirs();
        Map<String, Object> options = new HashMap<>();
        options.put("callerContext", context);
        options.put("installationDirectory", installDir);
        options.put("optimizedDirectory", optimizedDir);
        options.put("resourcesContext", new ContextWrapper(context));
        // The entry reads these option keys; initRuntimeEnvironment runs only after all of them
        // are in place.
        TbsReaderEntry entry = new TbsReaderEntry(options);
        entry.initRuntimeEnvironment();
        return entry;
    }

    /** The sample /reader/sample copied to the app's files as name. */
    protected File sample(String sample, String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/reader/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Opens file in layout with a new reader of the entry (kept in reader); the reader's openFile result. */
    protected int open(File file, String ext, FrameLayout layout) {
        // Failing here, before createTbsReader, separates an unsupported type from a failed open.
        assertTrue(entry.isSupportExt(1, ext));
        reader = (ComponentReader) entry.createTbsReader(activity, 1, (ITbsReaderCallback) this::onCallback);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("fileExt", ext);
        bundle.putString("tempPath", activity.getExternalFilesDir("temp").getPath());
        // Zero if content has not been laid out yet.
        bundle.putInt("set_content_view_height", content.getHeight());
        return reader.openFile(activity, bundle, layout);
    }

    protected void onCallback(Integer action, Object args, Object result) {
        callbacks.add(new Object[] {action, args, result});
    }

    /** Runs the main looper steps times 100 ms of clock time, laying the screen out; drawn, the last screen. */
    protected Bitmap settle(int steps, boolean draw) {
        Bitmap screen = null;
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < steps; i++) {
            // Advances the looper clock by 100 ms and runs the tasks that fall due. Nothing lays
            // the decor out in a test window, so the measure and layout below do it against the
            // display size.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            int w = decor.getResources().getDisplayMetrics().widthPixels;
            int h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            if (draw) {
                // A fresh bitmap is drawn on every step; only the last one is returned.
                screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(screen));
            }
        }
        return screen;
    }

    /** The last callback of action, once one arrives (tasks run on other threads), or null after ten seconds. */
    protected Object[] awaitCallback(int action) throws InterruptedException {
        // 500 rounds of a 20 ms sleep plus one settle: at least ten seconds of wall time, and 50 s
        // on the looper clock.
        for (int i = 0; i < 500; i++) {
            Object[] found = lastCallback(action);
            if (found != null) {
                return found;
            }
            settle(1, false);
            Thread.sleep(20);
        }
        return null;
    }

    protected Object[] lastCallback(int action) {
        // Scanning from the end returns the newest callback of that action, not the first.
        for (int j = callbacks.size() - 1; j >= 0; j--) {
            if ((Integer) callbacks.get(j)[0] == action) {
                return callbacks.get(j);
            }
        }
        return null;
    }

    protected static void touch(View view, int action, long downTime, float x, float y) {
        // The same downTime groups these events into one gesture. The event goes back to the pool
        // after dispatch, so no view may keep it.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap (down, up) at x, y of view. */
    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, now, x, y);
        // Down and up share one time, a tap of zero duration.
        touch(view, MotionEvent.ACTION_UP, now, x, y);
    }
}
