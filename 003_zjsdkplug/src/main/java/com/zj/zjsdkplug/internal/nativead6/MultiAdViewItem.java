/*
 * Wraps one qumeng IMultiAdObject as a native express ad. When isVideo is true it renders the
 * plugin's ExpressView card; otherwise it lets the SDK bind its own view into a container.
 * bindAdView creates the ExpressView once and reuses it, fills it with an image, logo, texts and
 * an optional SDK video view, and binds the clickable and creative views that attachCard returns.
 * renderAd attaches the result to the ad data, while showIntoContainer adds it straight to a
 * caller's ViewGroup. SDK callbacks for exposure, click, close and failure go to the ad data. Bid
 * outcomes return through winNotice and lossNotice, and onDestroy releases the view and destroys
 * the SDK object.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class MultiAdViewItem extends NativeExpressAdBase implements IMultiAdObject.ADEventListener, IMultiAdObject.ADStateListener {
    public static final String LOG_TAG = "-7242";

    /**
     * Created lazily by bindAdView and kept across later calls. It is reset to null whenever
     * creation or binding fails.
     */
    public ExpressView adView;

    public IMultiAdObject multiAdObject;
    public final boolean isVideo;

    public MultiAdViewItem(IMultiAdObject ad, boolean isVideo) {
        multiAdObject = ad;
        this.isVideo = isVideo;
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (multiAdObject == null) {
            return ecpm;
        }
        try {
            ecpm = multiAdObject.getECPM();
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "getECPM error", e);
        }
        return ecpm;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (multiAdObject == null) {
            return;
        }
        if (isWin) {
            // A win reports the auction's second price. A loss reports the winning first price
            // plus the two loss parameters from BidUtils.
            multiAdObject.winNotice(result.secondEcpm);
        } else {
            Pair<String, String> p = BidUtils.getLossParams(result);
            multiAdObject.lossNotice(result.firstEcpm, p.first, p.second);
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo metadata = null;
        // Converted bid info is tried only for isVideo items. A null result or an exception falls
        // back to the base class metadata.
        if (isVideo && multiAdObject != null) {
            try {
                metadata = AdInfoConverter.convert(multiAdObject);
            } catch (Throwable e) {
                // ignore
            }
        }
        if (metadata == null) {
            metadata = super.getMetadata();
        }
        return metadata;
    }

    //************************************** 各种回调方法 ***************************************/

    @Override
    public void onADExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdEvent(int code, @NonNull Bundle extras) {
        // Only event code 2 triggers a close report; all other codes are ignored.
        if (code == 2) {
            // 事件类型 2 时上报关闭
            getAdDataOrEmpty().reportRewardClose();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        // The SDK message is reported both as a bid error and as an ad error, each with code
        // 70001.
        getAdDataOrEmpty().reportBidError(70001, msg);
        getAdDataOrEmpty().onError(70001, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released before the SDK object is destroyed. Each step swallows its own
        // exception and clears its reference, so neither step blocks the other.
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable e) {
                // ignore
            }
            adView = null;
        }
        if (multiAdObject != null) {
            try {
                multiAdObject.destroy();
            } catch (Throwable e) {
                // ignore
            }
            multiAdObject = null;
        }
    }

    //************************************** 渲染相关方法 ***************************************/
    @Override
    public boolean isReady() {
        // Ready only while the SDK object exists and reports itself valid. An exception from
        // isValid leaves the item counted as ready.
        boolean ready = multiAdObject != null;
        if (ready) {
            try {
                ready = multiAdObject.isValid();
            } catch (Throwable e) {
                // ignore
            }
        }
        return ready;
    }

    private boolean isVideoMaterial() {
        // Material types 4, 9 and 12 count as video. This throws NullPointerException when
        // multiAdObject is null.
        final int materialType = multiAdObject.getMaterialType();
        return (materialType == 4
                || materialType == 9
                || materialType == 12);
    }

    private void bindAdView(Activity activity) {
        // The view is built only on the first call; later calls reuse it and refresh its content
        // and bindings. A null, finishing or destroyed Activity reports 992012 and returns with
        // adView still null.
        if (adView == null) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            try {
                AdConfigUtil.prepare(getAdDataOrEmpty());
                adView = new ExpressView(activity);
                // bind gets the prepared config and the video flag before any content is attached.
                // A failure here clears adView and reports 993006.
                adView.bind(getAdDataOrEmpty().config, isVideoMaterial());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "createAdView error", e);
                adView = null;
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }
        // The view is made visible on every call, including reuse.
        adView.setVisibility(View.VISIBLE);

        // Only the first image URL is used; it stays null when the list is missing or empty.
        List<String> lst = multiAdObject.getImageUrls();
        String url = null;
        if (lst != null && !lst.isEmpty()) {
            url = lst.get(0);
        }
        final boolean isDownload = multiAdObject.getInteractionType() == 2;
        String buttonText = isDownload ? "立即下载" : "查看详情";
        // attachCard returns the clickable views in first and the creative views in second, and
        // bindEvent passes both to the SDK below.
        Pair<List<View>, List<View>> p = adView.attachCard(url,
                multiAdObject.getAppLogoUrl(),
                multiAdObject.getTitle(),
                multiAdObject.getDesc(),
                buttonText, new Runnable() {
            @Override
            public void run() {
                getAdDataOrEmpty().reportRewardClose();
            }
        });

        adView.setContent(
                multiAdObject.getQMLogo(),
                null,
                multiAdObject.getAppName(),
                3.0f
        );
        // If getting or setting the SDK video view fails, the error is ignored and the card is
        // left without media.
        if (isVideoMaterial()) {
            try {
                View mediaView = multiAdObject.getVideoView(activity);
                adView.setMediaView(mediaView);
            } catch (Throwable e) {
                // ignore
            }
        }
        multiAdObject.setADStateListener(this);
        // Binding happens last, once the card content and media are in place.
        multiAdObject.bindEvent(adView, p.first, p.second, this);
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            if (isVideo) {
                bindAdView(activity);
                // The view is attached only if bindAdView produced it. The non-video path attaches
                // a fresh FrameLayout that the SDK renders into.
                if(adView != null) {
                    getAdDataOrEmpty().attachView(adView);
                }
            } else {
                FrameLayout container = new FrameLayout(activity);
                multiAdObject.setADStateListener(this);
                multiAdObject.bindView(container, this);
                getAdDataOrEmpty().attachView(container);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindView error", e);
            adView = null;
        }
        // When a video item ends with no view, 993006 is reported, even if bindAdView has already
        // reported its own error.
        if(isVideo && adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams renderParams) {
        try {
            if (isVideo) {
                try {
                    bindAdView(activity);
                    // Without renderParams the view fills the width and wraps its height. If
                    // bindAdView left adView null, addView throws on the null child, and the check
                    // below reports 993006.
                    container.addView(adView, renderParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : renderParams);
                } catch (Throwable e) {
                    Logger.errorWithStack(LOG_TAG, "bindView error", e);
                    adView = null;
                }
                if(adView == null) {
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                }
            } else {
                // On the non-video path the SDK binds straight into the caller's container, with
                // no extra FrameLayout as renderAd uses.
                multiAdObject.setADStateListener(this);
                multiAdObject.bindView(container, this);
            }
        } catch (Throwable e) {
            // Failures outside the inner video try, such as on the non-video path, are logged and
            // reported with 993002.
            Logger.errorWithStack(LOG_TAG, "show error", e);
            ErrorReporter.reportError(e, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }
}
