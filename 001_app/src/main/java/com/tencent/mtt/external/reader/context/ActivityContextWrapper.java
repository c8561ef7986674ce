package com.tencent.mtt.external.reader.context;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The activity context as a plug-in sees it: the host's activity with the plug-in's class loader,
 * and the plug-in's application context.
 */
public class ActivityContextWrapper extends ContextWrapper {

    private final ClassLoader pluginClassLoader;

    private final AppContextHolder appContext;

    /**
     * pluginInfo is accepted but not kept.
     */
    public ActivityContextWrapper(ClassLoader pluginClassLoader, Context activity, AppContextHolder appContext,
            Object pluginInfo) {
        super(activity);
        this.pluginClassLoader = pluginClassLoader;
        this.appContext = appContext;
    }

    @Override
    public Context getApplicationContext() {
        // Without an application holder, the host activity's own application context is returned.
        return appContext != null ? appContext : super.getApplicationContext();
    }

    @Override
    public ClassLoader getClassLoader() {
        // A null plug-in loader falls back to the host activity's class loader.
        return pluginClassLoader != null ? pluginClassLoader : super.getClassLoader();
    }
}
