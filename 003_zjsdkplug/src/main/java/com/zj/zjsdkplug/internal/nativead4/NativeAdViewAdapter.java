/*
 * Renders one DSP native ad response as a splash screen using SplashAdView. renderInto picks a
 * live Activity, builds the splash view, binds app info and logo, loads either an image or a video
 * view, starts the splash timer and only then binds the response so the SDK can report exposure,
 * clicks and closes. Every failure is reported through getAdData() with an error code instead of
 * being thrown. Bidding notices and price follow the other adapters, and onDestroy releases the
 * SDK objects, the Activity reference and the splash view.
 */
package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.splashview.SplashAdView;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class NativeAdViewAdapter extends BaseSplashAd implements NativeAdEventListener {
    public static final String TAG = "-72110";

    /**
     * Holds the Activity passed at creation; renderInto falls back to the container's context when
     * this is cleared or the Activity is finishing.
     */
    public SoftReference<Activity> activityRef;
    public NativeAd nativeAd;
    public NativeAdResponse nativeAdResponse;

    public SplashAdView adCardView;

    public NativeAdViewAdapter(NativeAd nativeAd, NativeAdResponse nativeAdResponse,
                               SoftReference<Activity> activityRef) {
        this.nativeAd = nativeAd;
        this.nativeAdResponse = nativeAdResponse;
        if (activityRef != null) {
            // A new SoftReference is wrapped around the caller's Activity, so clearing this one in
            // onDestroy does not touch the caller's reference.
            this.activityRef = new SoftReference<>(activityRef.get());
        }

        // If the request id lookup fails, requestId keeps its inherited value.
        try {
            this.requestId = this.nativeAd.getRequestId();
        } catch (Throwable ignored) {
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

    /**
     * Only the presence of the response is checked here, unlike the other adapters, which also
     * test validity and expiry.
     */
    @Override
    public boolean isReady() {
        return nativeAdResponse != null;
    }

    @Override
    public void renderInto(final ViewGroup viewGroup) {
        if (viewGroup == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        // Activity choice: the stored Activity if alive, otherwise the container's context if it
        // is a live Activity, otherwise error 992012 is reported and nothing is rendered.
        Activity aty = this.activityRef != null ? this.activityRef.get() : null;
        if (aty != null && (aty.isFinishing() || aty.isDestroyed())) {
            aty = null;
        }
        if (aty == null) {
            Context context = viewGroup.getContext();
            if (context instanceof Activity) {
                aty = (Activity) context;
                if (aty.isFinishing() || aty.isDestroyed()) {
                    aty = null;
                }
            }
        }

        if (aty == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        } else {
            try {
                AdConfigUtil.prepare(getAdData(), "");

                // Read once and reused: the view is told to show an image when this is false, and
                // it picks the image or video branch below.
                final boolean isVideo = nativeAdResponse.isVideo();
                adCardView = new SplashAdView(aty, getAdData().config, null, !isVideo,
                        new Runnable() {
                            @Override
                            public void run() {
                                getAdData().reportRewardClose();
                            }
                        });
                viewGroup.addView(adCardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // A non-null message means binding failed; it is reported as 993006 with the tag
                // prefix, for example a message m gives "-72110_" followed by m.
                String msg = adCardView.bindAppInfo(nativeAdResponse.getButtonText(),
                        nativeAdResponse.getInteractionType() == 2,
                        new DspComplianceInfo(nativeAdResponse));
                if (msg != null) {
                    getAdData().onError(ErrorCodes.errorCode993006, TAG + "_" + msg);
                    return;
                }

                adCardView.markView.bindMark(null, null, R.drawable.zj_sdk_logo_jx, "", 1.0f);

                // Only the splash view's click target is registered as clickable.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(adCardView.clickView);

                // 素材
                if (!isVideo) {
                    try {
                        String imageUrl = nativeAdResponse.getImageUrl();
                        IPDGlideHelper.loadImageCenterCrop(aty, adCardView.imageView, imageUrl);
                    } catch (Throwable t) {
                        Logger.errorWithStack(TAG, "image.bind error", t);
                        getAdData().onError(ErrorCodes.errorCode993006, "image.bind error, " + t.getClass().getSimpleName());
                        return;
                    }
                } else {
                    try {
                        View videoView = nativeAdResponse.getVideoView(aty);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        adCardView.getAdContainer().addView(videoView, layoutParams);
                    } catch (Throwable t) {
                        Logger.errorWithStack(TAG, "getVideoView error", t);
                        getAdData().onError(ErrorCodes.errorCode993006, "getVideoView error, " + t.getClass().getSimpleName());
                        return;
                    }
                }

                // The response is bound only after the timer starts, so when the timer fails no
                // SDK listener is attached and an error is reported instead.
                if (!adCardView.startIntervalometer(false)) {
                    getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
                } else {
                    nativeAdResponse.bindUnifiedView(adCardView.getAdContainer(), clickableViews, this);
                }
            } catch (Throwable t) {
                Logger.errorWithStack(TAG, "showAd error", t);
                // Unexpected failures anywhere in rendering are reported as 993002 through
                // ErrorReporter.
                ErrorReporter.reportError(t, "-72110_", getAdData(), ErrorCodes.errorCode993002);
            }
        }
    }

    // Listener
    public void onADExposed() {
        getAdData().expose();
    }

    public void onAdClick() {
        getAdData().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdData().reportRewardClose();
    }

    @Override
    public void onAdRenderFailed(int errorCode) {
        getAdData().onError(errorCode, "onAdRenderFailed");
    }

    /**
     * Each release is guarded separately so one failure does not skip the rest; the Activity
     * reference is cleared to drop the Activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable ignored) {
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

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (adCardView != null) {
            try {
                adCardView.release();
            } catch (Throwable ignored) {
            }
        }
    }
}
