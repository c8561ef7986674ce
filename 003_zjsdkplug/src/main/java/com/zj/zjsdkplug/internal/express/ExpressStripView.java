/*
 * Lays out a horizontal strip ad. The ratio container sits on one side, a weighted column with the
 * title and description fills the middle, and a narrow column holds the close button at the top
 * and the ad mark at the bottom. The gravity argument picks the side the container sits on. No tag
 * or icon views are created, and the container falls back to a 9/16 ratio when the strategy gives
 * none.
 */
package com.zj.zjsdkplug.internal.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;

@SuppressLint("ViewConstructor")
public class ExpressStripView extends ExpressBaseView {

    public ExpressStripView(Context context, AdStrategy adConfig, int gravity, boolean renderSelf, @Nullable ViewGroup mediaContainer) {
        super(context, adConfig, renderSelf, mediaContainer);

        setOrientation(HORIZONTAL);

        int space = DisplayUtils.dp2px(getContext(), 4);
        int space2 = DisplayUtils.dp2px(getContext(), 8);
        int size = DisplayUtils.dp2px(getContext(), 14);
        // The container takes the strip's full height and wraps its width.
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        containerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(containerLayoutParams);
        // Width 0 with weight 1 gives the text column all the width left after the container and
        // the mark column.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // With gravity 0 the container comes first, so an 8 dp start margin separates it from the
        // text. With gravity 1 the 8 dp goes on the mark column's end instead, where the container
        // follows.
        if (gravity == 0) {
            contentLayoutParams.setMarginStart(space2);
        }
        contentLayoutParams.setMarginEnd(space);
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayoutParams.weight = 1f;
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setLayoutParams(contentLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.setMargins(0, space, 0, space);
        contentLayout.addView(titleView, titleLayoutParams);
        LinearLayout.LayoutParams desLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        desLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        desLayoutParams.setMargins(0, space, 0, space);
        contentLayout.addView(descView, desLayoutParams);

        LinearLayout.LayoutParams markLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        markLayoutParams.setMarginStart(space);
        if (gravity == 1) {
            markLayoutParams.setMarginEnd(space2);
        }
        FrameLayout tagLogoLayout = new FrameLayout(context);
        tagLogoLayout.setLayoutParams(markLayoutParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        tagLogoLayout.addView(closeButton, layoutParams);

        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        tagLogoLayout.addView(logoView, logoLayoutParams);

        // Gravity 0 orders the views as container, text, marks; every other value orders them as
        // text, marks, container.
        if (gravity == 0) {
            addView(container);
            addView(contentLayout);
            addView(tagLogoLayout);
        } else {
            addView(contentLayout);
            addView(tagLogoLayout);
            addView(container);
        }

    }

    @Override
    public void initContainer(AdStrategy strategy, boolean renderSelf, @Nullable ViewGroup mediaContainer) {
        super.initContainer(strategy, renderSelf, mediaContainer);
        // Mode 0 with an aspect ratio of 0 is taken to mean no ratio was set, as when calcRatio
        // returned 0, and 9/16 is applied instead.
        if (container.getRatioMode() == 0 &&
                container.getAspectRatio() == 0F) {
            //默认值
            container.setRatio(2, 9F / 16f);
        }
    }

    @Override
    public void initTagView() {

    }

    @Override
    public void initIconView() {

    }
}
