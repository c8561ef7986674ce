package app.ppt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.breaking.FallbackHandler;
import app.core.format.FileTypes;
import app.core.ooxml.PasswordManager;
import app.doc.watermark.Watermark;
import app.error.ErrorCode;

import com.tencent.mtt.external.reader.DocumentReader;
import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mttreader.tools.WatermarkInfo;

import dalvik.system.DexClassLoader;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.poifs.filesystem.NPOIFSFileSystem;
import org.apache.poi.sl.usermodel.SlideShow;

import java.io.File;

/**
 * The slide reader of PowerPoint 97-2003 files (POI HSLF): reads the slide show, shows one slide
 * at a time in a PptPageView in the root view, and reports to the host: 19 when opened (0) or
 * not (the error code, with 210 giving the reason), 5048 with each slide shown ("cur_page" from 1,
 * "page_count"). A tap on the left or right third turns to the previous or next slide, other taps
 * go to the host. A compound file holding an encrypted OOXML package is handed back to the
 * FallbackHandler.
 */
public class PptReader implements DocumentReader {

    /** The file type PptxReaderWrapper found (FileTypes). */
    public int fileType = FileTypes.COMPOUND;

    /** Whether the page view has a document to show. */
    public boolean viewReady = false;

    private final FallbackHandler fallbackHandler;

    private Activity activity;

    private IReaderCallbackListener listener;

    private View rootView;

    private String libsPath = "";

    private String cachePath = "";

    /** The reader's size from action 3. */
    private int viewWidth;

    private int viewHeight;

    private SlideDocument document;

    private PageRenderer pageInfo;

    private PptPageView pageView;

    private Watermark watermark;

    private boolean finished = false;

    private int reportedPage = -1;

