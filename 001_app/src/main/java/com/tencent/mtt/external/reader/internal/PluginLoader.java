package com.tencent.mtt.external.reader.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.external.reader.DocumentReader;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.overlay.ReaderChecker;
import com.tencent.tbs.ug.component.CallbackHolder;

import java.io.File;
import java.util.Locale;

/**
 * Finds and creates the format reader of one file. The component carries its format readers, so
 * the plug-in's classes are those of the host's class loader; the result (mode 0, code, reader or
 * null) reaches the check listener on the main thread.
 */
public class PluginLoader extends ReaderChecker {

    private static final String TAG = "PluginLoader";

    /** The check ran: the reader argument says whether a reader was made. */
    public static final int MODE_CHECKED = 0;

    public static final int RESULT_OK = 0;

    /** No format reader of the component reads the extension. */
    public static final int RESULT_NO_READER = -1;

    /** The reader class could not be created. */
    public static final int RESULT_CREATE_FAILED = -2;

    private final PluginConfig config;

    private final Context context;

    private final ClassLoader classLoader;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    public PluginLoader(String filePath, PluginConfig config, Context context, ClassLoader parentLoader) {
        super(filePath);
        this.config = config;
        this.context = context;
        // Without a parent loader, the loader of this class is used.
        this.classLoader = parentLoader != null ? parentLoader : PluginLoader.class.getClassLoader();
        String name = filePath == null ? "" : new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot of the file name counts. For example, "/a.b/Report.PDF"
        // gives "pdf", "x.tar.gz" gives "gz", and no dot or a null path gives "".
        config.fileExt = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        config.readerClass = CallbackHolder.getReaderClass(config.fileExt);
    }

    public void setCheckListener(ResultListener listener) {
        setResultListener(listener);
    }

    public void checkPlugin() {
        start();
    }

    @Override
    public void start() {
        // Clears an earlier stop or cancel, so the loader can run again.
        cancelled = false;
        // Always posted, even from the main thread, so the listener never hears the result inside
        // start.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop or cancel made after posting drops the result.
                if (cancelled) {
                    return;
                }
                Object reader = null;
                // Stays RESULT_NO_READER when no reader class is known for the extension.
                int code = RESULT_NO_READER;
                if (config.readerClass != null) {
                    try {
                        // A class that is not a DocumentReader fails the cast. That
                        // ClassCastException is a RuntimeException and is reported as
                        // RESULT_CREATE_FAILED.
                        reader = (DocumentReader) classLoader.loadClass(config.readerClass)
                                .getDeclaredConstructor().newInstance();
                        code = RESULT_OK;
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        Logger.error(TAG, "cannot create " + config.readerClass + ": " + e);
                        code = RESULT_CREATE_FAILED;
                    }
                }
                // Without a listener the result is dropped.
                if (resultListener != null) {
                    resultListener.onResult(MODE_CHECKED, code, reader);
                }
            }
        });
    }

    @Override
    public void stop() {
        // The posted run stays queued; it sees the flag and does nothing.
        cancelled = true;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Removes every pending post of this loader's own handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public String getName() {
        // The reader class name, or null when no reader reads the extension.
        return config.readerClass;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public ClassLoader getPluginClassLoader() {
        return classLoader;
    }

    public PluginConfig getPluginInfo() {
        return config;
    }

    /** Folder of the reader's native libraries: the host app's. */
    public String getLibsPath() {
        return context.getApplicationInfo().nativeLibraryDir;
    }
}
