package com.zj.zjsdkplug.internal.log;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversions from the context's display metrics.
 */
public class DisplayUtils {

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 10
     * dp at density 2.75 is 27.5, which gives 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    /**
     * Same rounding in reverse: 28 px at density 2.75 is about 10.18, which gives 10.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    /**
     * Not rounded: a screen 1080 px wide at density 3 gives 360.0.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static float getScreenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return density(context);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * For callers that already hold the density. Rounds the same way as dp2px.
     */
    public static int dpToPx(float density, float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2pxWithDensity(float density, float dp) {
        return dpToPx(density, dp);
    }

    static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
