/*
 * Lays out a horizontal card: the media container on one side and a text column filling the rest,
 * with the title on top and a row of mark logo, one-line description and close button at the
 * bottom. position 0 puts the media on the left and any other value puts it on the right. It also
 * supplies its own title and description TextViews, empty prepare and release hooks, and a default
 * container ratio used when none has been set.
 */
package com.zj.zjsdkplug.internal.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

@SuppressLint("ViewConstructor")
public class ImageTextRow extends ExpressBaseView {

    public ImageTextRow(Context context, AdStrategy adData, int position, boolean autoPlay, @Nullable ViewGroup deepContainer) {
        super(context, adData, autoPlay, deepContainer);
        // 4dp before the description, 8dp between media and text, and a 14dp square close button.
        int margin = DisplayUtils.dp2px(getContext(), 4.0F);
        int sideMargin = DisplayUtils.dp2px(getContext(), 8.0F);
        int logoSize = DisplayUtils.dp2px(getContext(), 14.0F);
        setOrientation(LinearLayout.HORIZONTAL);
        // 媒体布局
        LinearLayout.LayoutParams mediaParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The container spans the card's full height, while its width is wrap-content.
        mediaParam.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(mediaParam);

        // 文字布局
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on a 0 width makes the text column take all the width the media leaves.
        textParam.weight = 1;
        // position 为 0 时媒体在左侧
        if (position == 0) {
            textParam.setMarginStart(sideMargin);
        } else {
            textParam.setMarginEnd(sideMargin);
        }
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setLayoutParams(textParam);

        // 标题
        LinearLayout.LayoutParams textContentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0);
        // The title takes all the height above the info row; the TOP gravity set in initTitleView
        // keeps its text at the top of that space.
        textContentParam.weight = 1;
        textLayout.addView(titleView, textContentParam);

        LinearLayout.LayoutParams infoLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParam.gravity = Gravity.BOTTOM;
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setLayoutParams(infoLayoutParam);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // mark
        LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        markParams.gravity = Gravity.CENTER_VERTICAL;
        infoLayout.addView(logoView, markParams);
        // desc
        LinearLayout.LayoutParams textInfoParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textInfoParam.gravity = Gravity.CENTER_VERTICAL;
        textInfoParam.setMarginStart(margin);
        // The description absorbs the spare width, so the close button stays at the end of the
        // row.
        textInfoParam.weight = 1;
        infoLayout.addView(descView, textInfoParam);
        // dislike
        LinearLayout.LayoutParams logoParam = new LinearLayout.LayoutParams(
                logoSize,
                logoSize);
        logoParam.gravity = Gravity.CENTER_VERTICAL;
        infoLayout.addView(closeButton, logoParam);

        textLayout.addView(infoLayout);

        // Child order, not gravity, puts the media on the chosen side.
        if (position == 0) {
            addView(container);
            addView(textLayout);
        } else {
            addView(textLayout);
            addView(container);
        }
    }

    /**
     * An empty body: this layout adds no work to the prepare step.
     */
    @Override
    public void onPrepare() {
    }

    @Override
    public void initTitleView() {
        // Title text is 14sp, up to two lines, ellipsized at the end and anchored to the top.
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.TOP);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.parseColor("#FF333333"));
    }

    /**
     * An empty body: this layout adds no work to the release step.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public void initDescView() {
        // Description text is one line of 10sp grey, ellipsized at the end.
        descView = new TextView(getContext());
        descView.setGravity(Gravity.CENTER_VERTICAL);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(10);
        descView.setMaxLines(1);
        descView.setTextColor(Color.GRAY);
    }

    @Override
    public void initContainer(AdStrategy adData, boolean autoPlay, @Nullable ViewGroup deepContainer) {
        // The base setup runs first. The ratio of 0.5625 (9/16) with mode 2 is applied only when
        // that setup left both the ratio mode and the aspect ratio at 0, so any ratio set earlier
        // is kept.
        super.initContainer(adData, autoPlay, deepContainer);
        if (container.getRatioMode() == 0 && container.getAspectRatio() == 0) {
            container.setRatio(2, 0.5625f); // 设定宽高比
        }
    }
}
