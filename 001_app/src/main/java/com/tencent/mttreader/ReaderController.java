package com.tencent.mttreader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mttreader.animation.PageAnimation;
import com.tencent.mttreader.animation.PageTurnAnimation;
import com.tencent.mttreader.animation.SlideProvider;
import com.tencent.mttreader.c0.ImageElement;
import com.tencent.mttreader.content.ReleasableItem;
import com.tencent.mttreader.d0.a.EpubSource;
import com.tencent.mttreader.d0.a.ZipEntryStream;
import com.tencent.mttreader.d0.a.k.CaretPosition;
import com.tencent.mttreader.d0.a.k.EpubContainer;
import com.tencent.mttreader.f0.PageSplitService;
import com.tencent.mttreader.tools.WatermarkInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reading core behind ReaderImplementor: opens a txt file or an unpacked epub into chapters
 * of paragraphs, splits each chapter into pages with ReaderLayoutEngine and hands the pages to
 * the ReaderPageView that shows and turns them. Chapter ids start at 1; slot 0 is never used.
 * The chapter shown first is split at once; neighbouring chapters are split, and page buffers
 * painted, on the PageSplitService thread, and the view hears of them on the UI thread.
 */
public class ReaderController {
    private static final String TAG = "ReaderController";
    /** A txt file is cut into chapters of about this many bytes, at line ends. */
    static final int TXT_CHAPTER_BYTES = 32 * 1024;
    static final int ERROR_OPEN = -1;
    static final int ERROR_EMPTY = -2;
    static final int ERROR_VIEW_SIZE = -3;

    private static final Pattern BODY = Pattern.compile("(?is)<body[^>]*>(.*)</body>");
    private static final Pattern BLOCK_END = Pattern.compile("(?i)</(p|div|h[1-6]|li|tr|blockquote|pre)\\s*>|<br\\s*/?>");
    private static final Pattern IMG = Pattern.compile("(?i)<(?:img|image)\\b[^>]*?(?:src|xlink:href)\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>");
    private static final Pattern HEADING = Pattern.compile("(?is)<h[1-3][^>]*>(.*?)</h[1-3]>");
    private static final Pattern TAG_PATTERN = Pattern.compile("(?s)<[^>]*>");
    private static final char IMAGE_MARK = '\uFFFC';

    public ReaderImplementor callback;
    public FontLookup fontLookup;
    public FrameLayout rootView;
    public ReaderView readerView;
    public final Rect margins = new Rect();
    public final Rect contentRect = new Rect();
    public int viewWidth;
    public int viewHeight;
    public boolean viewReady;
    public boolean initialized;
    public boolean suspended;
    public int pageMode;
    public boolean drawBorders = true;
    public boolean selectionActive;
    public boolean popupShowing;
    public boolean longPressDisabled;
    /** The scrolling view reached the book's first or last line (it clears them when it moves on). */
    public boolean reachedTop;
    public boolean reachedBottom;
    public Cursor startCursor;
    public Cursor endCursor;
    public PageAnimation alphaAnimation;
    public int backgroundColor = Color.rgb(0xF5, 0xEF, 0xDC);
    public Bitmap backgroundBitmap;
    public final PageDrawer pageDrawer = new PageDrawer();
    public final ScrollController scrollController = new ScrollController();

    private final ReaderLayoutEngine layoutEngine;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private PageSplitService splitService;
    private Chapter[] chapters = new Chapter[1];
    private boolean epubMode;
    private String epubBase;
    private String encryptKey;
    private String bookPath;
    private String bookTitle = "";
    private String author = "";
    private String cover = "";
    private boolean autoScroll;
    private boolean editEnabled = true;
    private WatermarkInfo watermark;
    private Position pendingPosition;

    /** Draws a laid-out page into its buffer. */
    public class PageDrawer {
        public boolean renderContent(Page page) {
            return layoutEngine.renderPage(page);
        }

        public void drawPurchaseView(Canvas canvas, Page page) {
            layoutEngine.refreshPurchase(canvas, page);
        }
    }

    /** Moves the page view by an offset (scrolling modes). */
    public class ScrollController {
        public void scrollBy(int dx, int dy, int duration) {
            if (readerView instanceof View) {
                ((View) readerView).scrollBy(dx, dy);
            }
        }
    }

    public ReaderController(ReaderImplementor callback) {
        this.callback = callback;
        this.fontLookup = new FontLookup(this);
        this.layoutEngine = new ReaderLayoutEngine(this);
        this.startCursor = new Cursor(this);
        this.endCursor = new Cursor(this);
        this.alphaAnimation = new PageTurnAnimation(this);
    }

