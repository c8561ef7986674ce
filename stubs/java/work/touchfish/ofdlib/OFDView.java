// Stand-in for the OFD viewer library's view (work.touchfish.ofdlib, served by no registry): reads an OFD package (zip:
// OFD.xml -> DocRoot Document.xml -> pages' Content.xml) and shows its pages one under another, scaled to the width, with
// their text objects (TextCode at X/Y, Size in mm) in the given font and path boundaries as outlines; no images, no zoom.
package work.touchfish.ofdlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OFDView extends ScrollView {

    /** The file is missing or not an OFD package. */
    public static final int ERROR_OPEN = -1;

    private static final int PAGE_GAP = 16;

    private static final class Item {
        float x, y, w, h, size;
        String text;
        boolean path;
    }

    private static final class OfdPage {
        float width = 210, height = 297;
        final List<Item> items = new ArrayList<>();
    }

    private final Activity activity;
    private final OFDListener listener;
    private final LinearLayout pagesLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Typeface typeface;
    private final List<OfdPage> pages = new ArrayList<>();
    private int viewWidth;
    private int currentPage = -1;

    public OFDView(Activity activity, File ofdFile, File fontFile, File outputDir, int width, OFDListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.viewWidth = width;
        Typeface font = null;
        if (fontFile != null && fontFile.isFile()) {
            try {
                font = Typeface.createFromFile(fontFile);
            } catch (RuntimeException ignored) {
            }
        }
        typeface = font != null ? font : Typeface.SERIF;
        setBackgroundColor(Color.LTGRAY);
        pagesLayout = new LinearLayout(activity);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        addView(pagesLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        load(ofdFile);
    }

    private void load(final File ofdFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<OfdPage> read = new ArrayList<>();
                int code = 0;
                try {
                    read.addAll(readPackage(ofdFile));
                } catch (Exception e) {
                    code = ERROR_OPEN;
                }
                final int result = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pages.clear();
                        pages.addAll(read);
                        layoutPages();
                        listener.onRenderFinish(result);
                        updateCurrentPage();
                    }
                });
            }
        }, "OFDView").start();
    }

    private static List<OfdPage> readPackage(File file) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            String docRoot = firstText(zip, "OFD.xml", "DocRoot");
            if (docRoot == null) {
                throw new IOException("no DocRoot");
            }
            docRoot = trimSlash(docRoot);
            String docDir = docRoot.contains("/") ? docRoot.substring(0, docRoot.lastIndexOf('/') + 1) : "";
            OfdPage defaults = new OfdPage();
            List<String> pageLocs = new ArrayList<>();
            XmlPullParser parser = open(zip, docRoot);
            boolean inPageArea = false;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("PageArea".equals(name)) {
                        inPageArea = true;
                    } else if ("PhysicalBox".equals(name) && inPageArea) {
                        float[] box = numbers(parser.nextText());
                        if (box.length == 4) {
                            defaults.width = box[2];
                            defaults.height = box[3];
                        }
                        inPageArea = false;
                    } else if ("Page".equals(name) && parser.getAttributeValue(null, "BaseLoc") != null) {
                        pageLocs.add(parser.getAttributeValue(null, "BaseLoc"));
                    }
                }
            }
            List<OfdPage> result = new ArrayList<>();
            for (String loc : pageLocs) {
                String path = loc.startsWith("/") ? trimSlash(loc) : docDir + loc;
                result.add(readPage(zip, path, defaults));
            }
            return result;
        }
    }

    private static OfdPage readPage(ZipFile zip, String path, OfdPage defaults) throws Exception {
        OfdPage page = new OfdPage();
        page.width = defaults.width;
        page.height = defaults.height;
        XmlPullParser parser = open(zip, path);
        Item text = null;
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev != XmlPullParser.START_TAG) {
                if (ev == XmlPullParser.END_TAG && "TextObject".equals(parser.getName())) {
                    text = null;
                }
                continue;
            }
            String name = parser.getName();
            if ("PhysicalBox".equals(name)) {
                float[] box = numbers(parser.nextText());
                if (box.length == 4) {
                    page.width = box[2];
                    page.height = box[3];
                }
            } else if ("TextObject".equals(name) || "PathObject".equals(name)) {
                float[] bounds = numbers(parser.getAttributeValue(null, "Boundary"));
                Item item = new Item();
                if (bounds.length == 4) {
                    item.x = bounds[0];
                    item.y = bounds[1];
                    item.w = bounds[2];
                    item.h = bounds[3];
                }
                String size = parser.getAttributeValue(null, "Size");
                item.size = size == null ? 3.5f : Float.parseFloat(size);
                item.path = "PathObject".equals(name);
                if (item.path) {
                    page.items.add(item);
                } else {
                    text = item;
                }
            } else if ("TextCode".equals(name) && text != null) {
                Item code = new Item();
                code.x = text.x + parse(parser.getAttributeValue(null, "X"));
                code.y = text.y + parse(parser.getAttributeValue(null, "Y"));
                code.size = text.size;
                code.text = parser.nextText();
                page.items.add(code);
            }
        }
        return page;
    }

    private static float parse(String value) {
        return value == null || value.isEmpty() ? 0 : Float.parseFloat(value.trim());
    }

    private static float[] numbers(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new float[0];
        }
        String[] parts = text.trim().split("\\s+");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Float.parseFloat(parts[i]);
        }
        return result;
    }

    private static String trimSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static XmlPullParser open(ZipFile zip, String path) throws Exception {
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            throw new IOException("no " + path);
        }
        InputStream in = zip.getInputStream(entry);
        byte[] data;
        try {
            data = readAll(in);
        } finally {
            in.close();
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new java.io.ByteArrayInputStream(data), null);
        return parser;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String firstText(ZipFile zip, String path, String tag) throws Exception {
        XmlPullParser parser = open(zip, path);
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                return parser.nextText().trim();
            }
        }
        return null;
    }

    private void layoutPages() {
        pagesLayout.removeAllViews();
        for (OfdPage page : pages) {
            PageView view = new PageView(activity, page);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,
                    Math.round(page.height * viewWidth / page.width));
            params.bottomMargin = PAGE_GAP;
            pagesLayout.addView(view, params);
        }
    }

    private final class PageView extends View {
        private final OfdPage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PageView(Context context, OfdPage page) {
            super(context);
            this.page = page;
            paint.setTypeface(typeface);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            float scale = getWidth() / page.width;
            for (Item item : page.items) {
                if (item.path) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.GRAY);
                    canvas.drawRect(item.x * scale, item.y * scale, (item.x + item.w) * scale,
                            (item.y + item.h) * scale, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(item.size * scale);
                    canvas.drawText(item.text, item.x * scale, item.y * scale, paint);
                }
            }
        }
    }

    /** Top of each page in the column, from the pages' heights (laid out or not). */
    private int pageTop(int index) {
        int top = 0;
        for (int i = 0; i < index; i++) {
            top += ((LinearLayout.LayoutParams) pagesLayout.getChildAt(i).getLayoutParams()).height + PAGE_GAP;
        }
        return top;
    }

    private void updateCurrentPage() {
        int page = 0;
        int y = getScrollY() + getHeight() / 2;
        for (int i = 1; i < pagesLayout.getChildCount(); i++) {
            if (pageTop(i) <= y) {
                page = i;
            }
        }
        if (page != currentPage && !pages.isEmpty()) {
            currentPage = page;
            listener.onPageChanged(page, pages.size());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateCurrentPage();
    }

    private float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                listener.onScrollStateChanged(1);
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollStateChanged(0);
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                    listener.onItemClicked(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Zero-based page at the middle of the view. */
    public int getCurrentPage() {
        return Math.max(currentPage, 0);
    }

    public int getTotalPageNum() {
        return pages.size();
    }

    public void gotoPage(int page, boolean smooth) {
        if (page < 0 || page >= pagesLayout.getChildCount()) {
            return;
        }
        int top = pageTop(page);
        if (smooth) {
            smoothScrollTo(0, top);
        } else {
            scrollTo(0, top);
        }
    }

    /** The pages are scaled to the new width. */
    public void onSizeChanged(int width) {
        viewWidth = width;
        layoutPages();
    }
}
