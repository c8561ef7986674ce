/*
 * Shows one loaded native ad, held as a WMAdNativePot and its NativeWMResponse, as a card inside a
 * caller's container, and reports its price, bid metadata and win result. showIntoContainer builds
 * an ExpressView once and fills it from the response's base info. It adds a video or HTML media
 * view when the material needs one, registers the clickable views and then signals the show.
 * renderAd is rejected. Video errors arrive through the WMVideoListener methods, while the nested
 * listener routes exposure, click and no-ad events to the bound adapter. onDestroy releases the
 * pot, the response and the view.
 */
package com.zj.zjsdkplug.internal.nativead3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativePot;
import com.zj.zk.common.nativepot.AdBaseInfo;
import com.zj.zk.common.nativepot.HtmlBean;
import com.zj.zk.common.nativepot.NativeWMResponse;
import com.zj.zk.common.nativepot.WMVideoBean;
import com.zj.zk.common.nativepot.WMVideoListener;
import com.zj.zk.common.nativepot.WMVideoOption;

import java.util.ArrayList;
import java.util.List;

public class WmNativeAdAdapter extends NativeExpressAdBase implements WMVideoListener {

    public static final String logTag = "-7292";

    public WMAdNativePot adPot;
    public NativeWMResponse response;
    public ExpressView adView;
    /**
     * Set once at construction: it is true for NORMAL material, which gets a card image and no
     * media view.
     */
    public final boolean isNormalMaterial;


