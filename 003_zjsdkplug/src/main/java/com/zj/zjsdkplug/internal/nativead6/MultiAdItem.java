/*
 * Wraps one IMultiAdObject from the qumeng SDK as a draw ad, shown in one of two ways. When
 * isVideo is true, renderAd calls bindAdView, which builds an AdDrawView card filled with the ad's
 * logo, texts, and either the SDK video view or a Glide-loaded first image. It then binds the
 * card's click and creative views back to the SDK with this object as listener. When isVideo is
 * false, the SDK binds its own view into a plain FrameLayout. SDK callbacks for exposure, click,
 * close and failure go to the ad data, and video state goes to videoListener. Bid results return
 * to the SDK through winNotice and lossNotice.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.drawview.AdDrawView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class MultiAdItem extends DrawAdBase implements IMultiAdObject.ADEventListener, IMultiAdObject.ADStateListener,
        IMultiAdObject.MediaStateListener {
    public static final String LOG_TAG = "-7244";

    /**
     * Set only by bindAdView on the isVideo path and reset to null when binding fails, so null
     * after renderAd means the card could not be built.
     */
    public AdDrawView drawView;

    public IMultiAdObject multiAdObject;

    /**
     * Fixed at construction. It chooses between the native card path and SDK bindView, and decides
     * whether getMetadata tries AdInfoConverter.
     */
    public final boolean isVideo;

    public MultiAdItem(IMultiAdObject ad, boolean isVideo) {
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
            // plus the two loss parameters that BidUtils derives from the result.
            multiAdObject.winNotice(result.secondEcpm);
        } else {
            Pair<String, String> p = BidUtils.getLossParams(result);
            multiAdObject.lossNotice(result.firstEcpm, p.first, p.second);
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo metadata = null;
        // Converted bid info is used only for isVideo items. A null result or an exception falls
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
        // Only event code 2 is handled, as a close report; all other codes are ignored.
        if (code == 2) {
            // 事件类型 2 时上报关闭
            getAdDataOrEmpty().reportRewardClose();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        // A failure is reported twice through the ad data, as a bid error and as an ad error, both
        // with code 70001 and the SDK message.
        getAdDataOrEmpty().reportBidError(70001, msg);
        getAdDataOrEmpty().onError(70001, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released before the SDK object is destroyed. Each step swallows its own
        // exception, so the other step still runs and both references are cleared.
        if (drawView != null) {
            try {
                drawView.release();
            } catch (Throwable e) {
                // ignore
            }
            drawView = null;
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

    @Override
    public void onVideoCompleted() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPause() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoReady() {
        // ignore
    }

    @Override
    public void onVideoResume() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoStart();
        }
        // The card is told that playback started. It is null for non-isVideo items and after a
        // failed bind.
        if (drawView != null) {
            drawView.onVideoStarted();
        }
    }

    @Override
    public void onVideoStop() {

    }

    //************************************** 渲染相关方法 ***************************************/
    @Override
    public boolean isReady() {
        // Ready only while the SDK object exists and reports itself valid. If isValid throws, the
        // item still counts as ready.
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

    public final boolean isVideoMaterial() {
        // Material types 4, 9 and 12 count as video. This throws NullPointerException once
        // multiAdObject is null.
        int materialType = multiAdObject.getMaterialType();
        return (materialType == 4 || materialType == 9
                || materialType == 12);
    }

    private void bindAdView(Activity activity) {
        try {
            // The ad data's config is prepared before AdDrawView is built from it.
            AdConfigUtil.prepare(super.getAdDataOrEmpty());

            // The Runnable reports a close through the ad data whenever the card runs it.
            drawView = new AdDrawView(activity, getAdDataOrEmpty().config, null, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });

            // Interaction type 2 counts as a download ad: it gets compliance info and the "立即下载"
            // button label instead of "查看详情".
            boolean isDownload = multiAdObject.getInteractionType() == 2;
            if (isDownload) {
                drawView.setComplianceInfo(new ComplianceInfoAdapter(multiAdObject));
            }
            View mediaView;
            if (isVideoMaterial()) {
                // For video material, media-state callbacks are registered before the SDK video
                // view is fetched. Otherwise an ImageView shows the first image URL,
                // centre-cropped, when that URL is non-empty.
                multiAdObject.setOnMediaStateListener(this);
                mediaView = multiAdObject.getVideoView(activity);

            } else {
                ImageView iv = new ImageView(activity);
                mediaView = iv;
                List<String> lst = multiAdObject.getImageUrls();
                String url = null;
                if (lst != null && !lst.isEmpty()) {
                    url = lst.get(0);
                }
                if (StringUtils.isNotEmpty(url)) {
                    IPDGlideHelper.loadImageCenterCrop(activity, iv, url);
                }
            }
            drawView.setContent(
                    multiAdObject.getQMLogo(),
                    null,
                    multiAdObject.getAppName(),
                    3.0f
            );
            drawView.attachCard(
                    mediaView,
                    multiAdObject.getAppLogoUrl(),
                    multiAdObject.getTitle(),
                    multiAdObject.getDesc(),
                    isDownload ? "立即下载" : "查看详情",
                    isVideoMaterial(),
                    isDownload
            );
            // The state listener and event binding come last, once the card has created the
            // clickable and creative views that bindEvent needs.
            multiAdObject.setADStateListener(this);
            multiAdObject.bindEvent(drawView, drawView.getClickableViews(), drawView.getCreativeViews(), this);
        } catch (Throwable e) {
            // Any failure leaves drawView null, and renderAd then reports 993006.
            Logger.errorWithStack(LOG_TAG, "bindEvent error", e);
            drawView = null;
        }
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            // On the video path the card is attached only if binding built it. On the other path
            // the SDK renders into a fresh FrameLayout, and that container is attached.
            if (isVideo) {
                bindAdView(activity);
                if (drawView != null) {
                    getAdDataOrEmpty().attachView(drawView);
                }
            } else {
                FrameLayout container = new FrameLayout(activity);
                multiAdObject.setADStateListener(this);
                multiAdObject.bindView(container, this);
                getAdDataOrEmpty().attachView(container);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindView error", e);
            drawView = null;
        }
        // A failed bind or a throw on the video path reports 993006. The non-video path only logs
        // its exceptions.
        if (isVideo && drawView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }
}
