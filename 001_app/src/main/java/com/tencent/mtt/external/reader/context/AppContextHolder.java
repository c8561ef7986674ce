package com.tencent.mtt.external.reader.context;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context as a plug-in sees it: the host's application context with the plug-in's
 * class loader. The last one made is the component's.
 */
public class AppContextHolder extends ContextWrapper {

    private static volatile AppContextHolder instance;

    private final ClassLoader pluginClassLoader;

    public AppContextHolder(ClassLoader pluginClassLoader, Context appContext, Object pluginInfo) {
        super(appContext);
        this.pluginClassLoader = pluginClassLoader;
        // Each construction replaces the shared instance. getInstance returns the holder made
        // last, or null before any.
        instance = this;
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public Context getApplicationContext() {
        // Returns itself rather than the wrapped application, so callers keep the plug-in class
        // loader.
        return this;
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginClassLoader != null ? pluginClassLoader : super.getClassLoader();
    }
}