    /** A second core on the same book, used to draw pages off screen at another size. */
    public ReaderController(ReaderController source, ReaderImplementor callback) {
        this(callback);
        this.epubMode = source.epubMode;
        this.epubBase = source.epubBase;
        this.encryptKey = source.encryptKey;
        this.bookPath = source.bookPath;
        this.bookTitle = source.bookTitle;
        this.backgroundColor = source.backgroundColor;
        this.backgroundBitmap = source.backgroundBitmap;
        if (epubMode && epubBase != null) {
            openSpine(epubBase, 1, encryptKey, bookTitle, true);
        } else if (bookPath != null) {
            openFile(bookPath, bookTitle);
        }
    }

    // ---- geometry -------------------------------------------------------------------------

    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public int scaleDp(int dp) {
        return dpToPx(dp);
    }

    public int getChapterSpacing(int state) {
        return dpToPx(20);
    }

    /**
     * Takes the view size from the bundle ("Width"/"Height"), else from the root view, else from
     * the screen; lays out the open book again when the size changed. Returns 0, or
     * ERROR_VIEW_SIZE when no size is known.
     */
    public int setViewSize(Bundle bundle) {
        int w = 0;
        int h = 0;
        if (bundle != null) {
            w = bundle.getInt("Width", bundle.getInt("width", 0));
            h = bundle.getInt("Height", bundle.getInt("height", 0));
        }
        if ((w <= 0 || h <= 0) && rootView != null && rootView.getWidth() > 0) {
            w = rootView.getWidth();
            h = rootView.getHeight();
        }
        if (w <= 0 || h <= 0) {
            w = Resources.getSystem().getDisplayMetrics().widthPixels;
            h = Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        if (w <= 0 || h <= 0) {
            return ERROR_VIEW_SIZE;
        }
        boolean changed = w != viewWidth || h != viewHeight;
        viewWidth = w;
        viewHeight = h;
        margins.set(dpToPx(20), dpToPx(40), dpToPx(20), dpToPx(30));
        contentRect.set(margins.left, margins.top, w - margins.right, h - margins.bottom);
        viewReady = true;
        if (readerView != null) {
            readerView.resizePages(w, h);
        }
        if (changed) {
            relayout();
        }
        return 0;
    }

    // ---- opening ----------------------------------------------------------------------------

    public void attachRootView(FrameLayout root) {
        this.rootView = root;
        ReaderPageView view = new ReaderPageView(root.getContext(), this);
        root.addView(view);
        this.readerView = view;
        if (viewReady) {
            view.resizePages(viewWidth, viewHeight);
            showPosition(pendingPosition != null ? pendingPosition : firstPosition());
        }
    }

    /** Opens a txt file in the encoding it is detected in, cut into chapters at line ends. */
    public int openFile(String path, String title) {
        try {
            File file = new File(path);
            byte[] data = Files.readAllBytes(file.toPath());
            String charset = ReaderImplementor.detectEncoding(path);
            if (charset == null || !Charset.isSupported(charset)) {
                charset = "gbk";
            }
            bookPath = path;
            bookTitle = title;
            epubMode = false;
            List<Chapter> list = new ArrayList<Chapter>();
            Chapter.Source source = new Chapter.Source(file);
            Chapter chapter = null;
            int lineStart = startAfterBom(data, charset);
            for (int i = lineStart; i <= data.length; i++) {
                if (i < data.length && data[i] != '\n') {
                    continue;
                }
                String text = new String(data, lineStart, i - lineStart, charset);
                if (text.trim().length() > 0) {
                    // A chapter starts with its first paragraph, so a file without text has none.
                    if (chapter == null) {
                        chapter = new Chapter(fontLookup, list.size() + 1, title);
                        chapter.source = source;
                        chapter.charset = charset;
                        list.add(chapter);
                    }
                    chapter.addParagraph(new Paragraph2(chapter, stripLineEnd(text), lineStart, i));
                }
                if (chapter != null && i - chapterStart(chapter) >= TXT_CHAPTER_BYTES) {
                    chapter = null;
                }
                lineStart = i + 1;
            }
            return setChapters(list, firstPosition());
        } catch (Throwable t) {
            t.printStackTrace();
            return ERROR_OPEN;
        }
    }

    private static int chapterStart(Chapter chapter) {
        Paragraph2 first = chapter.getParagraph(0);
        return first != null ? first.startOffset : Integer.MAX_VALUE;
    }

    private static int startAfterBom(byte[] data, String charset) {
        if (charset.toUpperCase().startsWith("UTF-8") && data.length >= 3
                && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            return 3;
        }
        return 0;
    }

    private static String stripLineEnd(String text) {
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\r' || text.charAt(end - 1) == '\n')) {
            end--;
        }
        return text.substring(0, end);
    }

