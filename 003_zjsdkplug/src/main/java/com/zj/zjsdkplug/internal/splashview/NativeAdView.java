package com.zj.zjsdkplug.internal.splashview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * The DSP native ad shown as a splash: {@link SplashAdView} under the names that ad calls.
 */
@SuppressLint("ViewConstructor")
public class NativeAdView extends SplashAdView {
    public TextView actionView;

    public NativeAdView(Context context, AdStrategy strategy, @Nullable ViewGroup container, boolean isImage, Runnable onClose) {
        super(context, strategy, container, isImage, onClose);
        // actionView and clickView are the same button.
        actionView = clickView;
    }

    public String validateInfo(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        return bindAppInfo(actionText, isApp, info);
    }

    public void setInfo(String logoUrl, String text) {
        // The mark gets no bitmap and ratio 1.
        setInfo(logoUrl, null, text, 1f);
    }

    public boolean startCountdown(boolean fromVideo) {
        return startIntervalometer(fromVideo);
    }

    /**
     * Only a countdown that is still running is paused. A stopped one stays as it is.
     */
    public void pauseCountdown() {
        showDownloadTips();
    }

    /**
     * This resumes only a paused countdown that has not been cancelled.
     */
    public void resumeCountdown() {
        hideDownloadTips();
    }
}
