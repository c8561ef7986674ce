/*
 * Hosts one ad card inside a white frame that keeps a width-to-height ratio. bind stores the ad
 * data and autoplay flag, reads the "express_layout" extra and sets this frame's ratio. attachCard
 * then builds the card class that layout number selects, binds its content, adds it full-size and
 * returns its click and exposure view lists. getMediaContainer, setMediaView and the setContent
 * family act on that card, and return null or do nothing when no card is attached. release tears
 * the card down and also empties the parent view.
 */
package com.zj.zjsdkplug.internal.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.adloader.ExpressSizeCalc;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.ratio.RatioFrameLayout;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.List;

/**
 * 用于放置 广告View 的FrameLayout
 */
@SuppressLint({"ViewConstructor"})
public class ExpressView extends RatioFrameLayout {
    // Read from the "express_layout" extra in bind, defaulting to 0; attachCard switches on it to
    // choose the card class.
    public int layoutType; // 展示样式
    public AdStrategy adData; // 数据
    public boolean autoPlay; // 自动播放
    // The card currently attached; null before attachCard and after release.
    public ExpressBaseView expressView; // 广告View

    public ExpressView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    // Must run before attachCard, which reads adData and layoutType. A ratio of 0 from
    // ExpressSizeCalc selects ratio mode 0 and any other value selects mode 1; e.g. 1.5 gives
    // setRatio(1, 1.5).
    public void bind(AdStrategy adData, boolean autoPlay) {
        this.adData = adData;
        this.autoPlay = autoPlay;
        layoutType = adData.extras.getInt("express_layout",
                0);
        float ratio = ExpressSizeCalc.getRatio(layoutType, adData);
        setRatio(ratio == 0 ? 0 : 1, ratio);
    }

    // Returns null when no card is attached.
    public ViewGroup getMediaContainer() {
        return expressView != null ? expressView.container : null;
    }

    public void setMediaView(View mediaView) {
        if (expressView == null) {
            return;
        }
        // A view without layout params is stretched to fill the container; one that already has
        // params keeps them.
        if (mediaView.getLayoutParams() == null) {
            expressView.container.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            expressView.container.addView(mediaView);
        }
    }

    /**
     * 渲染广告View
     *
     * @param clickRun   /// 点击回调
     * @return 广告View的点击和曝光View
     */
    public Pair<List<View>, List<View>> attachCard(String closeView, String logoView, String markView,
                                                   String clickView, String exposure, Runnable clickRun) {
        return attachCard(closeView, logoView, markView, clickView, exposure, clickRun, null, null);
    }

    /**
     * 渲染广告View
     *
     * @param clickRun   /// 点击回调
     * @param mediaView  /// 不为空时 广告View 先放入其中 再添加到当前View
     * @param deepMedia  /// 传给 广告View 的容器
     * @return 广告View的点击和曝光View
     */
    public Pair<List<View>, List<View>> attachCard(String closeView, String logoView, String markView,
                                                   String clickView, String exposure, Runnable clickRun,
                                                   @Nullable ViewGroup mediaView, @Nullable ViewGroup deepMedia) {
        // release also empties this view's parent, so attaching a second card leaves this frame
        // detached from its parent.
        if (expressView != null) {
            release();
        }
        // Layout number to card class and position: 2 to 4 give ExpressMediaView 0 to 2, 5 and 6
        // give ImageTextColumn 1 and 2, 7 and 8 give ImageTextRow 0 and 1, 9 and 10 give
        // ExpressStripView 0 and 1, and anything else, including 0 and 1, gives ImageTextColumn 0.
        // For example 6 builds ImageTextColumn with position 2.
        switch (layoutType) {
            case 2:
                expressView = new ExpressMediaView(getContext(), adData, 0, autoPlay, deepMedia);
                break;
            case 3:
                expressView = new ExpressMediaView(getContext(), adData, 1, autoPlay, deepMedia);
                break;
            case 4:
                expressView = new ExpressMediaView(getContext(), adData, 2, autoPlay, deepMedia);
                break;
            case 5:
                expressView = new ImageTextColumn(getContext(), adData, 1, autoPlay, deepMedia);
                break;
            case 6:
                expressView = new ImageTextColumn(getContext(), adData, 2, autoPlay, deepMedia);
                break;
            case 7:
                expressView = new ImageTextRow(getContext(), adData, 0, autoPlay, deepMedia);
                break;
            case 8:
                expressView = new ImageTextRow(getContext(), adData, 1, autoPlay, deepMedia);
                break;
            case 9:
                expressView = new ExpressStripView(getContext(), adData, 0, autoPlay, deepMedia);
                break;
            case 10:
                expressView = new ExpressStripView(getContext(), adData, 1, autoPlay, deepMedia);
                break;
            default:
                expressView = new ImageTextColumn(getContext(), adData, 0, autoPlay, deepMedia);
        }
        // The caller's clickRun is stored as the card's closeListener before bindAdContent
        // receives the five view names.
        expressView.closeListener = clickRun;
        expressView.bindAdContent(closeView, logoView, markView, clickView, exposure);
        // Without a wrapper the card fills this frame directly; with one, the card fills the
        // wrapper and the wrapper fills this frame.
        if (mediaView == null) {
            addView(expressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            mediaView.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The first element is the card's clickViews list and the second its exposureViews list,
        // the same list objects the card holds.
        return new Pair<>(expressView.clickViews, expressView.exposureViews);
    }

    /**
     * 设置广告标记内容
     *
     * @param ratioMode 比例模式
     * @param title     描述
     * @param ratio     宽高比
     */
    public void update(int ratioMode, String title, float ratio) {
        setContent(null, null, ratioMode, title, ratio);
    }

    /**
     * 设置广告标记内容
     *
     * @param logoUrl 图标Url
     * @param desc    描述
     */
    public void setContent(String logoUrl, String desc) {
        setContent(logoUrl, null, -1, desc, 1);
    }

    /**
     * 设置广告标记内容
     *
     * @param image 图标
     * @param desc  描述
     */
    public void setContent(Bitmap image, String desc, float ratio) {
        setContent(null, image, -1, desc, ratio);
    }

    /**
     * 设置广告标记内容
     *
     * @param logoUrl 图标Url
     * @param desc    描述
     */
    public void setContent(String logoUrl, Bitmap icon, String desc, float ratio) {
        setContent(logoUrl, icon, -1, desc, ratio);
    }

    /**
     * 设置广告标记内容
     *
     * @param logoUrl 图标Url
     * @param desc    描述
     */
    public void setContent(String logoUrl, Bitmap icon, int ratioMode, String desc, float ratio) {
        // Every overload ends here; the call is ignored until a card with a logoView is attached.
        if (expressView == null || expressView.logoView == null) {
            return;
        }
        expressView.logoView.bindMark(logoUrl, icon, ratioMode, desc, ratio);
    }

    /**
     * 释放原来的View
     * 再清空父容器
     */
    public void release() {
        // This frame's children are removed first, then the card runs its own release and the
        // field is cleared.
        removeAllViews();
        if (expressView != null) {
            expressView.release();
            expressView = null;
        }
        // 清除父容器的子View
        ViewParent view = getParent();
        // Removes every child of the parent, this view included; any error there is logged, not
        // thrown.
        if (view instanceof ViewGroup) {
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
    }
}
