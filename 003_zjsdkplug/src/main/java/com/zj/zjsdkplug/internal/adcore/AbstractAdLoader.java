/*
 * Base for one ad-source load. It keeps the strategy, the request params and the ad type read from
 * the request handler, and it collects the loaded AdUnits. Subclasses implement load2 and deliver
 * results in one of two ways: addItem or addItems post the whole list to the handler, while
 * reportError posts the error and then detaches. Nothing is routed unless requestHandler is
 * non-null, so once the loader is detached, adds and dispatches are silently dropped.
 */
package com.zj.zjsdkplug.internal.adcore;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.nativead.NativeAdLoader;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdLoader {
    public final AdStrategy requestConfig;

    public final List<AdUnit> items;

    public final AdRequestParams tracker;

    public final int adType;

    public AdRequestHandler requestHandler;

    /**
     * adRequestHandler must be non-null because its reportInfo type is read here. A null
     * requestParams is replaced by a fresh AdRequestParams(1).
     */
    public AbstractAdLoader(AdRequestHandler adRequestHandler, AdStrategy requestConfigBean, AdRequestParams requestParams) {
        this.requestHandler = adRequestHandler;
        this.adType = adRequestHandler.reportInfo.type;
        this.requestConfig = requestConfigBean;
        this.tracker = requestParams == null ? new AdRequestParams(1) : requestParams;
        this.items = new ArrayList();
    }

    public final AdStrategy getRequestConfig() {
        return requestConfig;
    }

    @NonNull
    public final List<AdUnit> getItems() {
        // Reading the items detaches the loader, so any later addItem, addItems or reportError
        // does nothing.
        detach();
        return items;
    }

    @NonNull
    public final AdRequestParams getTracker() {
        return tracker;
    }

    @Nullable
    public final AdRequestInfo.AdParams getAdParams() {
        AdRequestHandler adRequestHandler = this.requestHandler;
        if (adRequestHandler != null) {
            return adRequestHandler.reportInfo;
        }
        return null;
    }

    public abstract void load2();

    public final boolean isAttached() {
        return requestHandler != null;
    }

    public boolean isNativeAd() {
        return this instanceof NativeAdLoader;
    }

    /**
     * Overrides must call super so that requestHandler is cleared and isAttached turns false.
     */
    @CallSuper
    public void detach() {
        requestHandler = null;
    }

    public final void dispatchItems() {
        AdRequestHandler adRequestHandler = requestHandler;
        if (adRequestHandler != null) {
            // Each call posts the full accumulated list, not just the newest unit.
            adRequestHandler.postResult(requestConfig, items);
        }
    }

    public final void addItems(List<AdUnit> list) {
        if (requestHandler != null) {
            items.addAll(list);
            dispatchItems();
        }
    }

    public final void addItem(AdUnit feedAd) {
        if (requestHandler != null) {
            items.add(feedAd);
            dispatchItems();
        }
    }

    public final void reportError(int code, String message) {
        AdRequestHandler adRequestHandler = requestHandler;
        if (adRequestHandler != null) {
            adRequestHandler.postError(requestConfig, code, message);
        }
        // Detaching here means that once an error is posted, later results and errors are dropped.
        detach();
    }
}