    /** Where the epub reading code reports to: the host's log. */
    private final EpubSource epubLog = new EpubSource() {
        @Override
        public void log(String text) {
            logEvent(TAG, text);
        }

        @Override
        public void log(String entry, String prefix) {
            logEvent(TAG, prefix + " " + entry);
        }
    };

    /**
     * Opens an unpacked epub (entries DESede-encrypted with encryptKey when one is given):
     * META-INF/container.xml names the package file, whose spine gives the chapters in reading
     * order. Returns 0 or ERROR_OPEN.
     */
    public int openSpine(String path, int spineId, String encryptKey, String chapterName, boolean sync) {
        if (path == null) {
            return ERROR_OPEN;
        }
        try {
            EpubContainer container = new EpubContainer(epubLog, Xml.newPullParser(), encryptKey);
            CaretPosition info = container.parseContainer(path);
            if (info == null || info.getRootFile() == null) {
                return ERROR_OPEN;
            }
            String opfPath = info.getRootFile();
            String opfDir = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
            List<String> spine = new ArrayList<String>();
            parsePackage(readEntry(container, opfPath, path), opfDir, path, spine);
            if (spine.isEmpty()) {
                return ERROR_OPEN;
            }
            epubMode = true;
            epubBase = path;
            this.encryptKey = encryptKey;
            bookPath = path;
            if (bookTitle.length() == 0 && chapterName != null) {
                bookTitle = chapterName;
            }
            List<Chapter> list = new ArrayList<Chapter>();
            for (String href : spine) {
                String entry = opfDir + href;
                Chapter chapter = new Chapter(fontLookup, list.size() + 1, bookTitle);
                readXhtml(readEntry(container, entry, path), new File(path, entry).getParentFile(), chapter);
                if (chapter.getParagraphCount() > 0) {
                    list.add(chapter);
                }
            }
            return setChapters(list, new Position(spineId > 1 && spineId <= list.size() ? spineId : 1, 0, 0));
        } catch (Throwable t) {
            t.printStackTrace();
            return ERROR_OPEN;
        }
    }

    private static byte[] readEntry(EpubContainer container, String entry, String base) throws IOException {
        ZipEntryStream stream = container.getEntryStream(entry, base);
        if (stream == null || stream.getData() == null) {
            throw new FileNotFoundException(entry);
        }
        return stream.getData();
    }

