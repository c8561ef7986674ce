/*
 * Base for network adapters: subclasses must implement SDK initialisation from an AdConfig, while
 * the visibility, detach and ad-ready callbacks default to doing nothing.
 */
package com.zj.zjsdkplug.internal.ad2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.adconfig.AdConfig;

/**
 * Ad适配器
 */
public abstract class AdAdapter {

    /**
     * 初始化SDK
     */
    public abstract void initSdk(@NonNull AdConfig adConfig, boolean asyncInit);

    public void onVisibilityChanged(boolean visible) {}

    public void onDetachChanged(boolean detached) {}

    public void onAdReady(@Nullable AdConfig adInfo) {}
}
