/*
 * Holds a loaded tube ad unit together with the interaction, page and video listeners set through
 * the public tube ad API, plus a fragment that getFragmentObject returns. onItemLoaded stores the
 * unit, onResume reports a show to AdLoader with the unit's config, and onDestroy drops every
 * reference and sets destroyed.
 */
package com.zj.zjsdkplug.internal.ad2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zj.zjsdk.api.v2.tube.ZJTubeAd;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdInteractionListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdPageListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdVideoListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdListenerAdapter;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;

/**
 * Base for tube ad wrappers. Bid and ad-event callbacks do nothing, and isReady becomes false
 * once onDestroy has run.
 */
public abstract class BaseTubeAd extends ZJTubeAd implements AdResponseHandler {

    public AdUnit adData;

    public ZJTubeAdInteractionListener interactionListener;

    /**
     * Set by onDestroy and read by isReady.
     */
    public boolean destroyed;
    public ZJTubeAdPageListener pageListener;
    public ZJTubeAdVideoListener videoListener;
    /**
     * Null until assigned directly; getFragmentObject returns it and onDestroy clears it.
     */
    public Fragment fragment = null;
    public String posId;

    @Override
    public final void onItemLoaded(AdUnit ad) {
        this.adData = ad;
    }

    @Override
    public final void dispatchEvent(boolean isSuccess, @NonNull BidResult result) {
    }

    @Override
    public final void reportError(int type, int code, String msg, Object details) {
    }

    @Override
    public final BidInfo getMetadata() {
        return null;
    }

    @Override
    public final int getEcpm2() {
        return 0;
    }

    @Override
    public final boolean isReady() {
        // True even before onItemLoaded, because it depends only on destroyed and not on adData.
        return !destroyed;
    }

    public final AdUnit getAdData() {
        // Falls back to a new placeholder adapter when no unit is loaded, so onResume still works
        // after onDestroy.
        return adData == null ? new AdListenerAdapter() : adData;
    }

    /**
     * Not final; a subclass that overrides this without calling it leaves isReady true.
     */
    @Override
    public void onDestroy() {
        adData = null;
        interactionListener = null;
        pageListener = null;
        videoListener=  null;
        destroyed=true;
        fragment = null;
    }

    public void onResume() {
        // Each resume counts as a show. After onDestroy the config comes from a placeholder
        // adapter.
        AdLoader.onShow(getAdData().config);
    }

    public final Fragment getFragmentObject() {
        return fragment;
    }

    public void setInteractionListener(@NonNull ZJTubeAdInteractionListener imp) {
        interactionListener = imp;
    }

    public void setPageListener(@NonNull ZJTubeAdPageListener imp) {
        this.pageListener = imp;
    }

    public void setVideoListener(@NonNull ZJTubeAdVideoListener imp) {
        this.videoListener = imp;
    }
}
