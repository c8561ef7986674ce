package com.tencent.tbs.ug.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.Zalratec.PdfScrollView;
import com.Zalratec.annotation.AnnotationView;
import com.tencent.mtt.external.reader.overlay.PdfReaderView;
import com.tencent.mtt.external.reader.overlay.ReaderComponent;
import com.tencent.mtt.external.reader.overlay.ReaderViewFactory;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.tencent.tbs.ug.component.service.licensing.LicenseEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import licenseserver.LicenseServer;

import pdfium.ShadowPDFium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command, behind the licence check: the host's setLicenseKey (-DlicenseKey, default the app's key) +
 * initEngine prints the licence result, openFileReader with the bundle the app's TbsReaderActivity builds
 * prints the host's refusal; then -Dfile (extension -Dext, else the file's) is opened through the
 * component's own entry (createTbsReader + the reader's openFile, what the host does after an accepted
 * licence) and the screen saved to -Dout (default target/reader-start.png); -Dpages=N also saves the next
 * N-1 pages (-2.png, -3.png, ...), turning each with a tap on the page's right edge (a pdf: a drag up that
 * brings the page to the top). Licence requests go to -Dtbs.license.server, or to a licence server stand-in started here.
 * -Dannotate: in a pdf, annotation mode is switched on (the host's PDF toolbar that does it is not in the
 * tree) and a square dragged on the first page. -Dcaret=x,y (a docx): editing is switched on (action 316),
 * the page view tapped at its point x,y (the caret), -Dtype's text committed through the view's input
 * connection and the screen saved as <out>-edited.png; with -Dsave=<path> the document is saved there (this
 * build's save code 605, callback 221) and opened again (<out>-reopened.png).
 * -Dtap=x,y: the screen is tapped there after the first picture and saved again to <out>-tap.png.
 * -Dcommand: commands handed to the open reader after the open and any tap (see commands). Every command
 * goes to the reader opened here (see command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi",
        shadows = ShadowPDFium.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderStart {

    /** The reader opened behind the licence check. */
    private static ComponentReader reader;

    private static final ITbsReaderCallback PRINT =
            (action, args, res) -> System.out.println("[start] callback " + action + " " + args + " " + res);

    @Test
    public void open() throws Exception {
        String path = System.getProperty("file");
        if (path == null) {
            throw new IllegalArgumentException("give the file to open: -Dfile=<path>");
        }
        File file = new File(path).getAbsoluteFile();
        String name = file.getName();
        String ext = System.getProperty("ext", name.substring(name.lastIndexOf('.') + 1)).toLowerCase(Locale.ROOT);
        String out = System.getProperty("out", "target/reader-start.png");
        int pages = Integer.getInteger("pages", 1);
        LicenseServer server = null;
        if (System.getProperty(LicenseEnvironment.SERVER_PROPERTY) == null) {
            server = LicenseServer.start(0);
            System.setProperty(LicenseEnvironment.SERVER_PROPERTY, server.baseUrl());
        }
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout content = new FrameLayout(activity);
            activity.setContentView(content);
            View decor = activity.getWindow().getDecorView();
            layout(decor);

            List<ReaderComponent> views = new ArrayList<>();
            ReaderViewFactory.setInstance(new ReaderViewFactory() {
                @Override
                public ReaderComponent createReaderByExt(android.content.Context context, String ext) {
                    ReaderComponent view = super.createReaderByExt(context, ext);
                    views.add(view);
                    return view;
                }
            });
            TbsFileInterfaceImpl.setLicenseKey(System.getProperty("licenseKey", "YOUR_TBS_LICENSE_KEY"));
            System.out.println("[start] initEngine (licence) result: " + TbsFileInterfaceImpl.initEngine(activity));
            int refused = TbsFileInterfaceImpl.getInstance().openFileReader(activity,
                    bundle(activity, file, ext, content), PRINT, content);
            System.out.println("[start] host's openFileReader result: " + refused + " (no licence: the host opens nothing)");

            System.out.println("[start] behind the licence check: the component's own entry opens the file");
            open(activity, file, ext, content);
            settle(decor);
            printWebPages(decor);
            if (Boolean.getBoolean("annotate") && !views.isEmpty() && views.get(0) instanceof PdfReaderView) {
                annotate((PdfReaderView) views.get(0));
                settle(decor);
            }
            save(decor, new File(out));
            String tap = System.getProperty("tap");
            if (tap != null) {
                // -Dtap=x,y: a tap at that screen point, the screen then saved to <out>-tap.png
                String[] xy = tap.split(",");
                tapAt(decor, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                settle(decor);
                save(decor, new File(out.replaceAll("\\.png$", "") + "-tap.png"));
            }
            if (System.getProperty("command") != null) {
                commands(decor, out);
            }
            if (System.getProperty("caret") != null) {
                edit(activity, decor, content, ext, out);
            }
            for (int page = 2; page <= pages; page++) {
                if (!views.isEmpty() && views.get(0) instanceof PdfReaderView) {
                    dragToPage(content, page - 1);
                } else {
                    tapRightEdge(content);
                }
                settle(decor);
                save(decor, new File(out.replaceAll("\\.png$", "") + "-" + page + ".png"));
            }
            reader.destroy();
        } finally {
            ReaderViewFactory.clearInstance();
            if (server != null) {
                server.stop();
                System.clearProperty(LicenseEnvironment.SERVER_PROPERTY);
            }
        }
    }

    /** The component's edit actions as the host sends them (see the class comment). */
    private static void edit(Activity activity, View decor, FrameLayout content, String ext, String out) throws Exception {
        Bundle on = new Bundle();
        on.putBoolean("enableedit", true);
        command(316, on, null);
        String[] xy = System.getProperty("caret").split(",");
        View page = textEditor(content);
        float x = Float.parseFloat(xy[0].trim());
        float y = Float.parseFloat(xy[1].trim());
        if (!tapAt(page, x, y)) {
            // a view that takes no touch itself (a workbook's sheet view): its container hands them on
            tapAt((View) page.getParent(), x + page.getLeft(), y + page.getTop());
        }
        settle(decor);
        String text = System.getProperty("type");
        if (text != null) {
            page.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        }
        settle(decor);
        String base = out.replaceAll("\\.png$", "");
        save(decor, new File(base + "-edited.png"));
        String target = System.getProperty("save");
        if (target != null) {
            File saved = new File(target).getAbsoluteFile();
            Bundle save = new Bundle();
            save.putString("filePath", saved.getPath());
            command(605, save, null);
            reader.destroy();
            open(activity, saved, ext, content);
            settle(decor);
            save(decor, new File(base + "-reopened.png"));
        }
    }

    /**
     * -Dcommand=<code>[:key=value,...][;<code>...]: each command in turn to the open reader through its
     * doCommand (a value: a whole number as Int, true/false as Boolean, a|b|c as a String array,
     * else a String); the result bundle printed, the screen saved as <out>-command.png.
     */
    private static void commands(View decor, String out) throws Exception {
        for (String command : System.getProperty("command").split(";")) {
            String[] parts = command.trim().split(":", 2);
            Bundle args = new Bundle();
            if (parts.length > 1) {
                for (String pair : parts[1].split(",")) {
                    String[] kv = pair.split("=", 2);
                    String value = kv.length > 1 ? kv[1].trim() : "";
                    if (value.matches("-?[0-9]+")) {
                        args.putInt(kv[0].trim(), Integer.parseInt(value));
                    } else if (value.equals("true") || value.equals("false")) {
                        args.putBoolean(kv[0].trim(), Boolean.parseBoolean(value));
                    } else if (value.contains("|")) {
                        args.putStringArray(kv[0].trim(), value.split("\\|"));
                    } else {
                        args.putString(kv[0].trim(), value);
                    }
                }
            }
            Bundle result = new Bundle();
            command(Integer.parseInt(parts[0].trim()), args, result);
            settle(decor);
            System.out.println("[start] command " + parts[0].trim() + " " + args + " -> " + result);
        }
        save(decor, new File(out.replaceAll("\\.png$", "") + "-command.png"));
    }

    /**
     * Opens file in content with a new reader of the component's entry (kept in reader), what the host does
     * once a licence is accepted; prints every callback and the open result.
     */
    private static void open(Activity activity, File file, String ext, FrameLayout content) {
        TbsReaderEntry entry = ReaderTestBase.entry(activity);
        System.out.println("[start] isSupportExt " + ext + ": " + entry.isSupportExt(1, ext));
        reader = (ComponentReader) entry.createTbsReader(activity, 1, PRINT);
        System.out.println("[start] openFile " + file.getName() + " result: "
                + reader.openFile(activity, bundle(activity, file, ext, content), content));
    }

    /** The bundle the app's TbsReaderActivity hands the host. */
    private static Bundle bundle(Activity activity, File file, String ext, FrameLayout content) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("fileExt", ext);
        bundle.putString("tempPath", activity.getExternalFilesDir("temp").getAbsolutePath());
        bundle.putInt("set_content_view_height", content.getHeight());
        return bundle;
    }

    /** Hands a command (action code, argument, result bundle) to the reader, as the host's menus and input do. */
    private static void command(int code, Object args, Object result) {
        reader.doCommand(code, args, result);
    }

    /** The view that takes text input (the document's page view once editing is on). */
    private static View textEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textEditor(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layout(View decor) {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
    }

    /**
     * Runs the main looper for two seconds, of clock time and real time, so page turns and animations end
     * and work on other threads (a document converted, a book unpacked) reports back.
     */
    private static void settle(View decor) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layout(decor);
        }
    }

    /** Drags a square on the first page in annotation mode (a square, mode 5) and prints where it is kept. */
    private static void annotate(PdfReaderView view) {
        AnnotationView annotations = view.getAnnotationView();
        view.getReader().setAnnotationMode(true);
        annotations.setAnnoMode(5);
        drag(annotations, 60, 100, 200, 240);
        System.out.println("[start] annotation on page " + (annotations.getAnno().getPageIndex() + 1)
                + " at " + annotations.getAnno().getAnnotation().getRect() + " (page points)");
        view.getReader().setAnnotationMode(false);
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        MotionEvent[] events = {MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x2, y2, 0),
                MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y2, 0)};
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A web view draws nothing here: the page each one loaded is printed instead. */
    private static void printWebPages(View view) throws java.io.IOException {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("[start] web view loaded " + url);
            if (url != null && url.startsWith("file://")) {
                String html = new String(java.nio.file.Files.readAllBytes(new File(url.substring(7)).toPath()), "UTF-8");
                String text = html.replaceAll("(?s)<(head|style|script).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                System.out.println("[start] its text: " + text.substring(0, Math.min(200, text.length())));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWebPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A pdf's pages dragged up on the content, as a user does, by the height of the page above page index. */
    private static void dragToPage(View content, int index) {
        PdfScrollView pages = find(content, PdfScrollView.class);
        float y = content.getHeight() * 0.9f;
        drag(content, content.getWidth() / 2f, y, content.getWidth() / 2f,
                y - Math.round(pages.getPageTop(index)) + pages.getPageTopOffset(index));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapRightEdge(View view) {
        tapAt(view, view.getWidth() * 0.9f, view.getHeight() * 0.5f);
    }

    /** True when the view took the touch. */
    private static boolean tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        boolean taken = view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return taken;
    }

    private static void save(View decor, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] saved " + png.getAbsolutePath());
    }
}
