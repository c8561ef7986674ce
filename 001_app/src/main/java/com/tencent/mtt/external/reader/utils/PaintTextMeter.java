/*
 * Measures text with a wrapped Android Paint, returning sizes and widths cut to short. The screen
 * size and SDK version are cached in static fields shared by all callers. The constructor turns on
 * anti-aliasing on the Paint it is given, which changes the caller's object.
 */
package com.tencent.mtt.external.reader.utils;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.WindowManager;

public class PaintTextMeter extends TextMeter {
    private final Paint paint;
    private static int screenWidth;
    private static int screenHeight;
    private static int sdkVersion = -1;

    public PaintTextMeter(Paint paint) {
        this.paint = paint;
        this.paint.setAntiAlias(true);
    }

    public static int getScreenHeight(Context context) {
        // A cached value of zero or less counts as not yet measured, so the display is queried
        // again on each call until it gives a positive value.
        if (0 >= screenHeight) {
            initScreenSize(context);
        }
        return screenHeight;
    }

    public static void initScreenSize(Context context) {
        // Both dimensions are refreshed together from the default display, in pixels.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        if (0 >= screenWidth) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    public static int getSdkVersion() {
        // The value -1 marks the version as not yet read; the SDK string is parsed only once.
        if (-1 == sdkVersion)
            sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
        return sdkVersion;
    }

    @Override
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    @Override
    public short getTextSize() {
        paint.setAntiAlias(true);
        return (short) paint.getTextSize();
    }

    @Override
    public short measureText(String text) {
        if (StringUtils.isEmpty(text))
            return 0;
        paint.setAntiAlias(true);
        // The float width is cast to short, cutting off the fraction: 37.8 becomes 37.
        return (short) paint.measureText(text);
    }
}
