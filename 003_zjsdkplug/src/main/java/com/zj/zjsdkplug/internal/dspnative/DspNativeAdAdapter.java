/*
 * Adapts one DspNativeAd to the draw-style ad slot. The constructor records whether the ad is
 * video and tags the request id. dispatchEvent reports the bidding outcome to the SDK and keeps a
 * lost-bid reason, which load and release send again. renderAd builds an AdDrawView, fills it from
 * the ad's material, registers this object for the SDK's interaction and video callbacks, and
 * attaches the view to the AdUnit. Those callbacks are forwarded to the AdUnit or the video
 * listener, and onDestroy releases both the SDK ad and the view.
 */
package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.BidFailedReason;
import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.drawview.AdDrawView;
import com.zj.zjsdkplug.internal.log.Logger;

import java.lang.reflect.Method;

public class DspNativeAdAdapter extends DrawAdBase
        implements AdLifecycleCallback, DspNativeAd.InteractionListener, DspNativeAd.VideoListener {
    public static final String LOG_TAG = "-7104";

    /**
     * Cleared by onDestroy. After that, isReady returns false, and bidding, price and metadata
     * calls skip the SDK or fall back.
     */
    public DspNativeAd nativeAd;
    public AdDrawView adContainer;
    /**
     * Set only on the losing branch of dispatchEvent. Until then load and release send nothing.
     */
    public BidFailedReason bidFailedReason;
    /**
     * Material type 3 is treated as video. It picks the media view in renderAd and decides whether
     * a video view is bound.
     */
    public final boolean isVideo;

    public DspNativeAdAdapter(DspNativeAd dspNativeAd) {
        nativeAd = dspNativeAd;
        isVideo = (nativeAd.getMaterialType() == 3);
        try {
            // If the request id getter throws, extraTag keeps whatever the base class set.
            super.extraTag = nativeAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAd != null) {
            try {
                // Prefers bid info converted from the SDK ad. If there is no ad, the result is
                // null or the conversion throws, the base class metadata is returned.
                BidInfo bid = AdInfoConverter.toBidInfo(nativeAd);
                if (bid != null) {
                    return bid;
                }
            } catch (Throwable ignored) {
            }
        }
        return super.getMetadata();
    }

    @Override
    public void load() {
        // 竞败上报
        BidFailedReason r = bidFailedReason;
        // Sends the stored lost-bid reason again with exposureStatus set to 1. Failures are only
        // logged, so loading never fails because of this report.
        if (r != null && nativeAd != null) {
            try {
                r.exposureStatus = 1;
                nativeAd.onBiddingFailed(r);
            } catch (Throwable e) {
                Logger.warnWithStack(LOG_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public int getEcpm2() {
        int price = 0;
        if (nativeAd != null) {
            try {
                // Returns 0 after onDestroy or when the SDK getter throws, so callers always get a
                // number.
                price = nativeAd.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return price;
    }

    @Override
    public void release() {
        // 竞败上报
        BidFailedReason r = bidFailedReason;
        // This mutates the same reason object that load uses. If load ran first, the report
        // carries both exposureStatus and clickStatus set to 1.
        if (r != null && nativeAd != null) {
            try {
                r.clickStatus = 1;
                nativeAd.onBiddingFailed(r);
            } catch (Throwable e) {
                Logger.warnWithStack(LOG_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.onDestroy();
            } catch (Throwable ignored) {
            }
            // Nulling the reference after destroying makes repeat onDestroy calls and later
            // bidding calls skip the SDK.
            nativeAd = null;
        }
        if (adContainer != null) {
            try {
                adContainer.release();
            } catch (Throwable ignored) {
            }
            adContainer = null;
        }
    }

    @Override
    public void renderAd(@NonNull Activity activity) {
        // 创建容器
        try {
            // The close runnable reports a reward close on this adapter's AdUnit when the
            // container is dismissed.
            adContainer = new AdDrawView(activity, getAdDataOrEmpty().config, null,
                    new Runnable() {
                @Override
                public void run() {
                    // 关闭时的回调
                    onItemLoaded(DspNativeAdAdapter.this).reportRewardClose();
                }
            });
            // APP类型下载广告，有APP信息时设置合规信息
            boolean isApp = nativeAd.isAppAd();
            DspNativeAd.AppMiitInfo appMiitInfo = nativeAd.getAppMiitInfo();
            // Compliance info is shown only for app ads that also carry disclosure info. A non-app
            // ad with info, or an app ad without it, gets none.
            if (isApp && appMiitInfo != null) {
                adContainer.setComplianceInfo(new AppComplianceInfo(appMiitInfo));
            }
            // 素材
            View imageOrVideoView;
            // Video ads get an empty FrameLayout that the SDK fills in bindVideoView. Image ads
            // get an ImageView loaded center-cropped from the ad image.
            if (isVideo) {
                FrameLayout fl = new FrameLayout(activity);
                imageOrVideoView = fl;
            } else {
                ImageView iv = new ImageView(activity);
                imageOrVideoView = iv;
                IPDGlideHelper.loadImageCenterCrop(activity, iv, nativeAd.getImage());
            }
            // 顶部容器
            adContainer.setSource(nativeAd.getSourceLogo(), nativeAd.getSourceName());
            // 内容容器
            String text = nativeAd.getCTAText();
            if (TextUtils.isEmpty(text)) {
                text = nativeAd.isAppAd() ? "立即下载" : "查看详情";
            }
            adContainer.setContent(imageOrVideoView, nativeAd.getIcon(), nativeAd.getTitle(), nativeAd.getDesc(), text,
                    isVideo, isApp);
            // 视频容器
            if (isVideo) {
                try {
                    // Tries the overload that also takes userControl. If that throws, for any
                    // reason, it retries the overload without it.
                    nativeAd.bindVideoView((ViewGroup) imageOrVideoView, volumeOn, userControl, this);
                } catch (Throwable ignored) {
                    nativeAd.bindVideoView((ViewGroup) imageOrVideoView, volumeOn, this);
                }
            }
            // 事件
            nativeAd.setInteractionListener(this);
            // The interaction listener is registered before bindAdView, so show and click events
            // from the bound views reach this adapter.
            nativeAd.bindAdView(adContainer,
                    adContainer.getClickableViews(),
                    adContainer.getCreativeViews());
            // 容器关联
            getAdDataOrEmpty().attachView(adContainer);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindAdView error", e);
            // Any failure while building or binding leaves adContainer null. The error is only
            // logged.
            adContainer = null;
        }
    }


    public void onNativeAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onNativeAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onNativeAdError(int code, String message) {
        getAdDataOrEmpty().onError(code, message);
    }

    @Override
    public void onVideoPlayStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
        // The container is told that playback started, in addition to any external video listener.
        if (adContainer != null) {
            adContainer.onVideoStarted();
        }
    }

    @Override
    public void onVideoPlayComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPlayError(int code, String message) {
        if (videoListener != null) {
            videoListener.onVideoError(code, message);
        }
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        // ignore
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        // ignore
    }

    @Override
    public void dispatchEvent(boolean winner, @NonNull BidResult data) throws Throwable {
        // Reads the field once, so an onDestroy that nulls it during this call cannot cause a null
        // dereference part way through.
        DspNativeAd nativeAd = this.nativeAd;
        if (nativeAd == null) {
            return;
        }
        if (winner) {
            try {
                nativeAd.onBiddingSuccess(data.firstEcpm, data.secondEcpm);
            } catch (Throwable e) {
                // Reflective fallback to a single-price success method that receives only the
                // second price. Reflection errors propagate to the caller, because this method
                // throws Throwable.
                Method method = nativeAd.getClass().getMethod("biddingSuccess", int.class);
                method.invoke(nativeAd, data.secondEcpm);
            }
        } else {
            try {
                // The reason is stored before reporting. load and release can then send it again
                // even if onBiddingFailed throws here.
                bidFailedReason = BidUtils.toBidFailedReason(data);
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                // The fallback passes the first price and a code picked from resultCode. For
                // example, resultCode 102 sends 2, and 101 or any other value sends 3.
                Method method = nativeAd.getClass().getMethod("biddingFail", int.class, int.class);
                method.invoke(nativeAd, data.firstEcpm,
                        data.resultCode == 102 ? 2 : 3);
            }
        }
    }

    /**
     * Returns this adapter's AdUnit; the close runnable in renderAd reaches it through here.
     */
    public static AdUnit onItemLoaded(DspNativeAdAdapter adapter) {
        return adapter.getAdDataOrEmpty();
    }
}
