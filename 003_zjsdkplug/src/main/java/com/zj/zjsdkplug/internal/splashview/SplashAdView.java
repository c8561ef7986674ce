package com.zj.zjsdkplug.internal.splashview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zj.zjsdk.R;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.CountdownTimer;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.nativeview.AdMarkView;
import com.zj.zjsdkplug.internal.nativeview.ComplianceView;

import java.util.Locale;

/**
 * A native ad shown as a splash: the creative fills the view (a picture in {@link #imageView} or
 * the network's video in {@link #getAdContainer()}), with an action button and the compliance
 * text at the bottom, the ad mark at bottom-end and a "跳过" countdown at top-end. The countdown
 * pauses while a download dialog is open; its end or a tap on "跳过" closes the ad once.
 */
@SuppressLint("ViewConstructor")
public class SplashAdView extends FrameLayout {
    /**
     * The countdown runs 5 seconds and ticks once a second.
     */
    public static final int COUNTDOWN_SECONDS = 5;

    public ViewGroup adContainer;
    @Nullable
    public ImageView imageView;
    public TextView clickView;
    public TextView skipView;
    public ComplianceView complianceView;
    public AdMarkView markView;
    public CountdownTimer countdown;
    public Runnable onClose;
    public boolean closed;

    /**
     * container, when given, holds the creative (the network's own ad container); else an empty
     * one is made. A picture ad gets an image view in it.
     */
    public SplashAdView(Context context, AdStrategy strategy, @Nullable ViewGroup container, boolean isImage, Runnable onClose) {
        super(context);
        this.onClose = onClose;
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = DisplayUtils.getDensity(context);
        int small = DisplayUtils.dpToPx(density, 10f);
        int big = DisplayUtils.dpToPx(density, 16f);

        adContainer = container != null ? container : new FrameLayout(context);
        // Children are drawn in the order they are added. The creative goes first, so the
        // compliance text, button, mark and skip all lie over it.
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isImage) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adContainer.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        complianceView = new ComplianceView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(complianceView, lp);

        clickView = createActionButton(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(density, 48f), Gravity.BOTTOM);
        // The button sits 32dp from each side and 80dp above the bottom, which keeps it clear of
        // the compliance text.
        lp.setMargins(big * 2, 0, big * 2, big * 5);
        addView(clickView, lp);

        markView = new AdMarkView(context, strategy);
        addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        skipView = new TextView(context);
        skipView.setSingleLine(true);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(14);
        skipView.setText("跳过");
        skipView.setBackgroundResource(R.drawable.zj_background_circle);
        // Skip stays hidden until startIntervalometer shows it.
        skipView.setVisibility(GONE);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Skip is 70dp wide and sits 16dp from the top and end.
        lp = new LayoutParams(small * 7, LayoutParams.WRAP_CONTENT, Gravity.END);
        lp.setMarginEnd(big);
        lp.topMargin = big;
        addView(skipView, lp);
    }

    /**
     * The rounded action button of a native splash; its text is set by {@link #bindAction}.
     */
    public static TextView createActionButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        GradientDrawable background = new GradientDrawable();
        // The fill is black at alpha 0x88, about 53% opaque.
        background.setColor(Color.parseColor("#88000000"));
        background.setStroke(DisplayUtils.dpToPx(context, 1), Color.WHITE);
        background.setCornerRadius(DisplayUtils.dpToPx(context, 24));
        button.setBackground(background);
        return button;
    }

    /**
     * Sets the button text (for an empty one "立即下载" for an app, else "查看详情") and, for an
     * app, the compliance info. Gives null, or what went wrong.
     */
    public static String bindAction(TextView button, ComplianceView complianceView, String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        // A released view reports "view released" instead of throwing.
        if (button == null) {
            return "view released";
        }
        try {
            // A null or empty action text takes the default for the ad kind.
            button.setText(StringUtils.isNotEmpty(actionText) ? actionText : (isApp ? "立即下载" : "查看详情"));
            if (isApp && info != null && complianceView != null) {
                complianceView.setStyle(info, ComplianceView.STYLE_DEFAULT);
            }
            return null;
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
            // On failure the caller gets only the exception's simple class name.
            return throwable.getClass().getSimpleName();
        }
    }

    public String bindAppInfo(String actionText, boolean isApp, ZJNativeAd.ComplianceInfo info) {
        return bindAction(clickView, complianceView, actionText, isApp, info);
    }

    /**
     * The ad mark: the network's logo (a picture address or a bitmap) and its text.
     */
    public void setInfo(String logoUrl, Bitmap logo, String text, float ratio) {
        if (markView != null) {
            markView.bindMark(logoUrl, logo, -1, text, ratio);
        }
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * Starts the countdown once: a picture ad when it is bound (fromVideo false), a video ad when
     * playback starts (true). False once the view is released.
     */
    public boolean startIntervalometer(boolean fromVideo) {
        // skipView is null only after release, so a released view never starts a countdown.
        if (skipView == null) {
            return false;
        }
        // A second call keeps the running countdown. A picture bound twice, or a video that starts
        // again, still gets one 5-second run.
        if (countdown != null) {
            return true;
        }
        try {
            skipView.setVisibility(VISIBLE);
            countdown = new CountdownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (skipView != null) {
                        // Remaining time is rounded up. 4001 ms shows "跳过 5" and 1 ms shows "跳过
                        // 1", so 0 never appears before the finish.
                        skipView.setText(String.format(Locale.getDefault(), "跳过 %d", (millisUntilFinished + 999L) / 1000L));
                    }
                }

                @Override
                public void onFinish() {
                    // The end of the countdown closes the ad the same way a tap on skip does.
                    close();
                }
            }.start();
            return true;
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
            return false;
        }
    }

    /**
     * A download dialog opened: the countdown waits.
     */
    public void showDownloadTips() {
        if (countdown != null && !countdown.isStopped()) {
            countdown.pause();
        }
    }

    /**
     * The download dialog closed: the countdown goes on.
     */
    public void hideDownloadTips() {
        if (countdown != null && countdown.paused && !countdown.cancelled) {
            countdown.resume();
        }
    }

    /**
     * Runs the close callback once, then releases the view.
     */
    public void close() {
        if (closed) {
            return;
        }
        // The flag is set before the callback runs, so a close from inside the callback, or a
        // later tick, returns at once.
        closed = true;
        setVisibility(GONE);
        if (onClose != null) {
            onClose.run();
        }
        // The view is released only after the callback, so the callback still finds the views in
        // place.
        release();
    }

    public void release() {
        // A close after release finds no callback to run.
        onClose = null;
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        if (adContainer != null) {
            try {
                // The container may be the network's own, so its children are removed too. A
                // failure there does not stop the rest of the release.
                adContainer.removeAllViews();
            } catch (Throwable ignored) {
            }
            adContainer = null;
        }
        try {
            removeAllViews();
        } catch (Throwable ignored) {
        }
        imageView = null;
        skipView = null;
        complianceView = null;
        markView = null;
    }
}
