/*
 * Builds a vertical block of app compliance details for a native ad from a
 * ZJNativeAd.ComplianceInfo. setStyle picks a background and padding for one of three styles and
 * then appends content. The default and rounded styles get a centred row of tappable links plus a
 * line of plain info text, while the compact style folds the links into the info line as HTML.
 * Only non-empty fields produce entries, and each setStyle call appends new children without
 * removing earlier ones.
 */
package com.zj.zjsdkplug.internal.nativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class ComplianceView extends LinearLayout {

    /**
     * The base spacing is 2 dp, and the paddings and margins below are multiples of it.
     */
    public final int unitPx;
    public final float density;

    public ComplianceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        density = DisplayUtils.getDensity(context);
        unitPx = DisplayUtils.dp2pxWithDensity(density, 2);
    }

    /**
     * Limits setStyle's type to the three constants below for lint checks; with SOURCE retention
     * the annotation is not kept at runtime.
     */
    @IntDef({
            STYLE_DEFAULT,
            STYLE_ROUNDED,
            STYLE_COMPACT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleDef {
    }

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ROUNDED = 1;
    public static final int STYLE_COMPACT = 2;

    public void setStyle(ZJNativeAd.ComplianceInfo complianceInfo, @StyleDef int type) {
        // Default style: a faint dark gradient rising from the bottom, with 40 dp side padding, 10
        // dp top and 4 dp bottom.
        if (type == STYLE_DEFAULT) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            gradientDrawable.setColors(new int[]{Color.parseColor("#33000000"), Color.parseColor("#00000000")});
            setBackground(gradientDrawable);
            int h = DisplayUtils.dp2pxWithDensity(density, 40);
            setPadding(h, unitPx * 5, h, unitPx * 2);
        } else if (type == STYLE_ROUNDED) {
            // The radius 10 goes to the corner radii as raw pixels, not converted from dp. The
            // builder's fill is transparent, and setColors below replaces it with the gradient.
            int round = 10;
            RoundedDrawable.CornerRadiiBuilder builder = new RoundedDrawable.CornerRadiiBuilder()
                    .setRadiusTopLeft(round)
                    .setRadiusTopRight(round)
                    .setRadiusBottomRight(round)
                    .setRadiusBottomLeft(round);
            GradientDrawable gradientDrawable = builder.build();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            gradientDrawable.setColors(new int[]{Color.parseColor("#33000000"), Color.parseColor("#00000000")});
            setBackground(gradientDrawable);
            int w = unitPx * 2;
            // Padding: 4 dp on the sides and bottom, 12 dp on top.
            setPadding(w, unitPx * 6, w, w);
        } else if (type == STYLE_COMPACT) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            gradientDrawable.setColors(new int[]{Color.parseColor("#66000000"), Color.parseColor("#33000000")});
            setBackground(gradientDrawable);
            // Compact style: a darker gradient with 2 dp side padding and none on top or bottom.
            setPadding(unitPx, 0, unitPx, 0);
        }
        // Compact puts the links inside the info line; the other styles add a separate link row
        // above the info text.
        if (type == STYLE_COMPACT) {
            addInfoText(getContext(), complianceInfo, true);
        } else {
            addLinkRow(getContext(), complianceInfo);
            addInfoText(getContext(), complianceInfo, false);
        }
    }

    /**
     * Each non-empty URL adds a divider followed by its link, and one closing divider is added if
     * anything was added. Links therefore come out framed as '| A | B |', so two URLs give five
     * children. With no URLs the row is never attached.
     */
    public final void addLinkRow(Context context, ZJNativeAd.ComplianceInfo complianceInfo) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        if (StringUtils.isNotEmpty(complianceInfo.getAppFunctionDescUrl())) {
            View divider1 = createDivider(context);
            layout.addView(divider1);
            TextView functionDesc = createLinkView(context, "功能简介", complianceInfo.getAppFunctionDescUrl());
            layout.addView(functionDesc);
        }
        if (StringUtils.isNotEmpty(complianceInfo.getAppPermissionsUrl())) {
            View divider1 = createDivider(context);
            layout.addView(divider1);
            TextView permission = createLinkView(context, "应用权限", complianceInfo.getAppPermissionsUrl());
            layout.addView(permission);
        }

        if (StringUtils.isNotEmpty(complianceInfo.getAppPrivacyUrl())) {
            View divider2 = createDivider(context);
            layout.addView(divider2);
            TextView privacy = createLinkView(context, "隐私政策", complianceInfo.getAppPrivacyUrl());
            layout.addView(privacy);
        }
        if (layout.getChildCount() > 0) {
            View divider2 = createDivider(context);
            layout.addView(divider2);
        }
        if (layout.getChildCount() > 0) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            addView(layout, params);
        }
    }

    @NonNull
    public final TextView createLinkView(Context context, String text, String url) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The anchor markup comes from plain string formatting and is parsed by the one-argument
        // Html.fromHtml. LinkMovementMethod is what makes the anchor respond to taps.
        textView.setText(Html.fromHtml(String.format(Locale.getDefault(), "<a href='%s'>%s</a>", url, text)));
        textView.setLinkTextColor(Color.WHITE);
        textView.setTextSize(8);
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        LayoutParams textViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        // 10 dp on each side separates the link from the dividers.
        textViewParams.setMarginStart(unitPx * 5);
        textViewParams.setMarginEnd(unitPx * 5);
        textView.setLayoutParams(textViewParams);
        return textView;
    }

    @NonNull
    public final View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#FFB7B7B7"));

        // 为分割线添加参数
        LayoutParams dividerParams = new LayoutParams(
                2, LayoutParams.MATCH_PARENT
        );
        // The divider is 2 raw pixels wide. Its MATCH_PARENT height stretches it to the row's
        // height, less the 2 dp top and bottom margins.
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        dividerParams.setMargins(0, unitPx, 0, unitPx);
        divider.setLayoutParams(dividerParams);
        return divider;
    }

    /**
     * Collects a labelled entry for each non-empty field in a fixed order: app name, version,
     * developer name, ICP number, suitable age. The entries are joined with ' | '. If none of
     * these is set, nothing is added at all, and in compact mode the links are dropped as well.
     */
    public final void addInfoText(Context context, ZJNativeAd.ComplianceInfo complianceInfo, boolean isCompact) {

        // 创建需要显示的信息数组
        List<String> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(complianceInfo.getAppName())) {
            list.add("应用名: " + complianceInfo.getAppName());
        }
        if (StringUtils.isNotEmpty(complianceInfo.getAppVersion())) {
            list.add("应用版本: " + complianceInfo.getAppVersion());
        }
        if (StringUtils.isNotEmpty(complianceInfo.getAppDeveloperName())) {
            list.add("开发者: " + complianceInfo.getAppDeveloperName());
        }
        if (StringUtils.isNotEmpty(complianceInfo.getIcpNumber())) {
            list.add("备案号: " + complianceInfo.getIcpNumber());
        }
        if (StringUtils.isNotEmpty(complianceInfo.getSuitableAge())) {
            list.add("适用年龄: " + complianceInfo.getSuitableAge());
        }

        // 更新所有的文字
        if (!list.isEmpty()) {
            TextView textView = new TextView(context);
            // Compact mode appends the link anchors as extra entries and parses the whole line as
            // HTML. A name plus a privacy URL thus reads 'name | link' with only the link
            // tappable. API 25 and above use the fromHtml overload that takes a mode.
            if (isCompact) {
                if (StringUtils.isNotEmpty(complianceInfo.getAppFunctionDescUrl())) {
                    list.add(String.format(Locale.getDefault(), "<a href='%s'>%s</a>", complianceInfo.getAppFunctionDescUrl(), "功能简介"));
                }
                if (StringUtils.isNotEmpty(complianceInfo.getAppPermissionsUrl())) {
                    list.add(String.format(Locale.getDefault(), "<a href='%s'>%s</a>", complianceInfo.getAppPermissionsUrl(), "应用权限"));
                }
                if (StringUtils.isNotEmpty(complianceInfo.getAppPrivacyUrl())) {
                    list.add(String.format(Locale.getDefault(), "<a href='%s'>%s</a>", complianceInfo.getAppPrivacyUrl(), "隐私政策"));
                }
                final Spanned htmlSpan;
                if (Build.VERSION.SDK_INT > 24) {
                    htmlSpan = Html.fromHtml(TextUtils.join(" | ", list), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    htmlSpan = Html.fromHtml(TextUtils.join(" | ", list));
                }
                textView.setText(htmlSpan);
                textView.setLinksClickable(true);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setGravity(Gravity.START);
                textView.setLinkTextColor(Color.WHITE);
            } else {
                // Non-compact text is set as-is, so markup in field values shows literally; the
                // links live in the row from addLinkRow.
                textView.setText(TextUtils.join(" | ", list));
            }
            textView.setTextColor(Color.WHITE);
            // 6 sp in compact mode, 8 sp otherwise.
            textView.setTextSize(isCompact ? 6 : 8);
            // This CENTER applies in both modes, since it comes after the compact branch's START.
            textView.setGravity(Gravity.CENTER);
            LayoutParams textParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            textParams.gravity = Gravity.CENTER;
            textParams.topMargin = unitPx;
            textParams.setMarginStart(unitPx);
            textParams.setMarginEnd(unitPx);
            addView(textView, textParams);
        }
    }
}
