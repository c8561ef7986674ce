/*
 * Builds an ad card overlay in code. It has a bottom shadow band, a square image with a round link
 * badge at the top end, a title and description block near the bottom, and a hidden action strip
 * in the same bottom slot. bind fills the views and records playOnAttach, which onAttachedToWindow
 * reads to either resume running animations or reset and replay the intro. The intro slides the
 * text block up; when it ends it reveals the action strip and, after a delay, fades the strip's
 * background colour. Both animators are created once, kept in fields, paused on detach and resumed
 * on attach.
 */
package com.zj.zjsdkplug.internal.nativeview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdCardView extends FrameLayout {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView actionView;
    public final LinearLayout textContainer;
    public final FrameLayout creativeView;
    public final ImageView linkIconView;

    /**
     * Built by the first startIntroAnimation call and reused afterwards, so later runs keep the
     * same three child animators and the same end listener.
     */
    public AnimatorSet animatorSet;
    /**
     * Stays null until the intro set has ended once. It is then created inside the end listener
     * and restarted on every later end.
     */
    public ValueAnimator creativeAnimator;

    /**
     * Null until bind runs, and while null, attaching does nothing. true means attaching only
     * resumes started animators, and a fresh intro waits 4000 ms. false means every attach resets
     * the card and replays the intro at once.
     */
    public Boolean playOnAttach = null;

    public AdCardView(Context context) {
        super(context);

        // Screen density is fetched once and reused by every dp conversion below through
        // dp2pxWithDensity.
        final float dp = DisplayUtils.getDensity(context);

        // Containers
        int height = DisplayUtils.dp2pxWithDensity(dp, 190);
        // The shadow band is 190 dp tall and pinned to the bottom edge, behind the text block and
        // action strip, which are also bottom-aligned.
        LayoutParams bottomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        bottomLayoutParams.gravity = Gravity.BOTTOM;
        bottomLayoutParams.setMargins(0, DisplayUtils.dp2pxWithDensity(dp, 100), 0, 0);

        // Shadow
        View shadowView = new View(context);

        // 创建GradientDrawable对象
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE); // 设置形状
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 设置渐变
        // With GradientDrawable's default top-to-bottom orientation, the band fades from fully
        // transparent at its top to opaque black at the bottom, darkening the area behind the
        // white text.
        gradient.setColors(new int[] {Color.parseColor("#00000000"),Color.parseColor("#ff000000")}); // 设置颜色
        shadowView.setBackground(gradient); // 将渐变应用到颜色配置项

        shadowView.setLayoutParams(bottomLayoutParams);

        addView(shadowView);

        // Image
        int imageSize = DisplayUtils.dp2pxWithDensity(dp, 50);
        // A 50 dp square in the top end corner, 10 dp in from the end edge; the link badge below
        // is placed against the same corner.
        LayoutParams imageLayoutParams = new LayoutParams(imageSize, imageSize);
        imageLayoutParams.gravity = Gravity.END;
        imageLayoutParams.setMargins(0, 0, DisplayUtils.dp2pxWithDensity(dp, 10), 0);

        imageView = new ImageView(context);
        imageView.setLayoutParams(imageLayoutParams);
        addView(imageView);

        //link
        int iconSize = DisplayUtils.dp2pxWithDensity(dp, 24);
        LayoutParams linkLayoutParams = new LayoutParams(iconSize, iconSize);
        linkLayoutParams.gravity = Gravity.END;
        // Worked placement: with 38 dp top and 24 dp end margins, the 24 dp badge spans 38–62 dp
        // down and 24–48 dp in from the end. It therefore overlaps the lower part of the image,
        // which spans 0–50 dp down and 10–60 dp in.
        linkLayoutParams.setMargins(0, DisplayUtils.dp2pxWithDensity(dp, 38), iconSize, 0);
        linkIconView = new ImageView(context);
        int padding = DisplayUtils.dp2pxWithDensity(dp, 4);
        linkIconView.setPadding(padding, padding, padding, padding);
        GradientDrawable roundDrawable = new GradientDrawable();
        roundDrawable.setShape(GradientDrawable.OVAL);
        // The 4 dp padding inside the 24 dp oval leaves a 16 dp area for the glyph on the blue
        // disc.
        roundDrawable.setColor(Color.parseColor("#3185FC"));
        linkIconView.setBackground(roundDrawable);
        linkIconView.setImageResource(R.drawable.zj_gdt_ic_link);
        linkIconView.setLayoutParams(linkLayoutParams);
        addView(linkIconView);


        // Shared by the text block and the action strip, which also share the 12 dp start and 36
        // dp bottom margins. Both occupy the same bottom-left slot until the intro lifts the text.
        final int layoutWidth = DisplayUtils.dp2pxWithDensity(dp, 255);

        // Content
        LayoutParams contentLayoutParams = new LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.BOTTOM;
        contentLayoutParams.setMargins(DisplayUtils.dp2pxWithDensity(dp, 12), 0, 0, DisplayUtils.dp2pxWithDensity(dp, 36));

        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setLayoutParams(contentLayoutParams);
        addView(textContainer);

        LayoutParams titlePrams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The single-line title truncates with an ellipsis and keeps a 4 dp gap above the
        // description.
        titlePrams.setMargins(0, 0, 0, DisplayUtils.dp2pxWithDensity(dp, 4));
        titleView = new TextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setLayoutParams(titlePrams);
        textContainer.addView(titleView);

        LayoutParams descriptionParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        descriptionView = new TextView(context);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        // The description may wrap to two lines before it is ellipsized.
        descriptionView.setMaxLines(2);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(14);
        descriptionView.setLayoutParams(descriptionParams);
        textContainer.addView(descriptionView);

        // Action
        // We need an extra layer (creativeView) to display a colored background without affecting the visual
        // presentation of the text and icon.
        LayoutParams redBackgroundLayoutParams = new LayoutParams(layoutWidth, DisplayUtils.dp2pxWithDensity(dp, 35));
        // The strip is 35 dp tall and sits at the same 36 dp bottom offset as the text block.
        redBackgroundLayoutParams.gravity = Gravity.BOTTOM;
        redBackgroundLayoutParams.setMargins(DisplayUtils.dp2pxWithDensity(dp, 12), 0, 0, DisplayUtils.dp2pxWithDensity(dp, 36));

        creativeView = new FrameLayout(context);

        // Starts hidden. It becomes visible only in the intro's end listener, and reset hides it
        // again.
        creativeView.setVisibility(GONE);
        creativeView.setLayoutParams(redBackgroundLayoutParams);
        addView(creativeView);

        LayoutParams actionLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLayoutParams.gravity = Gravity.CENTER;

        actionView = new TextView(context);
        // The leading icon is the link glyph by default; bind swaps it for the download glyph when
        // isDownload is set. The label stays empty unless setActionText gets non-empty text.
        actionView.
                setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.zj_gdt_ic_link_view), null, null, null);
        actionView.setCompoundDrawablePadding(DisplayUtils.dp2pxWithDensity(dp, 5));
        actionView.setTextColor(Color.WHITE);
        actionView.setTextSize(14);
        actionView.setVisibility(GONE);
        actionView.setLayoutParams(actionLayoutParams);
        creativeView.addView(actionView);
    }

    /**
     * Returns the card to its pre-intro state. It removes the bottom padding, hides the strip and
     * label, and sets the strip colour to the value the colour animator starts from. Only the
     * title and description translations are cleared here; the intro moves textContainer.
     */
    public void reset() {
        clearBottomPadding();
        creativeView.setBackgroundColor(Color.parseColor("#19ffffff"));
        creativeView.setVisibility(GONE);
        actionView.setVisibility(GONE);
        titleView.setTranslationY(0);
        descriptionView.setTranslationY(0);
    }

    /**
     * Only started animators are resumed, so one that never began or has already ended is left
     * alone. onAttachedToWindow calls this when playOnAttach is true.
     */
    public final void resumeAnimations() {
        if (animatorSet != null) {
            if (animatorSet.isStarted()) {
                animatorSet.resume();
            }
        }
        if (creativeAnimator != null) {
            if (creativeAnimator.isStarted()) {
                creativeAnimator.resume();
            }
        }
    }

    /**
     * Adds 2 dp of bottom padding. It is set only on the delayed intro path in startIntroAnimation
     * and removed by reset.
     */
    public final void applyBottomPadding() {
        setPadding(0, 0, 0, DisplayUtils.dp2px(getContext(), 2));
    }

    public final void clearBottomPadding() {
        setPadding(0, 0, 0, 0);
    }

    /**
     * Returns a new list on each call holding the image, link badge, title and description, in
     * that order. The action strip is returned separately by getCreativeViews.
     */
    public List<View> getClickableViews() {
        List<View> list = new ArrayList<>();
        list.add(imageView);
        list.add(linkIconView);
        list.add(titleView);
        list.add(descriptionView);
        return list;
    }

    /**
     * Only the strip container is returned, not the actionView inside it.
     */
    public List<View> getCreativeViews() {
        List<View> list = new ArrayList<>();
        list.add(creativeView);
        return list;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a bind call there is no play mode, so attaching leaves the card as it is.
        if (playOnAttach == null) {
            return;
        }
        if (playOnAttach) {
            resumeAnimations();
        } else {
            // Resetting first makes a re-attached card replay the intro from the hidden-strip
            // state rather than from where it stopped.
            reset();
            startIntroAnimation();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing holds started animators at their current point, so a later attach with
        // playOnAttach true can resume them.
        pauseAnimations();
    }

    public final void pauseAnimations() {
        if (animatorSet != null) {
            if (animatorSet.isStarted()) {
                animatorSet.pause();
            }
        }

        if (creativeAnimator != null) {
            if (creativeAnimator.isStarted()) {
                creativeAnimator.pause();
            }
        }
    }

    public void startIntroAnimation() {
        // Animation that moves the title and description contents to make room for the action views.
        if (animatorSet == null) {

            // A 42 dp lift equals the 35 dp strip plus 7 dp, so the raised text ends 7 dp above
            // the top of the strip sitting at the same bottom margin.
            final int translation = DisplayUtils.dp2px(getContext(), 42);

            ObjectAnimator containerUpAnimator =
                    ObjectAnimator.ofFloat(textContainer, "translationY", 0, -translation)
                            .setDuration(300);

            // The strip and label alphas run from 0 to 1 together with the lift while both views
            // are still GONE, so they are at full opacity when the end listener shows them.
            ObjectAnimator redBackgroundFade = ObjectAnimator.ofFloat(
                    creativeView, "alpha", 0f, 1f).setDuration(300);

            ObjectAnimator actionLabelFade = ObjectAnimator.ofFloat(
                    actionView, "alpha", 0f, 1f).setDuration(300);

            animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Makes the creative view visible as a translucent overlay before fading its background color to blue.

                    creativeView.setVisibility(VISIBLE);
                    actionView.setVisibility(VISIBLE);

                    // Made on the first end and restarted on each later end. It waits 1700 ms,
                    // then fades the strip over 300 ms from the translucent reset colour to opaque
                    // blue. ArgbEvaluator blends each colour channel instead of interpolating the
                    // packed int.
                    if (creativeAnimator == null) {
                        creativeAnimator =
                                ObjectAnimator.ofInt(
                                                creativeView,
                                                "backgroundColor",
                                                Color.parseColor("#19ffffff"),
                                                Color.parseColor("#FF3185FC"))
                                        .setDuration(300);
                        creativeAnimator.setEvaluator(new ArgbEvaluator());
                        creativeAnimator.setStartDelay(1700);
                    }
                    creativeAnimator.start();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            // Linear timing applies to all three 300 ms animators, which play together.
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(containerUpAnimator)
                    .with(redBackgroundFade)
                    .with(actionLabelFade);

        }

        // true gives a 4000 ms wait before the lift and adds bottom padding; null or false start
        // at once. The delay is set on every call because the set is reused.
        if (playOnAttach != null && playOnAttach) {
            animatorSet.setStartDelay(4000);
            applyBottomPadding();
        } else {
            animatorSet.setStartDelay(0);
        }

        animatorSet.start();
    }

    /**
     * Null or empty text keeps the current label.
     */
    public void setActionText(String action) {
        if (StringUtils.isNotEmpty(action)) {
            actionView.setText(action);
        }
    }

    /**
     * Stores the play mode for the next attach and fills the views, but starts no animation
     * itself. A null or empty title, description or action leaves the earlier text in place.
     */
    public void bind(String image, String title, String description, String action, boolean playOnAttach, boolean isDownload) {
        this.playOnAttach = playOnAttach;
        // The image loads through the Glide helper with centre crop. If no URL is given or the
        // call throws, the image and link badge become INVISIBLE, so they still hold their space.
        if (StringUtils.isNotEmpty(image)) {
            try {
                IPDGlideHelper.loadImageCenterCrop(getContext(), imageView, image);
            } catch (Throwable ignored) {
                imageView.setVisibility(INVISIBLE);
                linkIconView.setVisibility(INVISIBLE);
            }
        } else {
            imageView.setVisibility(INVISIBLE);
            linkIconView.setVisibility(INVISIBLE);
        }

        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }

        if (StringUtils.isNotEmpty(description)) {
            descriptionView.setText(description);
        }

        if (StringUtils.isNotEmpty(action)) {
            setActionText(action);
        }
        // Download ads swap both the badge icon and the strip's leading icon. A failure swallowed
        // here leaves whichever icons were already set.
        if(isDownload){
            try {
                linkIconView.setImageResource(R.drawable.zj_gdt_ic_download);
                actionView.
                        setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.zj_gdt_ic_download), null, null, null);
            }catch (Throwable e){

            }
        }
    }

}
