package com.tencent.mtt.external.reader.internal;

/**
 * What a PluginLoader found for its file: the extension and the format reader class that reads it
 * (null when none does). The loader hands it on as the plug-in's info.
 */
public class PluginConfig {

    /**
     * Lower case, without the dot; empty when the name has no dot.
     */
    String fileExt;

    String readerClass;
}
