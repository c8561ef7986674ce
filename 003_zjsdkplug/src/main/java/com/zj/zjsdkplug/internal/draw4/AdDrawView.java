/*
 * Builds a full-screen black FrameLayout for a draw-style ad. Its layers, bottom to top, are the
 * media container (caller-supplied or new, holding the bottom card), a compliance view near the
 * bottom, an ad mark at bottom-end, and a close button at top-end. The setters forward data to
 * those children and quietly do nothing once destroy has nulled them. A close click hides the
 * view, runs the callback and then tears everything down.
 */
package com.zj.zjsdkplug.internal.draw4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.R;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.nativeview.AdCardView;
import com.zj.zjsdkplug.internal.nativeview.AdMarkView;
import com.zj.zjsdkplug.internal.nativeview.ComplianceView;

import java.util.Collections;
import java.util.List;

@SuppressLint("ViewConstructor")
public class AdDrawView extends FrameLayout {
    /**
     * All child references are set in initViews and become null after destroy, which is why every
     * setter below null-checks them.
     */
    public ImageView closeButton;
    public AdMarkView adTextView;
    public ComplianceView complianceView;
    public ViewGroup mediaContainer;
    public AdCardView contentView;
    public Runnable closeCallback;

    public AdDrawView(@NonNull Context context, AdStrategy aDC, @Nullable ViewGroup mediaContainer, Runnable closeCallback) {
        super(context);
        this.closeCallback = closeCallback;
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(context, aDC, mediaContainer);
    }

    public final void initViews(Context context, AdStrategy aDC, @Nullable ViewGroup mediaContainer) {
        float density = DisplayUtils.getDensity(context);
        // Padding 2dp, margin 10dp and close-button size 16dp are converted to pixels at the
        // current density.
        int padding = DisplayUtils.dpToPx(density, 2f);
        int margin = DisplayUtils.dpToPx(density, 10f);
        int size = DisplayUtils.dpToPx(density, 16f);

        // A caller-supplied container is adopted as is; destroy later removes all of its children
        // too.
        if (mediaContainer != null) {
            this.mediaContainer = mediaContainer;
        } else {
            this.mediaContainer = new FrameLayout(context);
        }

        // Added first, so FrameLayout draws it beneath the compliance view, mark and close button.
        addView(this.mediaContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        contentView = new AdCardView(context);
        contentView.setLayoutParams(lp);
        // The card lives inside the media container, not in this view, so creative views inserted
        // there at index 0 sit under it.
        this.mediaContainer.addView(contentView);

        LayoutParams lp_ = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp_.gravity = Gravity.BOTTOM;
        lp_.bottomMargin = margin;
        complianceView = new ComplianceView(context);
        complianceView.setLayoutParams(lp_);
        addView(complianceView, lp_);

        adTextView = new AdMarkView(context, aDC);
        LayoutParams lpTextView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTextView.gravity = Gravity.BOTTOM | Gravity.END;
        // Margin end follows layout direction, so in right-to-left layouts the mark sits at the
        // bottom-left.
        lpTextView.setMarginEnd(padding);
        lpTextView.bottomMargin = padding;
        addView(adTextView, lpTextView);

        LayoutParams lpClose = new LayoutParams(size, size);
        lpClose.gravity = Gravity.END;
        lpClose.setMarginEnd(margin);
        lpClose.topMargin = margin;
        closeButton = new ImageView(getContext());
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setImageResource(R.drawable.zj_confirm_close);
        // The view is hidden first, then the callback runs, then destroy. destroy clears
        // closeCallback, so calling it earlier would skip the callback.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (closeCallback != null) {
                    closeCallback.run();
                }
                destroy();
            }
        });
        addView(closeButton, lpClose);
    }

    // 释放子视图及回调引用
    public void destroy() {
        // A second call finds the fields already null and only repeats removeAllViews.
        closeCallback = null;
        if (mediaContainer != null) {
            try {
                // Errors while detaching children are swallowed, so the remaining references still
                // get cleared.
                mediaContainer.removeAllViews();
            } catch (Throwable e) {
            }
            mediaContainer = null;
        }
        try {
            removeAllViews();
        } catch (Throwable e) {
        }
        contentView = null;
        complianceView = null;
        closeButton = null;
        adTextView = null;
    }

    public void setComplianceInfo(ZJNativeAd.ComplianceInfo complianceInfo) {
        // Does nothing for null info or after destroy.
        if (complianceInfo == null) {
            return;
        }
        if (complianceView == null) {
            return;
        }
        complianceView.setStyle(complianceInfo, 2);
    }

    public void setIconResource(int iconResId, String markText, float dp) {
        setContent(null, null, iconResId, markText, dp);
    }

    public void setTitleAndDesc(String title, String desc) {
        // Passes title in the logo-URL position and desc as the mark text, with no bitmap,
        // resource id -1 and size 1.
        setContent(title, null, -1, desc, 1);
    }

    public void setImage(Bitmap bitmap, String markText, float dp) {
        setContent(null, bitmap, -1, markText, dp);
    }

    public void setTextAndImage(String title, Bitmap bitmap, String markText, float dp) {
        setContent(title, bitmap, -1, markText, dp);
    }

    // 转发至广告标识视图
    public void setContent(String logoUrl, Bitmap icon, int iconResId, String markText, float dp) {
        // Ignored after destroy, since the mark view is gone.
        if (adTextView != null) {
            adTextView.bindMark(logoUrl, icon, iconResId, markText, dp);
        }
    }

    public void releaseContent() {
        // Only starts the card's intro animation; does nothing after destroy.
        if (contentView != null) {
            contentView.startIntroAnimation();
        }
    }

    /**
     * 将创意视图加入媒体容器底层，并绑定卡片内容
     */
    public void setCreativeView(View creativeView, String iconUrl, String title,
                                String desc, String buttonText,
                                boolean isVideo, boolean isApp) {
        if (mediaContainer != null) {
            if (creativeView != null) {
                ViewGroup.LayoutParams params = creativeView.getLayoutParams();
                if (params != null) {
                    // A view that already has layout params keeps them; otherwise it gets
                    // match-parent params in the container.
                    mediaContainer.addView(creativeView, 0);
                } else {
                    mediaContainer.addView(creativeView, 0, new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                    ));
                }
            }
            // The card is bound whenever the container still exists, even if creativeView is null.
            if (contentView != null) {
                contentView.bind(iconUrl, title, desc, buttonText, isVideo, isApp);
            }
        }
    }

    public void setButtonText(String text) {
        if (contentView != null) {
            contentView.setActionText(text);
        }
    }

    public ViewGroup getMediaContainer() {
        return mediaContainer;
    }

    public List<View> getCreativeViews() {
        if (contentView != null) {
            return contentView.getCreativeViews();
        } else {
            // After destroy an empty immutable list is returned, so callers must not add to it.
            return Collections.emptyList();
        }
    }

    public List<View> getClickableViews() {
        if (contentView != null) {
            List<View> clickableViews = contentView.getClickableViews();
            return clickableViews;
        } else {
            return Collections.emptyList();
        }
    }
}
