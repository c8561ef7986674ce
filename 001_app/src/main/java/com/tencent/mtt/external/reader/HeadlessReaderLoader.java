/*
 * Loads the document reader plugin for one file and sets it up with no view attached. The
 * constructor only stores the context, plugin directory and file path, and loadPlugin does the
 * work. loadPlugin builds a PluginLoader on the host's class loader, registers a check listener
 * and only then starts checkPlugin. When the check reports mode 0 with a reader, the listener
 * casts the reader to DocumentReader, wires in the Activity, context wrappers, host bridge, libs
 * path and a callback listener, and sends 5031 through the host's EventProxy; otherwise it sends
 * 5025. doAction reaches the reader only after that success.
 */
package com.tencent.mtt.external.reader;

import android.app.Activity;
import android.content.Context;

import com.tencent.mtt.external.reader.internal.PluginConfig;
import com.tencent.mtt.external.reader.internal.PluginLoader;
import com.tencent.mtt.external.reader.overlay.HostAbilityBridge;
import com.tencent.mtt.external.reader.overlay.ReaderChecker;
import com.tencent.mtt.external.reader.event.EventProxy;
import com.tencent.mtt.external.reader.log.Logger;
import com.tencent.mtt.external.reader.context.ActivityContextWrapper;
import com.tencent.mtt.external.reader.context.AppContextHolder;
import com.tencent.tbs.ug.component.PluginHost;
import com.tencent.tbs.ug.component.business.DisplayConfig;

public class HeadlessReaderLoader {
    private final String pluginDir;
    private final Context context;
    /**
     * Assigned only by the check callback on success, so it stays null until then and doAction
     * drops calls meanwhile.
     */
    private DocumentReader reader;
    private final String filePath;

    public HeadlessReaderLoader(Context context, String pluginDir, String filePath)
    {
        this.context = context;
        this.filePath = filePath;
        this.pluginDir = pluginDir;
    }

    public void loadPlugin(final PluginHost host)
    {
        // Computed before loading and captured by the callback, which hands it to setLibsPath as
        // the libName argument.
        final String dir = DisplayConfig.getLibsDir(context, filePath, pluginDir, false);

        PluginConfig config = new PluginConfig();
        final PluginLoader loader = new PluginLoader(filePath, config, context, host.getClassLoader());

        loader.setCheckListener(new ReaderChecker.ResultListener() {
            @Override
            public void onResult(int mode, int ret, Object reader) {
                EventProxy eventProxy = host.getEventProxy();

                // A missing proxy is only logged: on success the reader is still fully set up,
                // just without the ready event.
                if (eventProxy == null) {
                    Logger.error("MttFileHeadlessReader", "checkPlugin callback error eventProxy is null type:" + mode + " error:" + ret + " reader:" + reader);
                }

                if (mode == 0 && reader != null) {
                    HeadlessReaderLoader.this.reader = (DocumentReader) reader;
                    // The constructor's context must be an Activity; any other Context throws
                    // ClassCastException here.
                    HeadlessReaderLoader.this.reader.setActivity((Activity) context);

                    AppContextHolder appcontext = new AppContextHolder(loader.getPluginClassLoader(), context.getApplicationContext(), loader.getPluginInfo());

                    ActivityContextWrapper contextWrapper = new ActivityContextWrapper(loader.getPluginClassLoader(), context, appcontext, loader.getPluginInfo());
                    HeadlessReaderLoader.this.reader.bindContext(contextWrapper);
                    HeadlessReaderLoader.this.reader.setHostAbility(new HostAbilityBridge());
                    HeadlessReaderLoader.this.reader.setLibsPath(loader.getLibsPath(), dir);

                    HeadlessReaderLoader.this.reader.setListener(createCallbackListener());

                    // 5031 reports a ready reader, 5025 reports that none could be loaded
                    if (eventProxy != null) {
                        eventProxy.sendEvent(5031, null, null);
                    }
                } else if (eventProxy != null) {
                    eventProxy.sendEvent(5025 , null , null);
                }
            }
        });

        // The listener is registered before this call, so the check result has a receiver.
        loader.checkPlugin();
    }

    /**
     * Every method is empty, so taps, scrolling, scaling, failed opens and callbackAction from the
     * reader are ignored.
     */
    private IReaderCallbackListener createCallbackListener() {
        return new IReaderCallbackListener() {
            @Override
            public void notifyScrollThumbRatio(float ratio) {}

            @Override
            public void onSingleTap(int x, int y) {}

            @Override
            public void onScrollBegin(float ratio) {}

            @Override
            public void onScroll(float ratio) {}

            @Override
            public void onScrollEnd(float ratio) {}

            @Override
            public void onScaleBegin(float scale) {}

            @Override
            public void onScaleEnd(float scale) {}

            @Override
            public void openBookFailed() {}

            @Override
            public void callbackAction(int p0, Object p1, Object p2) {}
        };
    }

    /**
     * The Integer is unboxed for DocumentReader.doAction, so once a reader exists a null event
     * throws NullPointerException.
     */
    public void doAction(Integer event, Object p0, Object p1)
    {
        if (reader != null) {
            reader.doAction(event, p0, p1);
        }
    }
}
