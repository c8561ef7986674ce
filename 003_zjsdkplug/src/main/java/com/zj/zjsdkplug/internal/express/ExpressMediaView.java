/*
 * Lays out a vertical media card. The ratio container fills a weighted frame, and a gradient strip
 * holding the title is laid over the media. The description goes below or above the media
 * depending on position, and a bottom bar carries the ad mark, tag and close button. No icon is
 * created, and the title is restyled as white 12 sp text to read against the dark gradient.
 */
package com.zj.zjsdkplug.internal.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;

@SuppressLint("ViewConstructor")
public class ExpressMediaView extends ExpressBaseView {

    public ExpressMediaView(Context context, AdStrategy adConfig, int position, boolean renderSelf, @Nullable ViewGroup mediaContainer) {
        super(context, adConfig, renderSelf, mediaContainer);
        setOrientation(VERTICAL);
        int space = DisplayUtils.dp2px(getContext(), 4);
        int size = DisplayUtils.dp2px(getContext(), 18);

        // Height 0 with weight 1 lets the media take all the vertical space left by the
        // description and the bottom bar.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        containerParams.gravity = Gravity.CENTER;
        containerParams.weight = 1F;
        FrameLayout mediaContainerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainerLayout.addView(container, lp);

        FrameLayout.LayoutParams descCoverParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Position 2 puts the title strip at the bottom of the media; any other value puts it at
        // the top.
        descCoverParams.gravity = position == 2 ? Gravity.BOTTOM : Gravity.TOP;
        FrameLayout coverSpace = new FrameLayout(context);
        coverSpace.setPadding(space, space, space, space);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        int startColor = Color.parseColor("#00000000");
        int endColor = Color.parseColor("#88000000");
        // The dark end (#88000000) sits at the media's outer edge. For position 2 the BOTTOM_TOP
        // gradient starts dark at the bottom and fades upward; otherwise it starts clear at the
        // bottom of the strip and darkens toward the top.
        drawable.setColors(new int[]{position == 2 ? endColor : startColor, position == 2 ? startColor : endColor});
        //渐变
        coverSpace.setBackground(drawable);
        mediaContainerLayout.addView(coverSpace, descCoverParams);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.START;
        titleParams.setMarginStart(space);
        coverSpace.addView(titleView, titleParams);

        LinearLayout.LayoutParams desLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Position 0 shows the media only, 1 puts the description below it and 2 puts it above.
        // Any other value adds neither media nor description, leaving just the bottom bar.
        if (position == 0) {
            if (descView != null) {
                descView.setVisibility(GONE);
            }
            addView(mediaContainerLayout, containerParams);
        } else if (position == 1) {
            addView(mediaContainerLayout, containerParams);
            addView(descView, desLayoutParams);
        } else if (position == 2) {
            addView(descView, desLayoutParams);
            addView(mediaContainerLayout, containerParams);
        }
        LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout spaceLayout = new FrameLayout(getContext());
        spaceLayout.setPadding(0, space, 0, space);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        spaceLayout.addView(logoView, logoParams);

        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The tag stops short of the close button: its end margin is the 4 dp gap plus the 18 dp
        // button width.
        tagParams.setMarginEnd(space + size);
        tagParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        spaceLayout.addView(tagView, tagParams);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size);
        closeParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        spaceLayout.addView(closeButton, closeParams);
        addView(spaceLayout, spaceLayoutParams);
    }

    @Override
    public void initDescView() {
        super.initDescView();
        if (descView != null) {
            descView.setTextSize(14F);
        }
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        if (titleView != null) {
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(12F);
        }
    }

    @Override
    public void initIconView() {

    }
}
