/*
 * Builds a full-screen black overlay for a native ad: a media area filling the view, a top
 * gradient strip with a bold title, a compliance row and an ad mark along the bottom, and a
 * circular skip button at the top end. Callers fill it through setMediaView, setTitle, setInfo and
 * setComplianceInfo, then call startCountdown. The timer updates the skip label each second and,
 * when it finishes, marks the view skippable and runs onSkip once. Only after that does tapping
 * the skip button hide the view, run onClose and call release, which drops the callbacks, the
 * child views and the timer. Most methods check their view fields for null, so they do nothing
 * once release has run.
 */
package com.zj.zjsdkplug.internal.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdk.R;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.CountdownTimer;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.nativeview.AdMarkView;
import com.zj.zjsdkplug.internal.nativeview.ComplianceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class NativeAdView extends FrameLayout {
    /**
     * Countdown length in seconds; startCountdown multiplies it by 1000 as a long, so large values
     * cannot overflow int.
     */
    public final int timeoutSeconds;

    public TextView skipView;
    public TextView titleView;
    public ComplianceView complianceView;
    public AdMarkView infoView;

    public FrameLayout mediaContainer;
    /**
     * Null until startCountdown runs; a non-null value is what blocks a second start.
     */
    public CountdownTimer countdown;
    /**
     * Run once by the timer's onFinish, then cleared so it cannot fire again.
     */
    public Runnable onSkip;
    /**
     * Set only by the timer's onFinish; the skip button ignores taps until it is true.
     */
    public boolean skipped;
    public Runnable onClose;

    /**
     * When mediaWidget is given it becomes the media container itself; otherwise an empty
     * FrameLayout is created in its place.
     */
    public NativeAdView(Context context, AdStrategy strategy, int countdownSeconds, @Nullable FrameLayout mediaWidget, Runnable onSkip, Runnable onClose) {
        super(context);
        this.timeoutSeconds = countdownSeconds;

        this.onSkip = onSkip;
        this.onClose = onClose;
        setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        initViews(context, strategy, mediaWidget);
    }

    /**
     * Child order sets drawing order: the media goes first so every later view lies above it, and
     * the skip button goes last so it is on top. Sizes come from density: padding is 4dp, small is
     * 10dp and big is 16dp.
     */
    public final void initViews(Context context, AdStrategy strategy, @Nullable FrameLayout mediaWidget) {
        LayoutParams layoutParams;
        float density = DisplayUtils.getDensity(context);
        int padding = DisplayUtils.dpToPx(density, 4f);
        int small = DisplayUtils.dpToPx(density, 10f);
        int big = DisplayUtils.dpToPx(density, 16f);

        // 媒体
        if (mediaWidget != null) {
            mediaContainer = mediaWidget;
        } else {
            mediaContainer = new FrameLayout(context);
        }
        addView(mediaContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 主容器
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        FrameLayout mainLayout = new FrameLayout(context);
        mainLayout.setPadding(padding, padding, padding, padding);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        // 设置渐变颜色
        drawable.setColors(new int[]{
                Color.parseColor("#00000000"), // 底部透明
                Color.parseColor("#88000000")  // 顶部黑
        });

        mainLayout.setBackground(drawable);
        addView(mainLayout, layoutParams);

        // 标题栏
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START;
        // The end margin equals the skip button's width (small * 5) plus its end margin (big) plus
        // padding, so a two-line title stops before the button instead of running under it.
        layoutParams.setMarginEnd(small * 5 + big + padding);
        layoutParams.setMarginStart(padding);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(2);
        titleView.setTextSize(14);
        titleView.setTextColor(0xFFCCCCCC);
        // 设置加粗
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        mainLayout.addView(titleView, layoutParams);


        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        complianceView = new ComplianceView(context);
        complianceView.setLayoutParams(layoutParams);
        // Added to this view rather than to mainLayout, so it sits at the bottom of the whole ad,
        // not inside the top strip.
        addView(complianceView, layoutParams);

        // 广告标识的容器
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        // 广告标识
        infoView = new AdMarkView(context, strategy);
        // Added after complianceView, so in the bottom-end corner the mark draws over the
        // compliance row.
        addView(infoView, layoutParams);

        // A fixed width of five times small keeps the button the same size as its label changes
        // from seconds to the skip text.
        layoutParams = new LayoutParams(small * 5, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        layoutParams.setMarginEnd(big);
        layoutParams.topMargin = big;

        skipView = new TextView(context);
        skipView.setSingleLine(true);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(0xFFFFFFFF);
        // Hidden until startCountdown shows it.
        skipView.setVisibility(GONE);
        skipView.setTextSize(14);
        skipView.setBackgroundResource(R.drawable.zj_background_circle);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the countdown finishes, or before stopCountdown forces the finish,
                // do nothing.
                if (skipped) {
                    NativeAdView.this.setVisibility(GONE);
                    if(onClose != null) {
                        NativeAdView.this.onClose.run();
                    }
                    // release runs after onClose, so the child views are still attached while the
                    // callback runs.
                    release();
                }
            }
        });
        addView(skipView, layoutParams);
    }

    /**
     * 这里强制使用宽度充满的适配方案
     */
    public void setMediaView(final String url) throws IllegalArgumentException {
        // Does nothing after release because the container is null; an empty url throws only while
        // the container still exists.
        if (mediaContainer != null) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("img url must not be null");
            }
            // Each call adds another ImageView on top of the earlier ones, but getClickableViews
            // reports only the first child.
            final ImageView iv = new ImageView(getContext());
            mediaContainer.addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Loading is posted to run on a later pass of the UI queue; the null check inside
            // drops the load if release ran in between.
            iv.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaContainer == null) {
                        return;
                    }
                    IPDGlideHelper.loadImageCenterCrop(iv.getContext(), iv, url);
                }
            });

        }
    }

    /**
     * Unlike the url form, the view is centered at full size; it follows the same do-nothing rule
     * after release.
     */
    public void setMediaView(View v) {
        if (mediaContainer != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mediaContainer.addView(v, layoutParams);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Callbacks are cleared first, so a timer finish still queued finds onSkip null and cannot
        // run it on a torn-down view.
        this.onSkip = null;
        this.onClose = null;
        if (mediaContainer != null) {
            try {
                mediaContainer.removeAllViews();
            } catch (Throwable throwable) {
                // 不做处理
            }
            mediaContainer = null;
        }
        try {
            // 所有View都移除
            removeAllViews();
        } catch (Throwable throwable) {
            // 不做处理
        }
        complianceView = null;
        skipView = null;
        infoView = null;
        // The timer is cancelled only if it is not already stopped; each teardown step has its own
        // try, so release still completes when one of them throws.
        if (countdown != null) {
            try {
                if (!countdown.isStopped()) {
                    countdown.cancel();
                }
            } catch (Throwable throwable) {
                // 不做处理
            }
            countdown = null;
        }
        titleView = null;
    }

    /**
     * These overloads forward to the five-argument form, passing null for an absent url or bitmap
     * and -1 for an absent resource id; the url-only form uses a ratio of 1.
     */
    public void setInfo(int resId, String text, float ratio){
        setInfo(null, null, resId, text, ratio);
    }

    public void setInfo(String logo, String text) {
        setInfo(logo, null, -1, text, 1);
    }

    public void setInfo(Bitmap logo, String text, float ratio){
        setInfo(null, logo, -1, text, ratio);
    }

    public void setInfo(String url, Bitmap logo, String text, float ratio) {
        setInfo(url, logo, -1, text, ratio);
    }

    /**
     * Skipped after release; otherwise every value goes to infoView.bindMark unchanged.
     */
    public void setInfo(String url, Bitmap logo, int resId, String text, float ratio) {
        if (infoView != null) {
            infoView.bindMark(url, logo, resId, text, ratio);
        }
    }

    /**
     * Example: title "A" with an empty desc shows "A", and both empty hides the title. titleView
     * is used without a null check, so call this before release.
     */
    public void setTitle(String title, String desc) {
        // desc 优先于 title
        if (StringUtils.isNotEmpty(desc)) {
            titleView.setText(desc);
        } else if (StringUtils.isNotEmpty(title)){
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first media child and, while the title is visible, the title's parent strip, so
     * taps anywhere on the top strip count. The list is empty after release.
     */
    public List<View> getClickableViews() {
        List<View> ret = new ArrayList<>();
        if (mediaContainer != null && mediaContainer.getChildCount() > 0) {
            ret.add(mediaContainer.getChildAt(0));
        }
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            ret.add((View) titleView.getParent());
        }
        return ret;
    }

    public ViewGroup getMediaContainer() {
        return mediaContainer;
    }

    public void setComplianceInfo(ZJNativeAd.ComplianceInfo ci) {
        if (ci == null || complianceView == null) {
            return;
        }
        complianceView.setStyle(ci, 2);
        // 右侧留出空间，避免内容区域盖住跳过按钮
        int padding = DisplayUtils.dpToPx(getContext(), 24);
        complianceView.setPadding(complianceView.getPaddingLeft(), complianceView.getPaddingTop(), padding, complianceView.getPaddingBottom());
    }

    public void startCountdown() {
        // Returns after release or when a timer already exists, so at most one countdown runs per
        // view.
        if (skipView == null || countdown != null) {
            return;
        }
        skipView.setVisibility(VISIBLE);
        try {
            // Example: 5 seconds gives 5000 ms, counted down in 1000 ms steps.
            long timeMillis = timeoutSeconds * 1000L;
            long intervalMillis = 1000L;
            countdown = new CountdownTimer(timeMillis, intervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (skipView != null) {
                        try {
                            if (skipView.getParent() != null && skipView.isEnabled()) {
                                // Integer division rounds down, so 4300 ms left shows "4S". The
                                // label changes only while the button is attached and enabled.
                                skipView.setText(String.format(Locale.getDefault(), "%dS", millisUntilFinished / 1000L));
                            }
                        } catch (Throwable throwable) {
                            Logger.logThrowable(throwable);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Set before onSkip runs, so the callback can rely on the skip button already
                    // accepting taps.
                    skipped = true;
                    if (skipView != null) {
                        try {
                            skipView.setText("跳过");
                        } catch (Throwable throwable) {
                            // 不处理
                        }
                        if (onSkip != null) {
                            onSkip.run();
                            // Cleared so that a later onFinish call, such as the one from
                            // stopCountdown, does not run it a second time.
                            onSkip = null;
                        }
                    }
                }
            }.start();
        } catch (Throwable throwable) {
            Logger.logThrowable(throwable);
        }
    }

    /**
     * Resume {@link CountdownTimer}
     */
    public void cancelCountdown() {
        // Acts only when the timer reports it is stopped; if startCountdown never ran, countdown
        // is null and nothing happens.
        if (countdown != null) {
            try {
                if (countdown.isStopped()) {
                    countdown.resume();
                }
            } catch (Throwable throwable) {
                Logger.logThrowable(throwable);
            }
        }
    }

    /**
     * Pause {@link CountdownTimer}
     */
    public void pauseCountdown() {
        if (countdown != null) {
            try {
                // Only sets the flag; how that flag affects ticking is up to CountdownTimer.
                countdown.paused = true;
            } catch (Throwable throwable) {
                Logger.logThrowable(throwable);
            }
        }
    }

    public void stopCountdown() {
        if (countdown != null) {
            try {
                // onFinish is called by hand after cancel so the view becomes skippable at once;
                // onSkip still fires only if it has not already run.
                countdown.cancel();
                countdown.onFinish();
            } catch (Throwable throwable) {
                Logger.logThrowable(throwable);
            }
        }
    }
}
