package com.zj.zjsdkplug;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zjconfig.ConfigServer;

/**
 * What the start and the tests share, as the host app does it: the config server on 127.0.0.1 with the
 * plug-in's base URL pointed at it, the main looper turned while the plug-in works on its own threads, views
 * found by their words, and a screen drawn to a PNG.
 */
final class HostRun {

    /** The plug-in's setting for its server base URL. */
    static final String BASE_URL_SETTING = "zjsdkplug.server";
    static final String APP_ID = "zj_demo_app";
    static final String SPLASH_ID = "zj_splash_1";
    static final String REWARD_ID = "zj_reward_1";

    private HostRun() {
    }

    /**
     * Port 0 lets the system pick a free port, so the base URL is only known once the server is up
     * and is set from it here.
     */
    static ConfigServer startServer() throws IOException {
        ConfigServer server = ConfigServer.start(0);
        System.setProperty(BASE_URL_SETTING, server.baseUrl());
        return server;
    }

    /** Turns the main looper until the condition holds; false after the timeout. */
    static boolean await(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time, not looper time: idling the main looper does not move
        // it.
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline, so it gets one last check after the time
        // is up, and a late success still returns true.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Runs what the plug-in's threads posted to the main thread; the sleep gives those
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the caller and counts it as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Lets the given time pass on the main looper. */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The views under root that show the given word. */
    static List<View> withText(View root, String word) {
        ArrayList<View> out = new ArrayList<>();
        // A TextView matches when its text contains the word, ignoring case, so "Skip" also finds
        // "Skip 3".
        root.findViewsWithText(out, word, View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    /** Draws the activity's window at 480x800 into a PNG. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at the bitmap's size first, so the drawing does not depend on
        // whatever size, possibly none, the window last had.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The zj.start.out property can move the output folder; an existing folder is reused.
        File dir = new File(System.getProperty("zj.start.out", "target/zjsdkplug-start"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
