package com.tencent.tbs.ug.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.DocumentReader;
import com.tencent.mtt.external.reader.OfdReader;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.overlay.ReaderComponent;
import com.tencent.mtt.external.reader.overlay.ReaderConfig;
import com.tencent.mtt.external.reader.overlay.ReaderView;
import com.tencent.mtt.external.reader.overlay.ReaderViewFactory;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.business.DialogParams;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.FileControl;
import com.tencent.tbs.ug.component.business.RecentFilesManager;
import com.tencent.tbs.ug.component.business.ui.FileReaderDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the reader of one session: the overlay view of the extension (ReaderViewFactory) gets a
 * frame in the caller's layout and the file; the format reader of the extension (READERS), if it
 * has one, draws into that frame and reports to the view, which hands the callbacks it does not
 * take on to the caller's callback. Commands go to the format reader.
 */
public class CallbackHolder {

    private static final String TAG = "CallbackHolder";

    /** Opened without error. */
    public static final int OPEN_OK = 0;

    /** No format reader of this component reads the extension. */
    public static final int OPEN_NO_READER = -1;

    /** The format reader could not be created. */
    public static final int OPEN_READER_FAILED = -2;

    /** Extension of the documents OfdReader shows. */
    private static final String OFD = "ofd";

    /**
     * Format reader class of each extension. An extension without one (pdf, ofd) is read by its
     * overlay view or by the component itself.
     */
    private static final Map<String, String> READERS = new HashMap<>();

    static {
        READERS.put("txt", "com.tencent.mttreader.ReaderImplementor");
        READERS.put("epub", "com.tencent.mttreader.ReaderImplementor");
        READERS.put("ppt", "app.pptx.PptxReaderWrapper");
        READERS.put("pptx", "app.pptx.PptxReaderWrapper");
        READERS.put("docx", "app.docx.DocxReader");
        READERS.put("rtf", "app.docx.DocxReader");
        READERS.put("chm", "com.CyvoFen.CyvoFenPlugin");
        READERS.put("doc", "app.reader.doc.DocReader");
        READERS.put("xls", "com.IxraNia.SheetReaderPlugin");
        READERS.put("xlsx", "com.IxraNia.SheetReaderPlugin");
        READERS.put("csv", "com.IxraNia.SheetReaderPlugin");
    }

    private final ClassLoader classLoader;

    private final ReaderCallbacks readerCallbacks;

    private ITbsReaderCallback callback;

    private Context context;

    private DialogParams session;

    private DocumentReader reader;

    /** The overlay view of the open file. */
    private ReaderView view;

    /** The reader of an OFD document, which is no DocumentReader. */
    private OfdReader ofdReader;

    /** The reader's own dialog, when the caller gave no layout. */
    private FileReaderDialog dialog;

    public CallbackHolder(ClassLoader classLoader, ReaderCallbacks readerCallbacks) {
        this.classLoader = classLoader != null ? classLoader : CallbackHolder.class.getClassLoader();
        this.readerCallbacks = readerCallbacks;
    }

    /** Format reader class of ext, or null when none of this component reads it. */
    public static String getReaderClass(String ext) {
        return ext == null ? null : READERS.get(ext.toLowerCase(Locale.ROOT));
    }

    /** The context the next reader runs in; without one, the session's. */
    public void init(Context context) {
        this.context = context;
    }

    public void attach(ITbsReaderCallback callback) {
        this.callback = callback;
    }

    /** Opens host's file in place of the current one. */
    public void attach(DialogParams host) {
        openFile(host);
    }

    public ITbsReaderCallback getCallback() {
        return callback;
    }

    /** The caller's callback, as a format reader of the session asks for it. */
    public ITbsReaderCallback getReaderCallback() {
        return callback;
    }

