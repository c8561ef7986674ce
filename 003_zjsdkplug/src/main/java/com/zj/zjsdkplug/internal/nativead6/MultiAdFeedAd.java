/*
 * Wraps one IMultiAdObject as a splash-style ad. It reports bid results and metadata to the
 * auction layer, draws the creative into a caller's container through a SplashAdView, and passes
 * the object's exposure, click, event and video callbacks to the AdSession returned by
 * getAdData(). renderInto creates nativeAdView first and only then registers this class as the
 * object's state, event and, for video, media listener, so callbacks that touch the view do
 * nothing before rendering. onDestroy releases the ad object, the activity reference and the view,
 * after which the null-checked methods return their defaults.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.session.AdSession;
import com.zj.zjsdkplug.internal.splashview.SplashAdView;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class MultiAdFeedAd extends BaseSplashAd implements IMultiAdObject.ADEventListener, IMultiAdObject.MediaStateListener, IMultiAdObject.ADStateListener {
    public static final String TAG = "-7243";
    public IMultiAdObject multiAdObject;
    public SplashAdView nativeAdView;
    /**
     * The caller's activity, preferred over the container's context in renderInto; null when the
     * constructor receives null, and cleared in onDestroy.
     */
    public SoftReference<Activity> activityRef;

    public MultiAdFeedAd(IMultiAdObject multiAdObject, SoftReference<Activity> activityRef) {
        this.multiAdObject = multiAdObject;
        if (activityRef != null) {
            // Copies the referent into a new SoftReference, so clearing this field's reference in
            // onDestroy leaves the caller's own reference untouched.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    /**
     * Static accessor that lets the close Runnable built in renderInto reach the session from
     * inside its anonymous class.
     */
    public static AdSession getAdCallback(MultiAdFeedAd ad) {
        return ad.getAdData();
    }

    /**
     * A win sends result.secondEcpm to the ad object; a loss sends result.firstEcpm with the two
     * loss parameters BidUtils derives from the result. Nothing is sent once onDestroy has nulled
     * the object.
     */
    @Override
    public void dispatchEvent(boolean won, @NonNull BidResult result) {
        if (multiAdObject != null) {
            if (won) {
                multiAdObject.winNotice(result.secondEcpm);
            } else {
                final Pair<String, String> lossInfo = BidUtils.getLossParams(result);
                multiAdObject.lossNotice(result.firstEcpm, lossInfo.first, lossInfo.second);
            }
        }
    }

    /**
     * Prefers bid info converted from the ad object; a conversion exception, a null conversion
     * result or a destroyed object falls back to the base class metadata.
     */
    @Override
    public BidInfo getMetadata() {
        if (multiAdObject != null) {
            BidInfo info = null;
            try {
                info = AdInfoConverter.convert(multiAdObject);
            } catch (Throwable ignored) {
            }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    /**
     * Ready only while the ad object exists; the object's isValid() decides, and if that call
     * throws, valid keeps its earlier true value.
     */
    @Override
    public boolean isReady() {
        boolean valid = multiAdObject != null;
        if (valid) {
            try {
                valid = multiAdObject.isValid();
            } catch (Throwable ignored) {
            }
        }
        return valid;
    }

    /**
     * Returns the object's eCPM, or 0 when the object is destroyed or getECPM throws, in which
     * case the error is logged under TAG.
     */
    @Override
    public int getEcpm2() {
        if (multiAdObject != null) {
            try {
                return multiAdObject.getECPM();
            } catch (Throwable throwable) {
                Logger.errorWithStack(TAG, "getECPM error", throwable);
            }
        }
        return 0;
    }

    @Override
    public void onADExposed() {
        getAdData().expose();
    }

    @Override
    public void onAdClick() {
        getAdData().reportClick();
    }

    /**
     * Event code 12 shows the view's download tips, 13 hides them and 2 reports a reward close.
     * All three are ignored until renderInto has created nativeAdView.
     */
    @Override
    public void onAdEvent(int eventCode, @NonNull Bundle bundle) {
        final SplashAdView ad = this.nativeAdView;
        if (ad != null) {
            if (eventCode == 12) {
                ad.showDownloadTips();
            } else if (eventCode == 13) {
                ad.hideDownloadTips();
            } else if (eventCode == 2) {
                getAdData().reportRewardClose();
            }
        }
    }

    /**
     * A failure from the ad object is reported twice with code 70001, first as a bid error and
     * then as a session error.
     */
    @Override
    public void onAdFailed(String msg) {
        getAdData().reportBidError(70001, msg);
        getAdData().onError(70001, msg);
    }

    @Override
    public void onVideoReady() {
    }

    /**
     * For video material the view's intervalometer starts here with true, while image material
     * starts it in renderInto with false; a false return becomes error 993006.
     */
    @Override
    public void onVideoStart() {
        if (nativeAdView != null && !nativeAdView.startIntervalometer(true)) {
            getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
        }
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStop() {
    }

    /**
     * Video completion is reported to the session as a reward close.
     */
    @Override
    public void onVideoCompleted() {
        getAdData().reportRewardClose();
    }

    /**
     * Tears down in order: the base class, the ad object (exceptions ignored, field nulled), the
     * activity reference, then the view's release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (multiAdObject != null) {
            try {
                multiAdObject.destroy();
            } catch (Throwable ignored) {
            }
            multiAdObject = null;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (nativeAdView != null) {
            try {
                nativeAdView.release();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Material types 1, 2 and 3 count as image material, and renderInto treats any other value as
     * video. It reads multiAdObject directly, so the object must not have been destroyed.
     */
    public final boolean isImageMaterial() {
        int materialType = multiAdObject.getMaterialType();
        return materialType == 1
                || materialType == 2
                || materialType == 3;
    }

    /**
     * Picks a live activity, builds a SplashAdView that fills the container, binds app and
     * compliance info, logo and click targets, then loads either the first image URL or the
     * object's video view. Each failure is reported to the session and ends the method. An
     * exception outside the inner image and video try blocks goes to ErrorReporter with code
     * 993002.
     */
    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        // The stored activity is used only if it is neither finishing nor destroyed; otherwise the
        // container's context is tried when it is an Activity, under the same check. Example: if
        // the stored activity has finished and the container sits in a live activity, the view is
        // built on the live one.
        Activity act = activityRef != null ? activityRef.get() : null;
        if (act != null && (act.isFinishing() || act.isDestroyed())) {
            act = null;
        }
        if (act == null) {
            Context context = container.getContext();
            if (context instanceof Activity) {
                act = (Activity) context;
                if (act.isFinishing() || act.isDestroyed()) {
                    act = null;
                }
            }
        }
        if (act == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // Applies config to the session before getAdData().config is handed to the view
            // constructor.
            AdConfigUtil.applyConfig(getAdData());
            final Activity activity = act;

            final boolean isImage = isImageMaterial();
            // The view invokes this Runnable to report a reward close on the session.
            nativeAdView = new SplashAdView(activity, getAdData().config, null, isImage, new Runnable() {
                @Override
                public void run() {
                    getAdCallback(MultiAdFeedAd.this).reportRewardClose();
                }
            });
            container.addView(nativeAdView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Passes true when the interaction type is 2, together with a compliance adapter. A
            // non-null return is an error message: it is reported prefixed with TAG, and the logo
            // and click binding are skipped.
            String errorMessage = nativeAdView.bindAppInfo(null, multiAdObject.getInteractionType() == 2, new ComplianceInfoAdapter(multiAdObject));
            if (errorMessage != null) {
                getAdData().onError(ErrorCodes.errorCode993006, TAG + "_" + errorMessage);
                return;
            }
            nativeAdView.setInfo(multiAdObject.getQMLogo(), null, multiAdObject.getAppName(), 3f);

            // Registers only the view's clickView as clickable and passes an empty creative list.
            // The state listener is set before bindEvent.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(nativeAdView.clickView);
            multiAdObject.setADStateListener(this);
            multiAdObject.bindEvent(nativeAdView.getAdContainer(), clickViews,
                    new ArrayList<View>(), MultiAdFeedAd.this);

            if (isImage) {
                // Only the first image URL is loaded, center-cropped into the view's imageView; a
                // null or empty list loads nothing, and a loading exception becomes error 993006.
                if (nativeAdView.startIntervalometer(false)) {
                    try {
                        List<String> imageList = multiAdObject.getImageUrls();
                        if (imageList != null && !imageList.isEmpty()) {
                            String imageUrl = imageList.get(0);
                            IPDGlideHelper.loadImageCenterCrop(activity, nativeAdView.imageView, imageUrl);
                        }
                    } catch (Throwable throwable) {
                        Logger.errorWithStack(TAG, "image.bind error", throwable);
                        getAdData().onError(ErrorCodes.errorCode993006, "image.bind error, " + throwable.getClass().getSimpleName());
                    }
                } else {
                    getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
                }
            } else {
                try {
                    // The media listener is registered before the video view is requested, so
                    // onVideoStart reaches this instance. The video is added to the ad container,
                    // centered and filling it.
                    multiAdObject.setOnMediaStateListener(this);
                    View video = multiAdObject.getVideoView(activity);
                    FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    vlp.gravity = Gravity.CENTER;
                    nativeAdView.getAdContainer().addView(video, vlp);
                } catch (Throwable throwable) {
                    Logger.errorWithStack(TAG, "getVideoView error", throwable);
                    getAdData().onError(ErrorCodes.errorCode993006, "getVideoView error, " + throwable.getClass().getSimpleName());
                }
            }
        } catch (Throwable throwable) {
            Logger.errorWithStack(TAG, "bindEvent error", throwable);
            ErrorReporter.reportError(throwable, TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }
}
