/*
 * Shows a small ad mark made of an optional logo image and an optional label, chosen by the
 * ad_mark_style int in the strategy extras. The constructor builds only the children that style
 * needs and may set a background from ad_mark_bg; bindMark later fills them. Style 1 has only the
 * logo, 2 only the label, and 3 builds nothing and ignores bindMark. 0 and every other value get
 * both logo and label.
 */
package com.zj.zjsdkplug.internal.nativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.StringUtils;

@SuppressLint("ViewConstructor")
public class AdMarkView extends LinearLayout {

    /**
     * Null when markStyle is 1 or 3.
     */
    public TextView textView;
    /**
     * Null when markStyle is 2 or 3.
     */
    public ImageView logoView;

    public final int markStyle;

    public AdMarkView(Context context, AdStrategy strategy) {
        super(context);
        setOrientation(HORIZONTAL);

        // A missing key gives style 0.
        markStyle = strategy.extras.getInt("ad_mark_style", 0);

        if (markStyle != 3) {
            int unitPx = DisplayUtils.dp2px(context, 1);
            int margin = DisplayUtils.dp2px(context, 2);
            int logoHeight = DisplayUtils.dp2px(context, 12);
            // 1 dp vertical and 2 dp horizontal padding keep the mark tight around its children.
            setPadding(margin, unitPx, margin, unitPx);
            setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams selfParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            selfParams.gravity = Gravity.CENTER_VERTICAL;
            setLayoutParams(selfParams);


            if (markStyle != 2) {
                logoView = new ImageView(context);
                // The logo height is fixed at 12 dp. Its width wraps the image until bindMark or
                // setLogoRatio derives it from a ratio.
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, logoHeight);
                params.setMargins(margin, margin, margin, margin);
                params.gravity = Gravity.CENTER_VERTICAL;
                logoView.setLayoutParams(params);
                logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(logoView);
            }

            if (markStyle != 1) {
                textView = new TextView(context);
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params);
                textView.setTextSize(8);
                textView.setTextColor(Color.LTGRAY);
                textView.setGravity(Gravity.CENTER);
                addView(textView);
            }
            // An unparsable colour string returns from the constructor here. This is its last
            // step, so the children stay and the mark keeps its default background.
            String bgHex = strategy.extras.getString("ad_mark_bg", null);
            if (StringUtils.isNotEmpty(bgHex)) {
                int bg;
                try {
                    bg = Color.parseColor(bgHex);
                } catch (Throwable ignored) {
                    return;
                }
                setBackgroundColor(bg);
            }
        }
    }

    public void bindMark(String png, Bitmap bitmap, int res, String text, float ratio) {
        if(markStyle==3){
            return;
        }
        // For styles with a label, null text leaves the label untouched and skips the ratio, while
        // empty text falls back to a fixed default label. A positive ratio then sizes the logo
        // from the label's laid-out height.
        if (markStyle != 1) {
            if (text != null) {
                if (text.isEmpty()) {
                    text = "广告";
                }
                textView.setText(text);
                if(ratio>0){
                    setLogoRatio(ratio);
                }
            }
        }
        // The logo-only style has no label to measure, so the width comes straight from the fixed
        // 12 dp height: ratio 2 gives a 24 dp wide logo.
        if (markStyle == 1) {
            if (ratio > 0) {
                //logo
                ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
                logoParams.width = (int) (logoParams.height * ratio);
                logoView.setLayoutParams(logoParams);
            }
        }

        // The logo source is tried in order: the URL via Glide with the built-in logo as
        // placeholder, then the bitmap, then res if it names a drawable resource; each success
        // returns. No source, a non-drawable res, or an exception falls through to the built-in
        // logo.
        if (markStyle != 2) {
            boolean well = StringUtils.isNotEmpty(png);
            try {
                if (well) {
                    IPDGlideHelper.loadImageCenterCrop(getContext(), logoView, png, R.drawable.zj_sdk_logo_dsp);
                    return;
                } else if (bitmap != null) {
                    logoView.setImageBitmap(bitmap);
                    return;
                } else if (res > 0 && "drawable".equals(logoView.getResources().getResourceTypeName(res))) {
                    logoView.setImageResource(res);
                    return;
                }
            } catch (Throwable ignored) {
            }
            logoView.setImageResource(R.drawable.zj_sdk_logo_dsp);
        }
    }

    /**
     * Waits for the next global layout so the label has a real height, then removes its own
     * listener so it runs once. It sets the logo to that height with width height × ratio, so a 20
     * px label and ratio 1.5 give a 30 × 20 px logo. It does nothing when there is no label, no
     * logo, or the logo is not VISIBLE.
     */
    public final void setLogoRatio(float ratio) {
        if (logoView == null || logoView.getVisibility() != View.VISIBLE||textView==null) return;
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textView != null) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (logoView != null) {
                        int h = textView.getHeight();  // 获取文字高度
                        ViewGroup.LayoutParams params = logoView.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        }
                        params.width = (int) (h * ratio);
                        params.height = h;
                        // 更新布局参数
                        logoView.setLayoutParams(params);
                    }
                }
            }
        });
    }

}
