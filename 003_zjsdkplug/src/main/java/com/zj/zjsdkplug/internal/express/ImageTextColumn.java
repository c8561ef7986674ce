/*
 * Lays out a vertical card: a media container that takes all spare height, optional title and
 * icon-with-description rows, and a bottom strip with the mark logo at the start and the tag and
 * close button at the end. position picks the order: 0 shows only media above the strip, 1 puts
 * media first, then the icon row and title, and 2 or any other non-zero value puts the title
 * first, then the icon row and media. The card's views come from ExpressBaseView; this class
 * arranges them with layout params and two wrapper layouts.
 */
package com.zj.zjsdkplug.internal.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

@SuppressLint({"ViewConstructor"})
public class ImageTextColumn extends ExpressBaseView {
    public ImageTextColumn(Context context, AdStrategy adData, int position, boolean autoPlay,
                           @Nullable ViewGroup deepContainer) {
        super(context, adData, autoPlay, deepContainer);
        // Pixel sizes from dp: a 4dp gap, a 14dp square for iconView and an 18dp square for the
        // close button.
        int margin = DisplayUtils.dp2px(getContext(), 4.0F);
        int logoSize = DisplayUtils.dp2px(getContext(), 14.0F);
        int iconSize = DisplayUtils.dp2px(getContext(), 18.0F);

        setOrientation(LinearLayout.VERTICAL);
        // 媒体布局
        LinearLayout.LayoutParams mediaParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        mediaParam.gravity = Gravity.CENTER;
        // Height 0 with weight 1 lets the container take whatever height the other rows leave.
        mediaParam.weight = 1;
        container.setLayoutParams(mediaParam);

        // position 为 0 时只显示媒体
        if (position == 0) {
            addView(container);
        } else {
            // 图标和描述布局
            LinearLayout videoLayout = new LinearLayout(context);
            videoLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams videoLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            videoLayoutParam.topMargin = margin;
            videoLayout.setLayoutParams(videoLayoutParam);

            // icon
            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                    logoSize,
                    logoSize);
            iconParam.gravity = Gravity.CENTER_VERTICAL;
            iconParam.setMarginEnd(margin);
            videoLayout.addView(iconView, iconParam);
            // desc
            LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            descParam.weight = 1;
            descParam.setMarginEnd(iconSize * 2); // 右侧留出两个图标的宽度
            descParam.gravity = Gravity.CENTER_VERTICAL;
            videoLayout.addView(descView, descParam);

            // This addView and the later one pick the same pair in opposite order: position 1
            // gives container then titleView, any other value titleView then container, with the
            // icon row between them.
            addView(position == 1 ? container : titleView);

            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParam.gravity = Gravity.CENTER_VERTICAL;
            // Only at position 2 does the title sit directly above the icon row, so only there it
            // gets a 4dp gap below it.
            if (position == 2) {
                textParam.bottomMargin = margin;
            }
            // The title is only null-checked here, while it is added in either case.
            if (titleView != null) {
                titleView.setLayoutParams(textParam);
            }
            addView(videoLayout);
            addView(position != 1 ? container : titleView);
        }
        FrameLayout infoLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams infoLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 4dp of padding above and below the strip.
        infoLayout.setPadding(0, margin, 0, margin);
        infoLayout.setLayoutParams(infoLayoutParam);
        // logoView
        FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        markParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        infoLayout.addView(logoView, markParams);
        // tagView
        FrameLayout.LayoutParams textInfoParam = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An end margin of 4dp plus 18dp keeps the tag clear of the 18dp close button that shares
        // this FrameLayout's end edge, leaving a 4dp gap.
        textInfoParam.setMarginEnd(margin + iconSize);
        textInfoParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        infoLayout.addView(tagView, textInfoParam);
        // closeButton
        FrameLayout.LayoutParams logoParam = new FrameLayout.LayoutParams(
                iconSize,
                iconSize);
        logoParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        infoLayout.addView(closeButton, logoParam);

        // Added last, so the strip is the bottom row for every position.
        addView(infoLayout);
    }
}