    /** Returns OPEN_OK when the reader took the file; its open result arrives as callback 19. */
    public int openFile(DialogParams session) {
        closeReader();
        this.session = session;
        DisplayConfig info = session.getFileInfo();
        FileControl control = new FileControl(session);
        readerCallbacks.attach(session, control);
        boolean ofd = OFD.equals(info.getFileExt());
        String readerClass = getReaderClass(info.getFileExt());
        Context ctx = context != null ? context : session.getContext();
        ReaderComponent component = info.getFileExt() == null ? null
                : ReaderViewFactory.getInstance().createReaderByExt(ctx, info.getFileExt());
        if (!(component instanceof ReaderView)) {
            Logger.error(TAG, "no reader for " + info.getFileExt());
            return OPEN_NO_READER;
        }
        if (readerClass != null) {
            try {
                reader = (DocumentReader) classLoader.loadClass(readerClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                Logger.error(TAG, "cannot create " + readerClass + ": " + e);
                return OPEN_READER_FAILED;
            }
        }
        FrameLayout container = session.getContainer();
        FrameLayout frame = session.getReaderContainer();
        if (container == null) {
            // No layout of the caller's: the reader gets its own full-screen dialog with a title bar.
            info.setEntryType(DisplayConfig.ENTRY_DIALOG);
            if (info.getContentHeight() <= 0) {
                info.setContentHeight(ctx.getResources().getDisplayMetrics().heightPixels - info.getTitleBarHeight());
            }
            if (dialog == null || !dialog.isShowing() || dialog.getReaderContainer() != frame) {
                dialog = new FileReaderDialog(session);
                dialog.show();
            }
        } else {
            int height = info.getContentHeight() > 0 ? info.getContentHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            container.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        view = (ReaderView) component;
        ReaderConfig config = new ReaderConfig();
        config.path = info.getFilePath();
        view.setConfig(config);
        view.setContainer(frame);
        view.setHostListener(readerCallbacks);
        if (reader == null) {
            if (ofd) {
                ofdReader = new OfdReader(session);
                ofdReader.showDocument(frame, viewSize(container != null ? container : frame, info).getInt("height"));
            } else {
                view.prepare();
            }
            RecentFilesManager.getInstance().record(info.getFilePath());
            return OPEN_OK;
        }
        if (ctx instanceof Activity) {
            reader.setActivity((Activity) ctx);
        }
        final DocumentReader documentReader = reader;
        view.setActionListener(new ReaderView.ActionListener() {
            @Override
            public void doAction(int what, Object arg1, Object arg2) {
                documentReader.doAction(what, arg1, arg2);
            }
        });
        reader.setListener(view);
        reader.setLibsPath(ctx.getApplicationInfo().nativeLibraryDir, info.getDataPath());
        reader.setRootView(frame);
        reader.doAction(DocumentReader.ACTION_3, viewSize(container != null ? container : frame, info), null);
        view.prepare();
        reader.openBook(info.getFilePath(), info.getFileExt());
        RecentFilesManager.getInstance().record(info.getFilePath());
        return OPEN_OK;
    }

    /** Bundle of action 3: "width" and "height" of the reader's frame in pixels. */
    private Bundle viewSize(FrameLayout container, DisplayConfig info) {
        int width = container.getWidth() > 0 ? container.getWidth()
                : container.getResources().getDisplayMetrics().widthPixels;
        int height = info.getContentHeight() > 0 ? info.getContentHeight()
                : container.getHeight() > 0 ? container.getHeight()
                : container.getResources().getDisplayMetrics().heightPixels;
        Bundle size = new Bundle();
        size.putInt("width", width);
        size.putInt("height", height);
        return size;
    }

    /** The caller's frame changed size: the reader lays out again. */
    public void onSizeChanged(int width, int height) {
        if (ofdReader != null) {
            ofdReader.resizeView(width, height);
        }
        if (reader != null && session != null) {
            session.getFileInfo().setContentHeight(height);
            Bundle size = new Bundle();
            size.putInt("width", width);
            size.putInt("height", height);
            reader.doAction(DocumentReader.ACTION_3, size, null);
        }
    }

    /** Passes a command to the reader; without one it is dropped. */
    public void doCommand(Integer command, Object args, Object result) {
        if (ofdReader != null) {
            ofdReader.handleSeekAction(command, args, result);
        }
        if (reader != null) {
            reader.doAction(command, args, result);
        }
    }

    private void closeReader() {
        ofdReader = null;
        if (view != null) {
            view.release();
            view = null;
        }
        if (reader != null) {
            reader.toFinish();
            reader = null;
        }
        if (session != null) {
            FrameLayout frame = session.getReaderContainer();
            frame.removeAllViews();
            if (session.getContainer() != null) {
                session.getContainer().removeView(frame);
            }
            session = null;
        }
        readerCallbacks.attach(null, null);
    }

    public void destroy() {
        closeReader();
        callback = null;
        context = null;
    }

    /** The host closes the reader: its own dialog goes too, with no close event to the caller. */
    public void close() {
        destroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
