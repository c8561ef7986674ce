/*
 * Wraps one GDT NativeUnifiedADData as a draw-style ad, renders it through AdDrawView, and relays
 * GDT callbacks to the SDK. renderAd builds an AdDrawView over a NativeAdContainer, fills it with
 * icon, title, description and button text, binds the GDT ad to the container, then binds either a
 * MediaView or an ImageView as the creative. Ad events (exposure, click, error, status) go to
 * getAdDataOrEmpty(), video events to videoListener. adData4 and adBinder are shared by all of
 * these and nulled by onDestroy, so the callbacks that read them check for null first.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.draw4.AdDrawView;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeDrawAd extends DrawAdBase implements NativeADEventListener, NativeADMediaListener {

    /**
     * Error code prefix used in log entries from this class.
     */
    public static final String ERROR_CODE = "-7024";

    /**
     * The GDT ad this wrapper drives; null after onDestroy.
     */
    public NativeUnifiedADData adData4;

    /**
     * View holder created in renderAd; null before rendering and after onDestroy.
     */
    public AdDrawView adBinder;

    public NativeDrawAd(NativeUnifiedADData adData) {
        this.adData4 = adData;
        // The request_id from GDT's extra info, when present, becomes extraTag; any failure here
        // leaves extraTag as it was.
        try {
            Map<String, Object> extraInfo = adData.getExtraInfo();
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
        if (adData4 != null) {
            try {
                return adData4.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        // Ready only while the ad exists and GDT still reports it valid.
        return this.adData4 != null && this.adData4.isValid();
    }

    @Override
    public void renderAd(@NonNull Activity activity) {
        try {
            NativeAdContainer adContainer = new NativeAdContainer(activity);
            // The Runnable is the view's close action, which reports the close through the ad
            // data.
            adBinder = new AdDrawView(activity, getAdDataOrEmpty().config, adContainer, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });
            // Compliance info is optional; without it the view simply gets none.
            NativeUnifiedADAppMiitInfo appMiitInfo = adData4.getAppMiitInfo();
            if (appMiitInfo != null) {
                adBinder.setComplianceInfo(new ComplianceInfoAdapter(appMiitInfo));
            }
            // Pattern type 2 gets a MediaView and video binding; every other type gets an
            // ImageView.
            boolean isVideo = adData4.getAdPatternType() == 2;
            final View creativeView = isVideo ? new MediaView(activity) : new ImageView(activity);
            // An empty call-to-action text falls back to GDT's button text.
            String buttonText = adData4.getCTAText();
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = adData4.getButtonText();
            }
            adBinder.setCreativeView(
                    creativeView,
                    adData4.getIconUrl(),
                    adData4.getTitle(),
                    adData4.getDesc(),
                    buttonText,
                    isVideo,
                    adData4.isAppAd());
            adData4.setNativeAdEventListener(this);
            // bindAdToView registers the clickable and creative views from the binder with GDT;
            // createAdLayoutParams supplies the layout params GDT uses inside the container.
            adData4.bindAdToView(activity, adContainer, createAdLayoutParams(activity), adBinder.getClickableViews(), adBinder.getCreativeViews());
            if (isVideo) {
                // Media binding is deferred with post so it runs after the MediaView is attached;
                // the null check covers onDestroy running before the posted task. Muting follows
                // volumeOn and user control follows userControl.
                creativeView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adData4 != null) {
                            adData4.bindMediaView((MediaView) creativeView, new VideoOption.Builder()
                                    .setAutoPlayMuted(!volumeOn) //设置自定控制声音
                                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS) //设置自动播放视频的网络条件.
                                    .setNeedCoverImage(true)
                                    .setNeedProgressBar(true)
                                    .setEnableUserControl(userControl) //设置开启自定义控制
                                    .build(), NativeDrawAd.this);
                        }
                    }
                });
            } else {
                // Image ads hand the single ImageView to GDT as a one-element list.
                List<ImageView> imageViews = new ArrayList<>();
                imageViews.add((ImageView) creativeView);
                adData4.bindImageViews(imageViews, 0);
            }
            // The view reaches the ad data only after every binding step succeeded; any throw
            // skips this and reports error 993002 instead.
            getAdDataOrEmpty().attachView(adBinder);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "bindAdToView error", e);
            ErrorReporter.reportError(e, "-7024_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * A 46x14 dp box anchored bottom-right, with a 10 dp right margin and a bottom margin twice
     * that; e.g. if dpToPx maps 1 dp to 3 px, the box is 138x42 px with margins 30 and 60 px.
     */
    public final FrameLayout.LayoutParams createAdLayoutParams(Activity activity) {
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(activity, 46.0F), DisplayUtils.dpToPx(activity, 14.0F));
        adLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        adLayoutParams.rightMargin = DisplayUtils.dpToPx(activity, 10.0F);
        adLayoutParams.bottomMargin = adLayoutParams.rightMargin * 2;
        return adLayoutParams;
    }

    @Override
    public void onDestroy() {
        // Each release is wrapped so that a throw still nulls the field, which the later null
        // checks rely on.
        super.onDestroy();
        if (adData4 != null) {
            try {
                adData4.destroy();
            } catch (Throwable ignore) {
            }
            adData4 = null;
        }
        if (adBinder != null) {
            try {
                adBinder.destroy();
            } catch (Throwable ignore) {
            }
            adBinder = null;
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
        // A GDT status change refreshes the button text from GDT's current button text.
        if (adBinder != null && adData4 != null) {
            adBinder.setButtonText(adData4.getButtonText());
        }
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
    }

    @Override
    public void onVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
        if (adBinder != null) {
            adBinder.releaseContent();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoCompleted() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(AdError error) {
        if (videoListener != null) {
            videoListener.onVideoError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        // Win or loss is forwarded to GDT with info built from the bid result; after onDestroy
        // nothing is sent.
        if (adData4 != null) {
            if (win) {
                adData4.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                adData4.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo bidInfo = null;
        // Prefers bid info converted from the GDT ad; falls back to the base implementation when
        // there is no ad, the conversion throws, or it returns null.
        if (adData4 != null) {
            try {
                bidInfo = AdInfoConverter.convert(adData4);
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