    private static String localName(String name) {
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    /** Reads title, author, cover and the spine (hrefs in reading order) of the package file. */
    void parsePackage(byte[] opf, String opfDir, String base, List<String> spine) throws Exception {
        Map<String, String> manifest = new HashMap<String, String>();
        List<String> idrefs = new ArrayList<String>();
        String coverId = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(opf), null);
        String text = null;
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) {
                String name = localName(parser.getName());
                text = null;
                if ("item".equals(name)) {
                    manifest.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
                } else if ("itemref".equals(name)) {
                    idrefs.add(parser.getAttributeValue(null, "idref"));
                } else if ("meta".equals(name) && "cover".equals(parser.getAttributeValue(null, "name"))) {
                    coverId = parser.getAttributeValue(null, "content");
                }
            } else if (e == XmlPullParser.TEXT) {
                text = parser.getText();
            } else if (e == XmlPullParser.END_TAG) {
                String name = localName(parser.getName());
                if ("title".equals(name) && text != null && bookTitle.length() == 0) {
                    bookTitle = text.trim();
                } else if ("creator".equals(name) && text != null) {
                    author = text.trim();
                }
                text = null;
            }
        }
        for (String id : idrefs) {
            String href = manifest.get(id);
            if (href != null) {
                spine.add(decodeHref(href));
            }
        }
        if (coverId != null && manifest.get(coverId) != null) {
            cover = new File(base, opfDir + decodeHref(manifest.get(coverId))).getPath();
        }
    }

    private static String decodeHref(String href) {
        try {
            return java.net.URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return href;
        }
    }

    /** Turns one xhtml page into paragraphs: one per block, one per picture (found under dir). */
    private void readXhtml(byte[] data, File dir, Chapter chapter) throws IOException {
        String html = new String(data, "UTF-8");
        Matcher heading = HEADING.matcher(html);
        if (heading.find()) {
            String title = decodeEntities(TAG_PATTERN.matcher(heading.group(1)).replaceAll("")).trim();
            if (title.length() > 0) {
                chapter.title = title;
            }
        }
        Matcher body = BODY.matcher(html);
        String content = body.find() ? body.group(1) : html;
        content = BLOCK_END.matcher(content).replaceAll("\n");
        List<String> images = new ArrayList<String>();
        Matcher img = IMG.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (img.find()) {
            images.add(img.group(1));
            img.appendReplacement(sb, "\n" + IMAGE_MARK + "\n");
        }
        img.appendTail(sb);
        String text = decodeEntities(TAG_PATTERN.matcher(sb).replaceAll(""));
        int image = 0;
        boolean afterImage = false;
        for (String line : text.split("\n")) {
            String para = line.trim();
            if (para.length() == 0) {
                continue;
            }
            Paragraph2 p;
            if (para.length() == 1 && para.charAt(0) == IMAGE_MARK) {
                String src = new File(dir, decodeHref(images.get(image++))).getPath();
                p = new Paragraph2(chapter, null, 0, 0);
                p.appendElement(new ImageElement(src, null));
                p.setMeasurer(fontLookup.getPageStartStyle());
                afterImage = true;
            } else {
                p = new Paragraph2(chapter, para, 0, 0);
                if (afterImage) {
                    // A picture fills its page: the text after it starts the next one.
                    p.setMeasurer(fontLookup.getPageStartStyle());
                }
                afterImage = false;
            }
            chapter.addParagraph(p);
        }
    }

    private static String decodeEntities(String s) {
        return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&#160;", " ").replace("&amp;", "&");
    }

    /**
     * Opens a chapter the host hands over (novel mode): content starts with its title line.
     */
    public int openChapter(String name, String content, int chapterId, int total, int type, Bundle bundle) {
        try {
            loadChapter(name, content, chapterId, type, false, bundle);
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            return ERROR_OPEN;
        }
    }

    /** Puts the host's chapter text at its id, splits it and shows it unless refresh is set. */
    public void loadChapter(String name, String content, int chapterId, int type, boolean refresh, Bundle bundle)
            throws UnsupportedEncodingException {
        if (chapterId < 1) {
            return;
        }
        if (splitService != null) {
            splitService.clearSplitTask(chapterId);
        }
        if (chapterId >= chapters.length) {
            Chapter[] grown = new Chapter[chapterId + 1];
            System.arraycopy(chapters, 0, grown, 0, chapters.length);
            chapters = grown;
        }
        Chapter chapter = new Chapter(fontLookup, chapterId, name);
        for (String line : content.split("\n")) {
            String text = stripLineEnd(line);
            if (text.trim().length() > 0) {
                chapter.addParagraph(new Paragraph2(chapter, text, 0, 0));
            }
        }
        chapters[chapterId] = chapter;
        if (viewReady) {
            split(chapter);
        }
        initialized = true;
        if (!refresh) {
            showPosition(new Position(chapterId, 0, 0));
        }
    }

    private int setChapters(List<Chapter> list, Position first) {
        if (list.isEmpty()) {
            return ERROR_EMPTY;
        }
        Chapter[] array = new Chapter[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            array[i + 1] = list.get(i);
        }
        chapters = array;
        initialized = true;
        if (readerView != null) {
            // The pages shown belong to the book before: the new one starts at its own position.
            readerView.clearPages();
        }
        pendingPosition = first;
        relayout();
        return 0;
    }

    private Position firstPosition() {
        return new Position(1, 0, 0);
    }

    private void showPosition(Position pos) {
        pendingPosition = new Position(pos);
        if (readerView == null || !viewReady || getChapter(pos.chapterId) == null) {
            return;
        }
        readerView.resizePages(viewWidth, viewHeight);
        readerView.initPosition(pos);
    }

    // ---- pages ------------------------------------------------------------------------------

    private void relayout() {
        if (!viewReady) {
            return;
        }
        Position current = readerView != null && readerView.hasCurrentPage() ? readerView.getCurrPos() : null;
        if (current == null || !current.isValid()) {
            current = pendingPosition != null ? pendingPosition : firstPosition();
        }
        if (splitService != null) {
            splitService.cancelQueue();
            splitService.clearTaskKeys();
        }
        synchronized (this) {
            for (int i = 1; i < chapters.length; i++) {
                Chapter chapter = chapters[i];
                if (chapter != null) {
                    for (Paragraph2 para : chapter.getParagraphs()) {
                        para.releaseElements();
                    }
                    chapter.pages.clear();
                    chapter.splitFinished = false;
                    chapter.cached = false;
                }
            }
        }
        Chapter shown = getChapter(current.chapterId);
        if (shown != null) {
            split(shown);
            showPosition(current);
            loadChapter(current.chapterId + 1);
            loadChapter(current.chapterId - 1);
        }
    }

    /**
     * Cuts a chapter into pages; each page starts where the one before it ended. The UI and the
     * split thread both split, one chapter at a time.
     */
    synchronized void split(Chapter chapter) {
        chapter.pages.clear();
        int id = Integer.parseInt(chapter.id);
        Position head = new Position(id, 0, 0);
        while (!chapter.isEndOfChapter(head.paraId)) {
            LayoutState page = new LayoutState();
            page.addToHead(head);
            layoutEngine.layoutPage(page);
            if (!head.isBefore(page.getTail())) {
                break;
            }
            page.setIndex(chapter.pages.size());
            chapter.pages.add(page);
            head = new Position(page.getTail());
        }
        chapter.splitFinished = true;
        chapter.cached = true;
    }

    private PageSplitService splitService() {
        if (splitService == null) {
            splitService = new PageSplitService(this, "MTTReaderSplit");
            splitService.start();
        }
        return splitService;
    }

    /** Split thread: cuts the chapter, then the view hears of it. */
    public void splitInBackground(final int chapterId) {
        Chapter chapter = getChapter(chapterId);
        if (chapter != null && !chapter.splitFinished) {
            split(chapter);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (splitService != null) {
                    splitService.clearSplitTask(chapterId);
                }
                if (readerView != null) {
                    readerView.onChapterSplit(chapterId);
                }
            }
        });
    }

    /** Split thread: paints the page buffer, then the view hears of it. */
    public void renderInBackground(final Page page) {
        final Position key = page.getPosition();
        renderPageNow(page);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (splitService != null) {
                    splitService.clearRenderTask(key);
                }
                if (readerView != null) {
                    readerView.onPageRendered(page);
                }
            }
        });
    }

    /** Frees the pictures of chapters more than two away from the one shown. */
    public void releaseFarChapters() {
        int current = readerView != null && readerView.hasCurrentPage() ? readerView.getCurrPos().chapterId : 1;
        for (int i = 1; i < chapters.length; i++) {
            if (chapters[i] == null || Math.abs(i - current) <= 2) {
                continue;
            }
            for (Paragraph2 para : chapters[i].getParagraphs()) {
                ContentItem[] elements = para.getElements();
                for (int k = 0; elements != null && k < para.getElementCount(); k++) {
                    if (elements[k] instanceof ReleasableItem) {
                        ((ReleasableItem) elements[k]).release();
                    }
                }
            }
        }
    }

    public Chapter getChapter(int chapterId) {
        return chapterId > 0 && chapterId < chapters.length ? chapters[chapterId] : null;
    }

    public Chapter getNextChapter(int chapterId) {
        return getChapter(chapterId + 1);
    }

    public Chapter getPrevChapter(int chapterId) {
        return getChapter(chapterId - 1);
    }

    /** Number of chapter slots: the last chapter id plus one. */
    public int getChapterCount() {
        return chapters.length;
    }

    public int getTotalChapterNum() {
        return chapters.length;
    }

    public String getChapterTitle(int chapterId) {
        Chapter chapter = getChapter(chapterId);
        return chapter != null ? chapter.title : null;
    }

    /** Has the chapter split on the split thread if it is not split yet. */
    public void loadChapter(int chapterId) {
        Chapter chapter = getChapter(chapterId);
        if (chapter != null && viewReady && readerView != null && !chapter.splitFinished) {
            splitService().addSplitTask(chapterId, new Position(chapterId, 0, 0));
        }
    }

    /** The paragraph laid out for the current page width; null past the chapter's end. */
    public Paragraph2 getParagraph(Chapter chapter, int index) {
        Paragraph2 para = chapter.getParagraph(index);
        if (para == null) {
            return null;
        }
        if (chapter.lazyLoad) {
            para.loadText(chapter);
            para.setMeasurer(fontLookup.getDrawVisitor());
        }
        if (!para.isLaidOut()) {
            layoutEngine.layoutParagraph(para, new RectF(contentRect));
        }
        return para;
    }

    /** First page number of the chapter (1-based, over the whole book) and the page total. */
    public Pair<Integer, Integer> getPageNumbers(int chapterId) {
        int before = 0;
        int total = 0;
        for (int i = 1; i < chapters.length; i++) {
            if (chapters[i] == null) {
                continue;
            }
            if (i < chapterId) {
                before += chapters[i].pages.size();
            }
            total += chapters[i].pages.size();
        }
        return new Pair<Integer, Integer>(before + 1, total);
    }

    public boolean canTurnPage(LayoutState from, LayoutState to) {
        return from != null && to != null;
    }

    public PageAnimation createAnimation() {
        return new SlideProvider(this);
    }

    public void preparePageCanvas(Canvas canvas, int mode) {
        drawBackground(canvas, mode);
    }

    public void drawBackground(Canvas canvas, int mode) {
        if (canvas == null) {
            return;
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, viewWidth, viewHeight), null);
        } else {
            canvas.drawColor(backgroundColor);
        }
    }

    public void beforeDraw() {
        if (rootView != null && rootView.getWidth() > 0
                && (rootView.getWidth() != viewWidth || rootView.getHeight() != viewHeight)) {
            Bundle size = new Bundle();
            size.putInt("Width", rootView.getWidth());
            size.putInt("Height", rootView.getHeight());
            setViewSize(size);
        }
    }

    /** Paints a page into its buffer now. */
    public void renderPageNow(Page page) {
        if (page == null || page.getCanvas() == null || page.getLayout() == null) {
            return;
        }
        drawBackground(page.getCanvas(), 0);
        page.rendered = pageDrawer.renderContent(page);
    }

    /** Has the page buffer painted on the split thread; the view hears when it is ready. */
    public void schedulePageRender(Page page) {
        if (page.getLayout() != null) {
            splitService().addRenderTask(page);
        }
    }

    public void drawHighlights(Canvas canvas, LayoutState layout, int offsetY) {
        if (!selectionActive || layout == null || layout.getSegments() == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(0x5533B5E5);
        TextSegment[] segments = layout.getSegments();
        Position[] ranges = layout.getRanges();
        for (int i = 0; i < segments.length; i++) {
            TextSegment ts = segments[i];
            for (int k = ts.start; k < ts.end; k++) {
                HitResult at = new HitResult(ranges[i].chapterId, ranges[i].paraId, ranges[i].offset, k);
                if (isInSelection(at)) {
                    float left = ts.widths.get(k - ts.start);
                    float right = ts.widths.get(k - ts.start + 1);
                    canvas.drawRect(left, ts.baseline - ts.top + offsetY, right, ts.baseline + ts.height + offsetY, paint);
                }
            }
        }
    }

    /** Notes are kept by the host; the reader has none of its own to draw. */
    public void drawNotes(Canvas canvas, LayoutState layout, int offsetY) {
    }

    public void drawPageExtras(Canvas canvas, LayoutState layout) {
        if (watermark != null) {
            watermark.draw(canvas, viewWidth, viewHeight);
        }
    }

    public FontLookup getStyle() {
        return fontLookup;
    }

    public boolean isEpubMode() {
        return epubMode;
    }

    /** Folder of the unpacked epub, where its pictures are found. */
    public String getEpubParser() {
        return epubBase;
    }

    public void logEvent(String tag, String msg) {
        if (callback != null) {
            callback.logMessage(tag, msg);
        }
    }

    // ---- position and navigation -----------------------------------------------------------

    public int getPositionId() {
        if (readerView == null || !readerView.hasCurrentPage()) {
            return 0;
        }
        Position pos = readerView.getCurrPos();
        Chapter chapter = getChapter(pos.chapterId);
        if (chapter == null) {
            return 0;
        }
        return getPageNumbers(pos.chapterId).first - 1 + chapter.getPageIndex(pos);
    }

    /** Shows the page with this 0-based number over the whole book. */
    public void goToPosition(int pageNumber) {
        int remaining = Math.max(0, pageNumber);
        Position head = null;
        synchronized (this) {
            for (int i = 1; i < chapters.length; i++) {
                Chapter chapter = chapters[i];
                if (chapter == null) {
                    continue;
                }
                if (remaining < chapter.pages.size() || i == chapters.length - 1) {
                    int index = Math.min(remaining, chapter.pages.size() - 1);
                    if (index >= 0) {
                        head = chapter.pages.get(index).getHead();
                    }
                    break;
                }
                remaining -= chapter.pages.size();
            }
        }
        if (head != null) {
            showPosition(head);
        }
    }

    public boolean isDocumentTop() {
        if (readerView == null || !readerView.hasCurrentPage()) {
            return true;
        }
        Position pos = readerView.getCurrPos();
        return pos.chapterId <= 1 && pos.paraId == 0 && pos.offset == 0;
    }

    public void volumeNext(int speed) {
        if (readerView != null) {
            readerView.nextPage(false);
        }
    }

    public void volumePrev(int speed) {
        if (readerView != null) {
            readerView.prevPage(false);
        }
    }

    /**
     * A tap on the page: the left third turns back, the right third turns forward and the middle
     * goes to the host.
     */
    public void onPageClick(Page page, float x, float y, float unused) {
        if (x < viewWidth / 3f) {
            readerView.prevPage(false);
        } else if (x > viewWidth * 2f / 3f) {
            readerView.nextPage(false);
        } else {
            handleTap((int) x, (int) y, 0, "", false);
        }
    }

    public void handleTap(int x, int y, int type, String link, boolean longPress) {
        callback.notifySingleTap(type, getPositionId());
    }

    public void onPageChanged() {
        int total = getPageNumbers(0).second;
        if (total > 0) {
            callback.notifyThumbRatio(1f / total);
        }
    }

    public void onChapterChanged() {
        callback.notifyContentChanged();
        splitService().addCleanupTask();
    }

    public void onImageClick(String src, TextSegment segment, HitResult hit, int type, int x, int y, String extra) {
        callback.notifyImageShown(src, x, y, null);
    }

    // ---- selection --------------------------------------------------------------------------

    public HitResult hitTest(Page page, int x, int y, boolean checkImage) {
        Position pos = layoutEngine.findPosByY(page, y, true);
        if (pos == null) {
            return null;
        }
        HitResult hit = new HitResult(pos.chapterId, pos.paraId, pos.offset, -1);
        TextSegment ts = getSegment(hit);
        if (ts == null) {
            return null;
        }
        hit.index = ts.end - 1;
        for (int k = ts.start; k < ts.end; k++) {
            if (x < ts.widths.get(k - ts.start + 1)) {
                hit.index = k;
                break;
            }
        }
        return hit;
    }

    public TextSegment getSegment(HitResult hit) {
        if (hit == null) {
            return null;
        }
        Chapter chapter = getChapter(hit.chapterId);
        Paragraph2 para = chapter != null ? chapter.getParagraph(hit.paraId) : null;
        return para != null ? para.getSegment(hit.offset) : null;
    }

    /** Whether the position's character is selected. */
    public boolean isInSelection(Position at) {
        return isInSelection(new HitResult(at.chapterId, at.paraId, at.offset, 0));
    }

    /** The line holding the position. */
    public TextSegment getLineAt(Position pos) {
        return getSegment(new HitResult(pos.chapterId, pos.paraId, pos.offset, -1));
    }

    /** Whether the split thread still has chapters to split or pages to paint. */
    public boolean isBusy() {
        return splitService != null && splitService.isBusy();
    }

    public boolean isInSelectionMode() {
        return selectionActive;
    }

    public boolean isInSelection(HitResult at) {
        HitResult start = startCursor.selection;
        HitResult end = endCursor.selection;
        return start.isValid() && !at.isBefore(start) && (at.isBefore(end) || at.equals(end));
    }

    public void startSelection() {
        if (editEnabled) {
            selectionActive = true;
        }
    }

    public void updateSelectionStart(HitResult hit) {
        startCursor.setSelection(hit);
    }

    public void updateSelectionEnd(HitResult hit) {
        endCursor.setSelection(hit);
    }

    public void getSelectionBounds(Rect out) {
        Rect end = new Rect();
        readerView.getSelectionRect(startCursor.selection, out);
        readerView.getSelectionRect(endCursor.selection, end);
        out.union(end);
    }

    /** Text from the start cursor to the end cursor, both included. */
    String selectedText() {
        HitResult start = startCursor.selection;
        HitResult end = endCursor.selection;
        StringBuilder sb = new StringBuilder();
        Chapter chapter = getChapter(start.chapterId);
        if (chapter == null) {
            return "";
        }
        for (int p = start.paraId; p <= end.paraId && p < chapter.getParagraphCount(); p++) {
            Paragraph2 para = chapter.getParagraph(p);
            int from = p == start.paraId ? Math.max(0, start.index) : 0;
            int to = p == end.paraId ? end.index + 1 : para.getElementCount();
            sb.append(para.substring(from, Math.max(0, Math.min(to, para.getElementCount()) - from)));
            if (p != end.paraId) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    public void showSelectionMenu(Rect rect) {
        popupShowing = true;
        String text = selectedText();
        callback.notifyTextSelected(rect, "", startCursor.selection.chapterId, startCursor.selection.index,
                text.length(), text, false);
    }

    public void getSelection(Bundle out) {
        out.putString("selectContent", selectionActive ? selectedText() : "");
    }

    public void dismissMenus() {
        popupShowing = false;
    }

    public void hidePopup() {
        popupShowing = false;
    }

    public void updateViews() {
        if (readerView != null) {
            readerView.refresh();
        }
    }

    public void setEditEnabled(boolean enabled) {
        this.editEnabled = enabled;
        this.longPressDisabled = !enabled;
    }

    // ---- settings ---------------------------------------------------------------------------

    public void setFontSize(short size) {
        fontLookup.setFontSize(dpToPx(size));
        relayout();
    }

    public void setLineSpace(float space) {
        fontLookup.setLineSpace(space);
        relayout();
    }

    public void setTypeface(String name) {
        String file = callback.getFontFile(name);
        Typeface typeface = null;
        if (file != null && new File(file).isFile()) {
            typeface = Typeface.createFromFile(file);
        }
        fontLookup.setTypeface(typeface != null ? typeface : Typeface.create(name, Typeface.NORMAL));
        relayout();
    }

    /** Skin: "TextColor" and "BackgroundColor" (ARGB ints) and a background picture. */
    public void applySkin(Bundle skin, Bitmap background) {
        if (skin.containsKey("TextColor")) {
            fontLookup.setTextColor(skin.getInt("TextColor"));
        }
        if (skin.containsKey("BackgroundColor")) {
            backgroundColor = skin.getInt("BackgroundColor");
        }
        backgroundBitmap = background;
        relayout();
        refreshView();
    }

    public void setWatermark(WatermarkInfo watermark) {
        this.watermark = watermark;
        refreshView();
    }

    public void setShowMode(int mode) {
        this.pageMode = mode;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (readerView != null) {
            if (autoScroll) {
                readerView.startAutoTurnPage();
            } else {
                readerView.stopAutoTurnPage();
            }
        }
    }

    public void setAutoScrollDirection(boolean headDirection) {
    }

    public void setMenuMode(Bundle settings) {
        popupShowing = settings.getBoolean("MenuShow", popupShowing);
    }

    /** Redraws the current page and its neighbours. */
    public void refreshView() {
        if (readerView != null && readerView.hasCurrentPage() && readerView.getCurrPos().isValid()) {
            readerView.initPosition(new Position(readerView.getCurrPos()));
        }
    }

    /**
     * Draws one page into a bitmap: "ChapterId" (default 1) and "PageIndex" (default 0) of the
     * bundle.
     */
    public void drawPage(Bundle args, Bitmap bitmap) {
        Chapter chapter = getChapter(args.getInt("ChapterId", 1));
        if (chapter == null) {
            return;
        }
        if (!chapter.splitFinished) {
            split(chapter);
        }
        if (chapter.pages.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(args.getInt("PageIndex", 0), chapter.pages.size() - 1));
        Page page = new Page();
        page.allocateBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        page.setLayout(chapter.pages.get(index));
        renderPageNow(page);
        drawPageExtras(page.getCanvas(), page.getLayout());
        new Canvas(bitmap).drawBitmap(page.getBitmap(), 0, 0, null);
    }

    /** Replaces one paragraph's text (host edits) and lays the chapter out again. */
    public void setContent(int chapterId, int paraId, Object content) {
        Chapter chapter = getChapter(chapterId);
        Paragraph2 para = chapter != null ? chapter.getParagraph(paraId) : null;
        if (para != null && content != null) {
            para.replaceText(String.valueOf(content), Paragraph2.TYPE_PLAIN);
            para.setLaidOut(false);
            split(chapter);
            refreshView();
        }
    }

    /** Drops a paragraph's text and lays the chapter out again. */
    public void cutContent(int chapterId, int paraId) {
        Chapter chapter = getChapter(chapterId);
        if (chapter != null && paraId >= 0 && paraId < chapter.getParagraphCount()) {
            chapter.getParagraphs().remove(paraId);
            split(chapter);
            refreshView();
        }
    }

    public void updateChapterMarks(Bundle data) {
        refreshView();
    }

    public void getTtsPosition() {
        if (readerView != null && readerView.hasCurrentPage()) {
            Bundle b = new Bundle();
            readerView.getPageContent(-1, -1, 1, b);
            callback.notifyEvent35(b);
        }
    }

    public void onGoToPageResult() {
        updateViews();
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return bookTitle;
    }

    public String getCover() {
        return cover;
    }

    /** Actions whose meaning the host alone defines: they only refresh what is shown. */
    public void onAction17(boolean value) {
        updateViews();
    }

    public void onAction18(boolean value) {
        updateViews();
    }

    public void onAction46() {
        updateViews();
    }

    public void onAction50() {
        updateViews();
    }

    public void onAction51() {
        updateViews();
    }

    public void onAction52() {
        updateViews();
    }

    public void onAction54() {
        updateViews();
    }

    public void onAction55(Bundle args) {
        updateViews();
    }

    public void onAction56() {
        updateViews();
    }

    public void onAction57() {
        updateViews();
    }

    public void onAction347(int value) {
        updateViews();
    }

    public void release() {
        if (splitService != null) {
            splitService.stop();
            splitService = null;
        }
        if (readerView != null) {
            readerView.stopAnimation();
            readerView.clearPages();
        }
        if (rootView != null && readerView instanceof View) {
            rootView.removeView((View) readerView);
        }
        readerView = null;
        rootView = null;
        chapters = new Chapter[1];
        initialized = false;
    }
}
