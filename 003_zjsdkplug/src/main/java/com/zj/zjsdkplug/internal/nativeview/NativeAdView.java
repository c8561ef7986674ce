package com.zj.zjsdkplug.internal.nativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.splashview.SplashAdView;

/**
 * The full-screen native ad view of {@link com.zj.zjsdkplug.internal.adview.NativeAdView}; the
 * five-argument form (a native ad shown as a splash, as the Kuaishou ad draws it) adds an action
 * button, a picture view for picture ads, and closes the ad when its 5 s countdown ends.
 */
@SuppressLint("ViewConstructor")
public class NativeAdView extends com.zj.zjsdkplug.internal.adview.NativeAdView {
    @Nullable
    public ImageView imageView;
    @Nullable
    public TextView clickViewKey;

    public NativeAdView(Context context, AdStrategy strategy, int countdownSeconds, @Nullable FrameLayout mediaWidget, Runnable onSkip, Runnable onClose) {
        super(context, strategy, countdownSeconds, mediaWidget, onSkip, onClose);
    }

    public NativeAdView(Context context, AdStrategy strategy, @Nullable FrameLayout mediaWidget, boolean isImage, Runnable onClose) {
        // The same runnable is passed for skip and close, so skipping runs the close action.
        super(context, strategy, SplashAdView.COUNTDOWN_SECONDS, mediaWidget, onClose, onClose);
        // Only picture ads get this ImageView, and it fills the media container.
        if (isImage) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        clickViewKey = SplashAdView.createActionButton(context);
        // The button is 48 dp tall, 32 dp in from each side and 64 dp above the bottom. At density
        // 3 that is 144 px tall, with 96 px side and 192 px bottom margins.
        int margin = DisplayUtils.dp2px(context, 32);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 48), Gravity.BOTTOM);
        lp.setMargins(margin, 0, margin, margin * 2);
        addView(clickViewKey, lp);
    }

    /**
     * Button text and, for an app, compliance info; null, or what went wrong.
     */
    public String bindAction(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        String error = SplashAdView.bindAction(clickViewKey, null, actionText, isApp, null);
        // Compliance info is set only for apps, and only when the button bound without an error.
        if (error == null && isApp) {
            setComplianceInfo(info);
        }
        return error;
    }

    public void bindSource(String logoUrl, String name) {
        setInfo(logoUrl, name);
    }

    public FrameLayout getAdContainer() {
        return mediaContainer;
    }

    /**
     * Starts the countdown once; false once the view is released.
     */
    public boolean startIntervalometer(boolean fromVideo) {
        // skipView is the released marker checked here.
        if (skipView == null) {
            return false;
        }
        startCountdown();
        return true;
    }

    public void showDownloadTips() {
        pauseCountdown();
    }

    public void dismissDownloadTips() {
        // Ends the countdown that showDownloadTips paused, rather than resuming it.
        cancelCountdown();
    }

    @Override
    public void release() {
        // The parent releases first, and then these views are dropped. After this, bindAction
        // passes a null button.
        super.release();
        imageView = null;
        clickViewKey = null;
    }
}