    public PptReader(FallbackHandler fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    /** Reads the slide show of file. */
    protected SlideShow<?, ?> load(File file) throws Exception {
        // The second argument opens the file read-only.
        return new HSLFSlideShow(new NPOIFSFileSystem(file, true));
    }

    @Override
    public void openBook(String path, String ext) {
        // Cleared so the page view sees a live reader for this file.
        finished = false;
        File file = new File(path);
        try {
            document = new SlideDocument(load(file));
        } catch (Exception | LinkageError e) {
            // An encrypted OOXML package inside a compound file goes back to the FallbackHandler,
            // and the host gets no 19 from this reader.
            if (fallbackHandler != null && isEncryptedPackage(file)) {
                fallbackHandler.onOpenResult(FallbackHandler.RESULT_NOT_MINE);
                return;
            }
            reportOpenFailed("open:" + e);
            return;
        }
        // A show with no slides is reported as failed, so the view never has to show slide 0 of
        // nothing.
        if (document.getSlideCount() == 0) {
            reportOpenFailed("no slides");
            return;
        }
        // 19 goes out before showDocument, so the host has the page count before the first 5048.
        if (listener != null) {
            Bundle result = ErrorCode.OK.toBundle();
            result.putString("realtype", FileTypes.nameOf(fileType));
            result.putInt("page_count", document.getSlideCount());
            listener.callbackAction(19, result, ErrorCode.OK.getCode());
        }
        showDocument();
    }

    private static boolean isEncryptedPackage(File file) {
        PasswordManager manager = new PasswordManager();
        try {
            return manager.inspect(file) == PasswordManager.ENCRYPTED;
        } finally {
            manager.close();
        }
    }

    private void reportOpenFailed(String message) {
        // A partly loaded document is closed before reporting. With no listener the failure is
        // only cleaned up.
        if (document != null) {
            document.close();
            document = null;
        }
        IReaderCallbackListener callback = listener;
        if (callback == null) {
            return;
        }
        Bundle error = new Bundle();
        error.putInt("errcode", ErrorCode.OPEN_FAILED.getCode());
        error.putString("errmsg", message);
        // 210 carries the reason, then 19 carries the error code.
        callback.callbackAction(210, error, null);
        Bundle status = ErrorCode.OPEN_FAILED.toBundle();
        status.putString("realtype", FileTypes.nameOf(fileType));
        callback.callbackAction(19, status, ErrorCode.OPEN_FAILED.getCode());
    }

    private void showDocument() {
        pageView = new PptPageView(this);
        pageInfo = new PageRenderer(document, pageView);
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(pageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The size comes from action 3, then the laid-out root view, then the display. For
        // example, if action 3 sent no width and the root view has width 0, the display width is
        // used.
        int width = viewWidth > 0 ? viewWidth : rootView != null && rootView.getWidth() > 0 ? rootView.getWidth()
                : activity.getResources().getDisplayMetrics().widthPixels;
        int height = viewHeight > 0 ? viewHeight : rootView != null && rootView.getHeight() > 0 ? rootView.getHeight()
                : activity.getResources().getDisplayMetrics().heightPixels;
        pageView.setViewSize(width, height);
        pageView.setWatermark(watermark);
        // Set before the first slide is shown, so page actions from doAction work from here on.
        viewReady = true;
        pageView.reloadDocument();
        pageView.goToPage(0);
    }

    @Override
    public void doAction(int action, Object args, Object result) {
        switch (action) {
            // A missing key keeps the old size. The view is resized only when it exists and both
            // sides are positive; otherwise the size waits for showDocument.
            case 3:
                if (args instanceof Bundle) {
                    viewWidth = ((Bundle) args).getInt("width", viewWidth);
                    viewHeight = ((Bundle) args).getInt("height", viewHeight);
                    if (viewReady && viewWidth > 0 && viewHeight > 0) {
                        pageView.resize(viewWidth, viewHeight);
                    }
                }
                break;
            case 7:
                // "Page" is the zero-based slide index that goToPage takes. It is ignored until
                // the view is ready.
                if (args instanceof Bundle && ((Bundle) args).containsKey("Page") && viewReady) {
                    pageView.goToPage(((Bundle) args).getInt("Page"));
                    pageView.invalidate();
                }
                break;
            case 8:
                // "Position" is zero-based.
                if (result instanceof Bundle && viewReady) {
                    ((Bundle) result).putInt("Position", pageView.getCurPage());
                }
                break;
            case 58:
                if (args instanceof Bundle && ((Bundle) args).getBoolean("extra_scroll_query_support")
                        && result instanceof Bundle) {
                    ((Bundle) result).putBoolean("extra_supported", true);
                }
                break;
            case 11041:
                // When "waterMarkShow" is false, the current watermark is left as it is. The
                // watermark is kept even before the view exists, because showDocument hands it to
                // the new view. Each missing key takes its own default.
                if (args instanceof Bundle && ((Bundle) args).getBoolean("waterMarkShow")) {
                    Bundle b = (Bundle) args;
                    watermark = new Watermark(new WatermarkInfo(b.getString("waterMarkText", " "),
                            b.getInt("waterMarkColor", -1364283730), b.getInt("waterMarkSize", 150),
                            b.getInt("waterMarkRotation", -45), true, b.getBoolean("waterMarkFull", false)));
                    if (pageView != null) {
                        pageView.setWatermark(watermark);
                        pageView.invalidate();
                    }
                }
                break;
            case 10000:
                if (result instanceof Bundle) {
                    ((Bundle) result).putString("version", getVersion());
                }
                break;
            case 10001:
                if (result instanceof Bundle) {
                    ((Bundle) result).putString("name", "PPTReader");
                }
                break;
            default:
                break;
        }
    }

    // What the page view asks of its reader.

    public Activity getActivity() {
        return activity;
    }

    public SlideDocument getDocument() {
        return document;
    }

    public PageRenderer getPageInfo() {
        return pageInfo;
    }

    public boolean isFinished() {
        return finished;
    }

    /** The drawings queued at the old zoom are dropped: the view lays out again. */
    public void renderPages() {
        pageInfo.cancelPending();
    }

    public void notifyScaleBegin(float scale) {
        if (listener != null) {
            listener.onScaleBegin(scale);
        }
    }

    public void notifyScrollBegin(float ratio) {
        if (listener != null) {
            listener.onScrollBegin(ratio);
        }
    }

    /** Left third: previous slide, right third: next slide, else the host hears the tap. */
    public void notifySingleTap(int x, int y) {
        // With width 900, x < 300 goes back and x > 600 goes forward. From 300 to 600 inclusive,
        // the tap goes to the host.
        int width = pageView.getViewWidth();
        if (x < width / 3) {
            pageView.goToPage(pageView.getCurPage() - 1);
            pageView.invalidate();
        } else if (x > width * 2 / 3) {
            pageView.goToPage(pageView.getCurPage() + 1);
            pageView.invalidate();
        } else if (listener != null) {
            listener.onSingleTap(x, y);
        }
    }

    /** Tells the host the slide shown, once per change (last: the view is past its last slide). */
    public void reportPageChange(int page, int count, boolean last) {
        // Repeats of the same slide are not sent. cur_page is one-based, so slide 0 is reported as
        // 1.
        if (page == reportedPage || listener == null) {
            return;
        }
        reportedPage = page;
        Bundle bundle = new Bundle();
        bundle.putInt("cur_page", page + 1);
        bundle.putInt("page_count", count);
        listener.callbackAction(5048, bundle, null);
    }

    // The host's reader contract.

    @Override
    public void addPlugin(DexClassLoader loader, String name) {
    }

    @Override
    public String getVersion() {
        return "9.9.9.9999";
    }

    @Override
    public boolean isDocumentTop() {
        // Before a document is shown, the reader counts as at the top.
        return !viewReady || pageView.getCurPage() == 0;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLibsPath(String libsPath, String cachePath) {
        this.libsPath = libsPath;
        this.cachePath = cachePath;
    }

    @Override
    public void setListener(IReaderCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMainView(View view) {
    }

    @Override
    public void setNightMode(boolean night) {
    }

    @Override
    public void setRootView(View view) {
        this.rootView = view;
    }

    @Override
    public void toFinish() {
        // The listener is dropped first, so teardown sends no callbacks. The view leaves its
        // parent before it is recycled. The renderer, built over the document, is released before
        // the document is closed.
        finished = true;
        viewReady = false;
        listener = null;
        if (pageView != null) {
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            pageView.recycle();
            pageView = null;
        }
        if (pageInfo != null) {
            pageInfo.release();
            pageInfo = null;
        }
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