    /**
     * The response must be non-null because its base info is read at once, while a failing request
     * id lookup just leaves extraTag unchanged.
     */
    public WmNativeAdAdapter(WMAdNativePot adpot, NativeWMResponse response) {
        this.adPot = adpot;
        this.response = response;


        isNormalMaterial = response.getBaseInfo().getMaterialType() == AdBaseInfo.MaterialType.NORMAL;

        try {
            extraTag = adpot.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {

        if (null != adPot) {

            try {
                // A throwing pot is logged and priced at 0, and so is a destroyed one.
                return adPot.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getECPM error", e);
            }
        }

        return 0;
    }


    /**
     * Completion, start and stop of video playback need no handling here, and only playback errors
     * are forwarded.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onDestroy() {
        // Each resource is released at most once: destroy and release failures are swallowed and
        // the fields are nulled, so isReady turns false and repeated calls do nothing beyond the
        // superclass step.
        super.onDestroy();
        if (null != adPot) {

            try {
                adPot.destroy();
            } catch (Throwable throwable) {

            }

            adPot = null;
        }

        response = null;

        if (null != adView) {
            try {
                adView.release();
            } catch (Throwable throwable) {

            }
            adView = null;
        }
    }

    @Override
    public void onError(String errorCode) {
        // A video playback failure is surfaced as 993006 with the SDK's code appended.
        getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + errorCode);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public BidInfo getMetadata() {
        return AdInfoConverter.convert(response);
    }

    @Override
    public boolean isReady() {
        // Readiness needs the pot, the pot's own ready flag and the response, so it is false after
        // onDestroy.
        return null != adPot && adPot.isReady() && response != null;
    }

    @Override
    public void renderAd(Activity activity) {
        // This ad is shown only through showIntoContainer, and calling renderAd always reports
        // error 992018.
        getAdDataOrEmpty().onError(ErrorCodes.errorCode992018, "\u65b9\u6cd5\u8c03\u7528\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u6211\u4eec");
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull final ViewGroup adContainer, @Nullable ViewGroup.LayoutParams layoutParams) {

        // The card view is built on the first call only and reused afterwards, and the activity is
        // checked only when building it.
        if (null == adView) {
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
                return;
            }

            try {
                // If creating or binding throws, the view is discarded, 993006 is reported, and
                // the next call starts over.
                adView = new ExpressView(activity);
                adView.bind(getAdDataOrEmpty().config, !isNormalMaterial);

            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "createAdView error", e);
                adView = null;
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }

        try {
            adView.setVisibility(View.VISIBLE);

            ViewGroup unifiedContainer = response.buildContainer();

            final AdBaseInfo baseInfo = response.getBaseInfo();
            // The button uses the default label unless the interaction type is DOWNLOAD, which
            // switches it to the download label.
            String buttonTitle = "\u67e5\u770b\u8be6\u60c5";
            if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                buttonTitle = "\u7acb\u5373\u4e0b\u8f7d";
            }
            String imgUrl = null;//图片广告的地址 其它类型广告为null

            // Only NORMAL material gets a card image: the single image URL, else the first entry
            // of the image list, else null. For example, an empty image URL together with a list
            // of two URLs uses the first URL in the list.
            if (isNormalMaterial) {
                imgUrl = baseInfo.getImageUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    List<String> imgUrls = baseInfo.getImageUrls();
                    if (imgUrls != null && !imgUrls.isEmpty()) {
                        imgUrl = imgUrls.get(0);
                    }
                }
            }

            // attachCard returns two lists of views, and both are merged so every view it reports
            // can trigger a click. Its Runnable reports a close to the session.
            Pair<List<View>, List<View>> pair = adView.attachCard(imgUrl, baseInfo.getIconURL(), baseInfo.getTitle(), baseInfo.getDesc(), buttonTitle, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            }, unifiedContainer, null);

            final List<View> clickViews = new ArrayList<>();
            clickViews.addAll(pair.first);
            clickViews.addAll(pair.second);

            adView.setContent(baseInfo.getAdLogoUrl(), "\u5e7f\u544a");

            switch (baseInfo.getMaterialType()) {
                case VIDEO: {
                    // Video plays automatically and is silenced whenever the session is not
                    // enabled.
                    WMVideoOption wmVideoOption = new WMVideoOption();
                    wmVideoOption.setAutoPlay(true);
                    wmVideoOption.setSilence(!getAdDataOrEmpty().isEnabled());

                    WMVideoBean wmVideoBean = response.buildVideoView(wmVideoOption, this);
                    if (null != wmVideoBean) {

                        View videoView = wmVideoBean.getVideoView();

                        if (null != videoView) {

                            // An Android view can have only one parent, so the player view is
                            // removed from any earlier parent before it becomes the media view.
                            if (videoView.getParent() != null) {

                                try {
                                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                                } catch (Throwable ignore) {

                                }
                            }

                            clickViews.add(videoView);
                            try {
                                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.gravity = Gravity.CENTER;

                                videoView.setLayoutParams(layoutParams2);
                                adView.setMediaView(videoView);
                                // This break leaves the switch on success, and every other path
                                // out of the nested checks falls through to the error report
                                // below.
                                break;

                            } catch (Throwable e) {
                                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "addView error_" + e.getClass().getSimpleName());
                                return;
                            }
                        }
                    }

                    // 没有可用的视频控件
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getVideoView return null");
                    return;
                }
                case HTML: {

                    // HTML material follows the same steps as video: remove the view from any old
                    // parent, mark it clickable, give it full width and centre it, and set it as
                    // the media view.
                    HtmlBean htmlBean = response.buildHtmlView();

                    if (null != htmlBean) {

                        View htmlView = htmlBean.getView();
                        if (null != htmlView) {

                            if (htmlView.getParent() != null) {

                                try {
                                    ((ViewGroup) htmlView.getParent()).removeView(htmlView);
                                } catch (Throwable ignore) {

                                }
                            }

                            clickViews.add(htmlView);
                            try {
                                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.gravity = Gravity.CENTER;

                                htmlView.setLayoutParams(layoutParams2);
                                adView.setMediaView(htmlView);
                                break;

                            } catch (Throwable e) {
                                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "addView error_" + e.getClass().getSimpleName());
                                return;
                            }
                        }
                    }

                    // 没有可用的 HTML 控件
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "intervalometer error");
                    return;
                }
                case NORMAL:
                default:
                    break;
            }

            // notifyAdViewShow runs only after registration, insertion and binding have all
            // succeeded, so a throw at any of these steps skips it and leads to the 993006 report
            // below.
            response.registerClickableViews(clickViews);//注册可点击控件
            adContainer.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            response.bindToAdContainer(unifiedContainer, adContainer);

            response.notifyAdViewShow();

        } catch (Throwable throwable) {
            Logger.errorWithStack(logTag, "notifyAdViewShow error", throwable);
            // Nulling the view marks the failure for the check below and forces a rebuild on the
            // next call.
            adView = null;
        }

        // The media error paths above have already returned, so only a failed build or show leaves
        // adView null here.
        if (null == adView) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bid) {
        // Only a win is passed to the pot, with no extra info, and a loss sends nothing.
        if (null != adPot && win) {
            adPot.sendWinNotificationWithInfo(null);
        }
    }

    /**
     * Forwards exposure, click and no-ad callbacks for a load to the adapter set by bindImpl, and
     * exposure and click callbacks that arrive before binding have no effect.
     */
    public static final class NativeAdListener2 extends NativeAdLoader.NativeAdLoadListener2 {

        public WmNativeAdAdapter adRef;

        public NativeAdListener2(NativeAdLoader loader) {
            super(loader);
        }

        @Override
        public void bindImpl(AdResponseHandler holder) {
            // The cast assumes the holder is this adapter type, so any other holder throws
            // ClassCastException.
            adRef = (WmNativeAdAdapter) holder;
        }

        @Override
        public void onExposure() {
            // The field is read once into a local, so the null check and the call use the same
            // reference.
            final WmNativeAdAdapter holder = adRef;

            if (null != holder) {
                holder.getAdDataOrEmpty().expose();
            }
        }

        @Override
        public void onClick() {
            final WmNativeAdAdapter holder = adRef;

            if (null != holder) {
                holder.getAdDataOrEmpty().reportClick();
            }
        }

        @Override
        public void onAdDownloadSuccess() {

        }

        @Override
        public void onAdDownloadFail(String errorName) {

        }

        @Override
        public void onNoAd(String message) {
            // While the loader is still set, a no-ad result takes the normal load failure path.
            // Once it is cleared, the result is reported on the bound adapter as both a bid error
            // and an error, with code 993001.
            if (null != loader) {
                super.onNoAd(message);
                return;
            }

            final WmNativeAdAdapter holder = adRef;

            if (null != holder) {
                holder.getAdDataOrEmpty().reportBidError(ErrorCodes.errorCode993001, message);
                holder.getAdDataOrEmpty().onError(ErrorCodes.errorCode993001, message);
            }
        }
    }
}
