/*
 * Builds the shared skeleton of an express ad card. It is a padded LinearLayout whose constructor
 * creates the icon, title, description, tag, media container, ad mark and close button through
 * overridable init methods, then sorts the content views into click or exposure lists. Subclasses
 * only arrange these views, and because initViews runs inside this constructor, their overrides
 * execute before the subclass constructor body. bindAdContent later fills the views from ad data
 * and hides any view whose content is empty. release, reached from the close button or from
 * detaching, runs onRelease, drops every view reference and both lists, and empties the layout.
 */
package com.zj.zjsdkplug.internal.express;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.adloader.ExpressSizeCalc;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.nativeview.AdMarkView;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.ratio.RatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpressBaseView extends LinearLayout {
    /**
     * Ratio-sized frame that holds the media container and, when the ad is not self-rendered,
     * imageView; initContainer creates it and release nulls it.
     */
    public RatioFrameLayout container;

    @Nullable
    public ImageView imageView;
    @Nullable
    public ImageView iconView;
    @Nullable
    public TextView titleView;
    @Nullable
    public TextView descView;
    @Nullable
    public TextView tagView;
    @Nullable
    public AdMarkView logoView;
    public ImageView closeButton;
    @Nullable
    public ViewGroup mediaContainer;

    /**
     * Views registered for exposure only; the content views land here instead of in clickViews
     * when the strategy restricts clicks. Both lists become null after release, so any reader must
     * check for null.
     */
    public List<View> exposureViews = new ArrayList<>();
    public List<View> clickViews = new ArrayList<>();

    /**
     * Run by the close button after the card is hidden and before release clears it; set through
     * setCloseListener.
     */
    public Runnable closeListener;

    public ExpressBaseView(Context context, AdStrategy adConfig, boolean renderSelf, @Nullable ViewGroup mediaContainer) {
        super(context);
        int size = DisplayUtils.dp2px(context,4);
        this.setPadding(size,size,size,size);
        // Runs the overridable init methods now, so subclass overrides still see their own fields
        // unset. Any view an override skips stays null for the rest of the card's life.
        initViews(adConfig, renderSelf, mediaContainer);
    }

    /**
     * Runs before the child views are created.
     */
    public void onPrepare() {
    }

    /**
     * Runs first in release, while the child views are still there.
     */
    public void onRelease() {
    }

    /**
     * Right-aligned, single-line blue tag text. A subclass that overrides this with an empty body
     * leaves tagView null, which keeps it out of clickViews and out of bindAdContent.
     */
    public void initTagView() {
        tagView = new TextView(getContext());
        tagView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tagView.setMaxLines(1);
        tagView.setTextSize(12);
        tagView.setTextColor(Color.parseColor("#FF3366FF"));
    }

    public void initCloseButton() {
        int space = DisplayUtils.dp2px(getContext(), 2);
        closeButton = new ImageView(getContext());
        closeButton.setPadding(space, space, space, space);
        closeButton.setImageResource(R.drawable.zj_confirm_close);
        // Order matters: the card is hidden, the listener is told, and only then does release null
        // closeListener and the child views.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.run();
                }
                release();
            }
        });
    }

    public void initDescView() {
        descView = new TextView(getContext());
        descView.setGravity(Gravity.CENTER_VERTICAL);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(12);
        descView.setTextColor(Color.parseColor("#FF666666"));
    }

    public void initIconView() {
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void initTitleView() {
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(2);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Makes the icon a square as tall as the title once the title has been laid out; does nothing
     * when there is no visible icon or no title.
     */
    public final void syncIconSizeToTitle() {
        if (iconView == null || iconView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (titleView == null) {
            return;
        }
        // The title's height is only known after layout, so the resize waits for the next global
        // layout pass.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // release may have nulled titleView before the layout pass arrives.
                if (titleView == null) {
                    return;
                }
                // Removed at once so the resize runs a single time per call; for example, a title
                // laid out 40 px tall gives the icon 40 × 40 px.
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (iconView != null) {
                    int height = titleView.getHeight();
                    ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                    // An icon not yet added to a parent has no layout params, so plain
                    // WRAP_CONTENT params are made to carry the size.
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp.width = height;
                    lp.height = height;
                    iconView.setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public final void initViews(AdStrategy strategy, boolean renderSelf, @Nullable ViewGroup mediaContainer) {
        // onPrepare runs before any child view exists; after that, each init method may leave its
        // view null if a subclass overrides it.
        onPrepare();
        initIconView();
        initTitleView();
        initDescView();
        initTagView();
        // The container is built after the text views and before the logo. imageView only exists
        // once this has run, which the list filling below relies on.
        initContainer(strategy, renderSelf, mediaContainer);
        initLogoView(strategy);
        initCloseButton();
        // With restricted clicks, the icon, title, description and image only count toward
        // exposure; otherwise they become clickable. Null views are skipped in both cases.
        if (strategy.extras.isClickRestricted()) {
            if (iconView != null) {
                exposureViews.add(iconView);
            }
            if (titleView != null) {
                exposureViews.add(titleView);
            }
            if (descView != null) {
                exposureViews.add(descView);
            }
            if (imageView != null) {
                exposureViews.add(imageView);
            }
        } else {
            if (iconView != null) {
                clickViews.add(iconView);
            }
            if (titleView != null) {
                clickViews.add(titleView);
            }
            if (descView != null) {
                clickViews.add(descView);
            }
            if (imageView != null) {
                clickViews.add(imageView);
            }
        }
        // The ad mark counts toward exposure only while it is visible. The tag is always clickable
        // when present, and the close button joins neither list.
        if (logoView != null && logoView.getVisibility() == View.VISIBLE) {
            exposureViews.add(logoView);
        }
        if (tagView != null) {
            clickViews.add(tagView);
        }
    }

    public void initContainer(AdStrategy strategy, boolean renderSelf, @Nullable ViewGroup mediaContainer) {
        container = new RatioFrameLayout(getContext());
        container.setBackgroundColor(Color.WHITE);
        // A ratio of 0 leaves the container with its default sizing; otherwise the inverse is
        // passed, so a calculated ratio of 2 is set as 0.5.
        float ratio = ExpressSizeCalc.calcRatio(strategy);
        if (ratio != 0) {
            container.setRatio(2, 1F / ratio);
        }

        // A caller-supplied media view fills the container and is kept so that release can empty
        // it.
        if (mediaContainer != null) {
            this.mediaContainer = mediaContainer;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(mediaContainer, lp);
        }
        // imageView is only created when the ad is not rendered by the caller, and it stacks above
        // any media view added before it.
        if (!renderSelf) {
            imageView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(imageView, lp);
        }
    }

    public void initLogoView(AdStrategy strategy) {
        logoView = new AdMarkView(getContext(), strategy);
    }

    /**
     * Forwards the mark data to the logo; this does nothing once release has nulled logoView.
     */
    public final void updateLogo(String platform, Bitmap bitmap, int dp, String text, float alpha) {
        if (logoView != null) {
            logoView.bindMark(platform, bitmap, dp, text, alpha);
        }
    }

    public final void setCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Fills only views that exist and are still visible; an empty URL or text hides the matching
     * view instead. A later call therefore cannot bring back a hidden image, icon or title, except
     * through the description path below.
     */
    public final void bindAdContent(String imageUrl, String iconUrl, String title, String desc, String tag) {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isNotEmpty(imageUrl)) {
                // Images load with rounded corners of radius 12 through IPDGlideHelper.
                IPDGlideHelper.loadImageRoundedCorners(container.getContext(), imageView, imageUrl,12);
            } else {
                imageView.setVisibility(GONE);
            }
        }
        if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isNotEmpty(iconUrl)) {
                IPDGlideHelper.loadImageRoundedCorners(iconView.getContext(), iconView, iconUrl,12);
            } else {
                iconView.setVisibility(GONE);
            }
        }

        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
                // New title text changes the title's height, so the icon is resized to match once
                // the title lays out.
                syncIconSizeToTitle();
            } else {
                titleView.setVisibility(GONE);
            }
        }
        if (descView != null) {
            if (StringUtils.isNotEmpty(desc)) {
                // With no title but an icon URL, the description takes the title slot next to the
                // icon as regular 12 sp text, and the description view is hidden. For example, an
                // empty title, a description of "Free trial" and an icon URL show "Free trial"
                // beside the icon.
                if (titleView != null && TextUtils.isEmpty(title) && StringUtils.isNotEmpty(iconUrl)) {
                    titleView.setVisibility(VISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT);
                    titleView.setTextSize(12);
                    titleView.setText(desc);
                    syncIconSizeToTitle();
                    descView.setVisibility(GONE);
                } else {
                    descView.setText(desc);
                }
            } else {
                descView.setVisibility(GONE);
            }
        }
        // An empty tag leaves the tag view as it was instead of hiding it.
        if (tagView != null && tagView.getVisibility() == View.VISIBLE && StringUtils.isNotEmpty(tag)) {
            tagView.setText(tag);
        }
    }


    /**
     * A second call finds the lists and views already null and only reruns onRelease and
     * removeAllViews. Any failure during teardown is swallowed, so partial cleanup ends silently.
     */
    public void release() {
        try {
            // onRelease comes first so that subclasses can still reach the child views.
            onRelease();
            if (exposureViews != null) {
                exposureViews.clear();
                exposureViews = null;
            }
            if (clickViews != null) {
                clickViews.clear();
                clickViews = null;
            }
            imageView = null;
            iconView = null;
            titleView = null;
            descView = null;
            tagView = null;
            if (logoView != null) {
                // The inner catch lets teardown continue to the remaining views if clearing the
                // mark fails.
                try {
                    logoView.removeAllViews();
                } catch (Throwable ignored) {

                }
                logoView = null;
            }
            if (closeButton != null) {
                try {
                    closeButton.setOnClickListener(null);
                } catch (Throwable ignored) {

                }
                closeButton = null;
            }
            // The media view's own children are removed first; then the container, which holds the
            // media view, is emptied.
            if (mediaContainer != null) {
                mediaContainer.removeAllViews();
                mediaContainer = null;
            }
            if (container != null) {
                container.removeAllViews();
                container = null;
            }
            closeListener = null;
            this.removeAllViews();
        } catch (Throwable ignored) {

        }
    }
}
