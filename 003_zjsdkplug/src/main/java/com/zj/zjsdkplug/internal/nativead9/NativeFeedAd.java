/*
 * Wraps one GDT NativeUnifiedADData as a feed ad drawn in an ExpressView card. showIntoContainer
 * and renderAd both go through createAdView, which builds the card once, picks the image or video
 * creative and call-to-action text, and binds the GDT ad to a NativeAdContainer. showIntoContainer
 * then adds the card to the caller's container, while renderAd hands it to the ad data and reports
 * error 993006 when no card exists. GDT ad events are relayed to getAdDataOrEmpty(); adData5,
 * activityRef and adView are shared state that onDestroy releases and nulls.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告。主要来源于 GDT 渠道。
 */
public class NativeFeedAd extends NativeExpressAdBase implements NativeADEventListener {

    /**
     * Error code prefix used in log entries from this class.
     */
    public static final String ERROR_CODE = "-7022";

    public NativeUnifiedADData adData5;
    public SoftReference<Activity> activityRef;
    /**
     * Fixed at construction from pattern type 2; decides between a MediaView and an image for the
     * card.
     */
    public final boolean isVideoAd;

    public ExpressView adView;

    public NativeFeedAd(NativeUnifiedADData adData, SoftReference<Activity> activity) {
        this.adData5 = adData;
        this.isVideoAd = adData.getAdPatternType() == 2;
        if (activity != null) {
            // A new SoftReference to the same activity is made, so clearing this one in onDestroy
            // leaves the caller's reference untouched.
            this.activityRef = new SoftReference<>(activity.get());
        }
        try {
            Map<String, Object> extraInfo = adData.getExtraInfo();
            // The request_id from GDT's extra info, when present, becomes extraTag; failures leave
            // it unchanged.
            if (extraInfo != null) {
                Object id = extraInfo.get("request_id");
                if (id != null) {
                    this.extraTag = id.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {
        // Returns GDT's ECPM, or 0 when the ad is gone or the call throws.
        if (adData5 != null) {
            try {
                return adData5.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        // Ready only while the ad exists and GDT still reports it valid.
        return this.adData5 != null && this.adData5.isValid();
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            createAdView(activity);
            // Default params are full width (-1, MATCH_PARENT) and wrap-content height (-2).
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -2);
            }
            container.addView(adView, params);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "bindAdToView error", e);
            adView = null;
        }
    }

    /**
     * Creates the card only on the first call; later calls reuse adView but still redo every GDT
     * binding below.
     */
    private void createAdView(Activity activity) {
        if (adView == null) {
            // An unusable passed activity falls back to the one captured at construction; if that
            // is also missing or finishing, the ad data gets error 992012 and nothing is bound.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                if (activityRef != null)
                    activity = activityRef.get();
                else
                    activity = null;

                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                    return;
                }
            }
            try {
                // A throw while creating or binding the card drops it and reports 993006.
                this.adView = new ExpressView(activity);
                this.adView.bind(getAdDataOrEmpty().config, isVideoAd);
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "createAdView error", e);
                this.adView = null;
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }
        adView.setVisibility(View.VISIBLE);
        // The download confirmation listener is installed only when the config enables the confirm
        // dialog.
        if (getAdDataOrEmpty().config.extras.isConfirmDialog()) {
            adData5.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
        }
        adData5.setNativeAdEventListener(this);
        String image = null;
        // Video ads get no image; pattern type 3 uses the first entry of the image list, any other
        // type the single image URL. E.g. type 3 with an empty list leaves image null.
        if (!isVideoAd) {
            if (adData5.getAdPatternType() != 3) {
                image = adData5.getImgUrl();
            } else {
                List<String> imgList = adData5.getImgList();
                if (imgList != null && !imgList.isEmpty()) {
                    image = imgList.get(0);
                }
            }
        }
        String ctaText = adData5.getCTAText();
        // An empty call-to-action text falls back to a download label for app ads and a details
        // label otherwise.
        if (TextUtils.isEmpty(ctaText)) {
            if (adData5.isAppAd()) {
                ctaText = "立即下载";
            } else {
                ctaText = "查看详情";
            }
        }
        NativeAdContainer container = new NativeAdContainer(activity);
        MediaView mediaView = isVideoAd ? new MediaView(activity) : null;

        // attachCard returns the two view lists that bindAdToView takes as its last arguments; the
        // Runnable is the card's close action.
        Pair<List<View>, List<View>> pair = adView.attachCard(image, adData5.getIconUrl(), adData5.getTitle(), adData5.getDesc(), ctaText,
                new Runnable() {
                    @Override
                    public void run() {
                        getAdDataOrEmpty().reportRewardClose();
                    }
                }, container, mediaView);

        if (isVideoAd) {
            // Deferred with post until the MediaView is attached; video always autoplays muted,
            // without user control and without a media listener. The null check covers onDestroy
            // running first.
            mediaView.post(new Runnable() {
                @Override
                public void run() {
                    if (adData5 == null) return;
                    adData5.bindMediaView(mediaView, new VideoOption.Builder()
                            .setAutoPlayMuted(true) //设置自定控制声音
                            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS) //设置自动播放视频的网络条件.
                            .setNeedCoverImage(true)
                            .setNeedProgressBar(true)
                            .setEnableUserControl(false) //设置开启自定义控制
                            .build(), null);
                }
            });
        }
        // Layout params given to bindAdToView: wrap content in both directions, bottom gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.BOTTOM;
        adData5.bindAdToView(activity, container, layoutParams, pair.first, pair.second);
    }

    @Override
    public void onDestroy() {
        // Destroys and drops the ad data and the activity reference. Release failures are ignored so that
        // adView is still nulled.
        super.onDestroy();
        if (adData5 != null) {
            try {
                adData5.destroy();
            } catch (Throwable ignore) {
            }
        }
        adData5 = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignore) {
            }
            adView = null;
        }
    }

    @Override
    public void renderAd(Activity activity) {
        // Whatever the cause, a null adView after this attempt is reported to the ad data as
        // 993006.
        try {
            createAdView(activity);
            if (adView != null) {
                getAdDataOrEmpty().attachView(adView);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "bindAdToView error", e);
            adView = null;
        }
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void onADExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onADClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onADError(AdError adError) {
        getAdDataOrEmpty().onError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        // Win or loss is forwarded to GDT with info built from the bid result; after onDestroy
        // nothing is sent.
        if (adData5 != null) {
            if (win) {
                adData5.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                adData5.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo bidInfo = null;
        // Prefers bid info converted from the GDT ad; falls back to the base implementation when
        // there is no ad, the conversion throws, or it returns null.
        if (adData5 != null) {
            try {
                bidInfo = AdInfoConverter.convert(adData5);
            } catch (Throwable ignore) {
            }
            if (bidInfo != null) {
                return bidInfo;
            }
        }
        BidInfo bidInfo1 = super.getMetadata();

        return bidInfo1;
    }

}
