/*
 * Wraps a content ad as a Fragment that the subclass creates lazily and that is attached to a host
 * container. showAd resolves a FragmentManager from the caller or the activity, adds the fragment
 * once, shows it and then calls onAdShown. hideAd reuses the stored manager to hide the fragment.
 * Events from the network arrive through reportError and are forwarded to the interaction
 * listener. onDestroy drops the listeners, fragment and manager, so a later showAd creates and
 * adds a fresh fragment.
 */
package com.zj.zjsdkplug.internal.ad2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdListenerAdapter;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public abstract class ContentAdBase extends ZJContentAd implements AdResponseHandler {

    /**
     * Set by onItemLoaded and null until then, which is why callers go through getAdDataOrEmpty.
     */
    public AdUnit adData;

    public ZJContentAdInteractionListener interactionListener;
    public ZJContentAdPageListener pageListener;
    public ZJContentAdVideoListener videoListener;

    public FragmentManager fragmentManager = null;
    public Fragment fragment = null;
    /**
     * True once the fragment has been added to a container. It keeps showAd from adding the
     * fragment twice and is reset by onDestroy.
     */
    public boolean fragmentAdded;
    public boolean destroyed;
    public String logTag;

    @NonNull
    public abstract Fragment createFragment();

    public void onAdShown() {}

    @Override
    public void onDestroy() {
        destroyed = true;
        this.interactionListener = null;
        this.pageListener = null;
        this.videoListener = null;
        this.fragmentAdded = false;
        this.fragment = null;
        this.fragmentManager = null;
    }

    @Override
    public final boolean isReady() {
        return !destroyed;
    }

    @Override
    public final void onItemLoaded(AdUnit loadedAdUnit) {
        this.adData = loadedAdUnit;
    }

    @Override
    final public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {

    }

    @Override
    public final int getEcpm2() {
        return 0;
    }

    @Override
    public final BidInfo getMetadata() {
        return null;
    }

    /**
     * When nothing has loaded, returns a freshly created AdListenerAdapter, so error reporting and
     * config lookups need no null check. That object is not stored in adData.
     */
    public final AdUnit getAdDataOrEmpty() {
        return this.adData != null ? this.adData : new AdListenerAdapter();
    }

    @Override
    final public void hideAd() {
        // Prefers the manager saved by showAd. Before any showAd it falls back to the fragment's
        // activity, and any failure, including a null fragment, is only logged.
        try {
            (fragmentManager != null ? fragmentManager : fragment.getActivity().getSupportFragmentManager())
                    .beginTransaction()
                    .hide(fragment)
                    .commit();
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "hide error", t);
        }
    }

    final public void onResume() {
        // Passes the loaded config, or the empty adapter's config, to AdLoader.initSdk when the
        // host resumes.
        AdLoader.initSdk(getAdDataOrEmpty().config);
    }

    final public Fragment getFragmentObject() {
        if (fragment == null) {
            fragment = createFragment();
        }

        return fragment;
    }

    final public void showAd(FragmentActivity activity, int containerViewId, FragmentManager fragmentManager) {
        // Either argument is enough. With only a FragmentManager the activity is never touched,
        // and with only an activity its support manager is used.
        if (activity == null && fragmentManager == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }

        try {
            if (fragment == null) {
                fragment = createFragment();
            }

            if (fragmentManager == null) {
                this.fragmentManager = activity.getSupportFragmentManager();
            } else {
                this.fragmentManager = fragmentManager;
            }

            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();

            // Adding happens once per fragment; later calls only change its visibility.
            if (!this.fragmentAdded) {
                fragmentTransaction.add(containerViewId, fragment);
                this.fragmentAdded = true;
            }

            // Hiding and then showing in one transaction leaves the fragment visible even if
            // hideAd hid it earlier.
            fragmentTransaction.hide(fragment).show(fragment).commit();

            // Runs the commit at once, so the fragment is attached before onAdShown is called.
            this.fragmentManager.executePendingTransactions();

            onAdShown();
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "showAd error", t);
            // The error text joins the log tag and the exception's simple class name; for example,
            // tag X and an IllegalStateException give X_IllegalStateException.
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993002, logTag+"_"+t.getClass().getSimpleName());
        }
    }

    @Override
    public final void setInteractionListener(ZJContentAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setPageListener(ZJContentAdPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void setVideoListener(ZJContentAdVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void reportError(int eventType, int code, String msg, Object extra) {
        // Without a listener every event is dropped. Only event types 4 and 2 are forwarded, and
        // all others are ignored.
        if (this.interactionListener == null) {
            return;
        }

        switch (eventType) {
            case 4: // 展示
                this.interactionListener.onContentAdShow();
                break;
            case 2: // 错误
                this.interactionListener.onContentAdShowError(code, msg);
                break;
        }
    }
}
