/*
 * Wraps one SDK feed ad so it can be shown as a native-express ad. The constructor records whether
 * the creative is video and copies the ad's request_id into extraTag. showIntoContainer and
 * renderAd both go through bindAdView. That method either lets the SDK render an express view,
 * which arrives later in onRenderSuccess, or builds an ExpressView card by hand from the ad's
 * image, icon, texts and, for video, the SDK media view. It then registers the card's click views
 * with this object as listener. Click and show callbacks are forwarded to getAdDataOrEmpty(), and
 * onDestroy clears feedAd, which turns isReady false.
 */
package com.zj.zjsdkplug.internal.feed4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;
import java.util.Map;

public class TtFeedNativeAd extends NativeExpressAdBase implements TTNativeAd.AdInteractionListener {

    /**
     * Error tag passed to Logger when binding or rendering throws in this class.
     */
    public static final String ERROR_CODE = "-7032";

    public TTFeedAd feedAd;

    /**
     * True for the video, vertical video and live image modes; it decides whether the card shows
     * the first image or the SDK's own media view.
     */
    public final boolean isVideo;
    /**
     * Holds the hand-built ExpressView, or on the express path the view from feedAd.getAdView()
     * once rendering succeeds; null until bound and after destroy.
     */
    public View adView;

    public TtFeedNativeAd(TTFeedAd ad) {
        this.feedAd = ad;
        int imageMode = ad.getImageMode();
        isVideo = imageMode == TTAdConstant.IMAGE_MODE_VIDEO ||
                imageMode == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL ||
                imageMode == TTAdConstant.IMAGE_MODE_LIVE;

        // Reading extra info is guarded so a failing call or a missing map only leaves extraTag
        // unchanged and never breaks construction.
        try {
            Map<String, Object> info = this.feedAd.getMediaExtraInfo();
            if (info != null) {
                Object currentRequestId = info.get("request_id");
                if (currentRequestId != null) {
                    this.extraTag = currentRequestId.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Views registered as creative views report here; it counts as the same click as
        // onAdClicked.
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        getAdDataOrEmpty().expose();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The SDK ad is destroyed before being nulled, so later isReady calls return false and
        // getMetadata falls back to the base class.
        if (this.feedAd != null) {
            try {
                this.feedAd.destroy();
            } catch (Throwable ignore) {
            }
            this.feedAd = null;
        }

        if (this.adView != null) {
            // Only a hand-built ExpressView is released here; a view taken from the SDK on the
            // express path is just dropped.
            if (this.adView instanceof ExpressView){
                try {
                    ((ExpressView)this.adView).release();
                } catch (Throwable ignore) {}
            }
            this.adView = null;
        }

    }

    @Override
    public BidInfo getMetadata() {
        // Converts the SDK ad's info into BidInfo; if conversion throws or yields null, the base
        // class metadata is returned instead.
        if (this.feedAd != null) {
            BidInfo metadata = null;
            try {
                metadata = AdInfoConverter.convert(this.feedAd);
            } catch (Throwable ignore) {

            }
            if (metadata != null) {
                return metadata;
            }
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return this.feedAd != null;
    }

    @Override
    public void showIntoContainer(final Activity context, @NonNull ViewGroup container, @Nullable final ViewGroup.LayoutParams params) {
        try {
            bindAdView(context);
            // Without caller params the view fills the container's width and wraps its content
            // height.
            container.addView(this.adView, params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", e);
            this.adView = null;
        }
        // Any failure above clears adView, so this one check reports error 993006 whether binding
        // or adding failed.
        if (this.adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void renderAd(final Activity activity) {
        // Unlike showIntoContainer, this adds nothing to a container; the bound view is handed
        // over through attachView.
        try {
            bindAdView(activity);
            if (this.adView != null) {
                getAdDataOrEmpty().attachView(adView);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", e);
            this.adView = null;
        }
        if (this.adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    private void bindAdView(Activity context) {

        MediationNativeManager manager = feedAd.getMediationManager();
        // Express path: the SDK renders the ad itself and onRenderSuccess later stores and
        // attaches its view. The early return after render() skips the hand-built card. If setup
        // throws, the error is reported and control falls through to manual rendering.
        if (manager != null && manager.isExpress()) {
            try {
                feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                    @Override
                    public void onAdClick() {
                        getAdDataOrEmpty().reportClick();
                    }

                    @Override
                    public void onAdShow() {
                        getAdDataOrEmpty().expose();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        getAdDataOrEmpty().onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean success) {
                        try {
                            adView = feedAd.getAdView();
                            getAdDataOrEmpty().attachView(adView);
                        }catch (Throwable e){
                            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
                        }
                    }
                });
                this.feedAd.render();
                return;
            } catch (Throwable t) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, t.getMessage());
            }
        }

        // A hand-built card is created only when no view exists yet, and that needs a live
        // Activity; an adView left from an earlier bind is reused.
        if (this.adView == null) {
            //手动渲染
            if (context == null || context.isFinishing() || context.isDestroyed()) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            try {
                ExpressView expressView = new ExpressView(context);
                expressView.bind(getAdDataOrEmpty().config, isVideo);
                this.adView = expressView;
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "createAdView error", e);
                this.adView = null;
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }
        this.adView.setVisibility(View.VISIBLE);

        // Download ads are given the Activity so the SDK can start the app download from it.
        if (this.feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            this.feedAd.setActivityForDownloadApp(context);
        }


        List<TTImage> tFeedAdList;
        String bigImageUrl = null;
        // A big image is only used for non-video ads, and only when the first list entry is valid;
        // otherwise bigImageUrl stays null.
        if (!isVideo && ((tFeedAdList = this.feedAd.getImageList()) != null && !tFeedAdList.isEmpty())) {
            TTImage TTImage = tFeedAdList.get(0);
            if (TTImage != null && TTImage.isValid()) {
                bigImageUrl = TTImage.getImageUrl();
            }
        }

        String iconUrl = null;
        TTImage icon = this.feedAd.getIcon();
        if (icon != null && icon.isValid()) {
            iconUrl = icon.getImageUrl();
        }


        String buttonText = this.feedAd.getButtonText();
        // When the SDK gives no button text, a default label is chosen by interaction type; other
        // types keep the empty value.
        if (TextUtils.isEmpty(buttonText)) {
            switch (this.feedAd.getInteractionType()) {
                case TTAdConstant.INTERACTION_TYPE_BROWSER:
                case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                    buttonText = "查看详情";
                    break;
                case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                    buttonText = "开始下载";
                    break;
                case TTAdConstant.INTERACTION_TYPE_DIAL:
                    buttonText = "立即拨打";
                    break;
                default:
            }
        }

        // attachCard returns two view lists. The first list holds click views and the second holds
        // creative views, and both go to registerViewForInteraction. The Runnable reports a close
        // through reportRewardClose.
        Pair<List<View>, List<View>> clickViews = ((ExpressView) this.adView).attachCard(bigImageUrl, iconUrl, this.feedAd.getTitle(), this.feedAd.getDescription(), buttonText, new Runnable() {
            @Override
            public void run() {
                getAdDataOrEmpty().reportRewardClose();
            }
        });
        ((ExpressView) this.adView).setContent(feedAd.getAdLogo(), feedAd.getSource(), 0);

        if (this.isVideo) {

            View adView = this.feedAd.getAdView();
            if (adView == null) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getAdView() return null");
                return;
            }

            // A View can have only one parent, so the SDK media view is detached from any earlier
            // parent before the card takes it.
            if (null != adView.getParent()) {
                try {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                } catch (Throwable ignore) {

                }
            }

            // the config decides whether the video view counts as a click view or a creative view
            if (this.getAdDataOrEmpty().config.extras.isNormalClick()) {
                clickViews.first.add(adView);
            } else {
                clickViews.second.add(adView);
            }
            try {
                // The media view is centered and spans the card's full width.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adView.setLayoutParams(layoutParams);
                ((ExpressView)this.adView).setMediaView(adView);
            }catch (Throwable t){
                this.adView = null;
            }
        }
        // Registering this object as listener routes onAdClicked, onAdCreativeClick and onAdShow
        // back into this class.
        this.feedAd.registerViewForInteraction((ExpressView) this.adView, clickViews.first, clickViews.second, this);
    }

}
