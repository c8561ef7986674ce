package com.zj.zjsdkplug.internal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.splashview.SplashAdView;

/**
 * The GDT, Baidu, Sigmob and Octopus native ads shown as a splash: {@link SplashAdView} under the
 * names those ads call.
 */
@SuppressLint("ViewConstructor")
public class NativeAdView extends SplashAdView {
    /**
     * The parent's clickView under the name the calling ads use. It is read once in the
     * constructor, so a later change to clickView is not seen here.
     */
    public TextView clickableView;

    public NativeAdView(Context context, AdStrategy strategy, @Nullable ViewGroup container, boolean isImage, Runnable onClose) {
        super(context, strategy, container, isImage, onClose);
        // Read after super so the parent has already built clickView.
        clickableView = clickView;
    }

    /**
     * render, bindAction, validateAppInfo and bindButton are four names for one bindAppInfo call,
     * and each returns its result unchanged.
     */
    public String render(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        return bindAppInfo(actionText, isApp, info);
    }

    public String bindAction(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        return bindAppInfo(actionText, isApp, info);
    }

    public String validateAppInfo(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        return bindAppInfo(actionText, isApp, info);
    }

    public String bindButton(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        return bindAppInfo(actionText, isApp, info);
    }

    /**
     * Without a ratio the logo is set with 1f.
     */
    public void setLogo(String logoUrl, String text) {
        setInfo(logoUrl, null, text, 1f);
    }

    public void setLogo(String logoUrl, String text, float ratio) {
        setInfo(logoUrl, null, text, ratio);
    }

    /**
     * A bitmap logo: no URL is passed, so setInfo gets the picture itself.
     */
    public void setLogo(Bitmap logo, String text, float ratio) {
        setInfo(null, logo, text, ratio);
    }

    public void bindLogo(String logoUrl, String text) {
        setLogo(logoUrl, text);
    }

    /**
     * startCountdown, isIntervalometerValid and startTimer all start the intervalometer and return
     * its boolean unchanged.
     */
    public boolean startCountdown(boolean fromVideo) {
        return startIntervalometer(fromVideo);
    }

    public boolean isIntervalometerValid(boolean fromVideo) {
        return startIntervalometer(fromVideo);
    }

    public boolean startTimer(boolean fromVideo) {
        return startIntervalometer(fromVideo);
    }

    /**
     * The download-confirm dialog opened / closed.
     */
    public void onShow() {
        showDownloadTips();
    }

    public void onDismiss() {
        hideDownloadTips();
    }

    /**
     * destroy runs release, the parent's teardown.
     */
    public void destroy() {
        release();
    }
}
