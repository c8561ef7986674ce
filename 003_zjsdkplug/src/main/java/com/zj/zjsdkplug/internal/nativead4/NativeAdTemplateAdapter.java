/*
 * Shows one DSP native ad response inside a ready-made NativeAdView template for the host's
 * movie-style ad slot. doShow builds the view, fills logo, media, title and optional compliance
 * and shake elements, binds it to the response and adds it full size to the container. The SDK
 * then reports exposure, which also starts the template's countdown, plus clicks and closes
 * through the listener methods into the session. Bidding notices and price lookup follow the same
 * pattern as the data adapter, and onDestroy releases the view before the SDK objects.
 */
package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.nativeview.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class NativeAdTemplateAdapter extends AbstractMovieAd
        implements NativeAdEventListener {
    public static final String TAG = "-72111";

    /**
     * Set in doShow and read by onADExposed to start the countdown, so it stays null if exposure
     * arrives before a successful show.
     */
    public NativeAdView unifiedView;

    public NativeAd nativeAd;
    public NativeAdResponse nativeAdResponse;


    public NativeAdTemplateAdapter(NativeAd nativeAd, NativeAdResponse nativeAdResponse) {
        this.nativeAd = nativeAd;
        this.nativeAdResponse = nativeAdResponse;

        try {
            this.placementId = nativeAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    /**
     * A win reports the second-highest eCPM; a loss reports the winning eCPM with the pair from
     * BidUtils.
     */
    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (nativeAdResponse != null) {
            if (isWin) {
                nativeAd.sendWinNotice(bidResult.secondEcpm);
            } else {
                Pair<String, String> pair = BidUtils.getLossParams(bidResult);
                nativeAd.sendLossNotice(bidResult.firstEcpm, pair.first, pair.second);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAdResponse != null) {
            BidInfo bidInfo = null;
            try {
                bidInfo = AdInfoConverter.convert(nativeAdResponse);
            } catch (Throwable ignored) {
            }
            if (bidInfo != null) {
                return bidInfo;
            }
        }
        return super.getMetadata();
    }

    /**
     * Zero skip delay is reported for this template.
     */
    @Override
    public int getSkipDelay() {
        return 0;
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (nativeAdResponse != null) {
            try {
                ecpm = nativeAdResponse.getPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(TAG, "getECPM error", e);
            }
        }

        return ecpm;
    }

    /**
     * Ready requires both SDK objects, a valid ad and an unexpired response.
     */
    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isValid()
                && nativeAdResponse != null && !nativeAdResponse.hasExpired();
    }

    /**
     * The first callback pauses the session and the second reports a reward close, wiring the
     * template's own controls into the session.
     */
    @Override
    public void doShow(@NonNull Activity activity, @NonNull final ViewGroup container) {
        try {
            unifiedView = new NativeAdView(activity,
                    getSession().config, skipTime, null, new Runnable() {
                @Override
                public void run() {
                    getSession().onPause();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getSession().reportRewardClose();
                }
            });
            // Compliance info is attached only for interaction type 2 responses.
            if (nativeAdResponse.getInteractionType() == 2) {
                unifiedView.setComplianceInfo(new DspComplianceInfo(nativeAdResponse));
            }
            unifiedView.setInfo(R.drawable.zj_sdk_logo_jx, "", (float) 1.0);
            if (nativeAdResponse.isVideo()) {
                unifiedView.setMediaView(nativeAdResponse.getVideoView(activity));
            } else {
                unifiedView.setMediaView(nativeAdResponse.getImageUrl());
            }
            unifiedView.setTitle(nativeAdResponse.getTitle(), nativeAdResponse.getDescription());
            // A shake view with range 100 and power 10 is added only when the session extras set
            // shakeable to 1.
            if (getSession().config.extras.getInt("shakeable") == 1) {
                nativeAdResponse.addShakeView(unifiedView, 100, 10f);
            }
            // Binding comes after every element is in place, so the template's clickable views are
            // complete when handed to the SDK.
            nativeAdResponse.bindUnifiedView(unifiedView, unifiedView.getClickableViews(), this);
            // The template is added to the container last, so an exception in any earlier step
            // leaves the container untouched.
            container.addView(unifiedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "bindUnifiedView error", e);
            // All failures inside doShow surface as session error 993006.
            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    // Listener
    @Override
    public void onADExposed() {
        getSession().expose();
        if (unifiedView != null) {
            unifiedView.startCountdown();
        }
    }

    @Override
    public void onAdRenderFailed(int error) {
        getSession().onError(error, "onAdRenderFailed");
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    /**
     * The template view is released first, then each SDK object is destroyed in its own guarded
     * block and nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unifiedView != null) {
            try {
                unifiedView.release();
            } catch (Throwable ignored) {
            }
            unifiedView = null;
        }

        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
            nativeAd = null;
        }

        if (nativeAdResponse != null) {
            try {
                nativeAdResponse.destroy();
            } catch (Throwable ignored) {
            }
            nativeAdResponse = null;
        }
    }
}
