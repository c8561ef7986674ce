package com.tencent.mtt.external.reader.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a reader shows in place of a document it could not display: a notice naming the file type
 * ("KEY_FILE_TYPE" of the extras) and, when a retry listener is given, a retry button. It covers
 * the container's other views.
 */
public class FallbackReader {

    /** The document's own reader failed. */
    public static final int MODE_FALLBACK = 1;

    public FallbackReader(Context context, FrameLayout container, View.OnClickListener retry, int mode,
            Bundle extras) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        // Clickable, so taps stop here and do not reach the views it covers.
        view.setClickable(true);
        String type = extras == null ? null : extras.getString("KEY_FILE_TYPE");
        TextView notice = new TextView(context);
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.DKGRAY);
        // Without a file type the notice is generic; with one, it names the type.
        notice.setText(type == null || type.isEmpty() ? "无法显示此文件" : "无法显示此" + type + "文件");
        view.addView(notice);
        if (retry != null) {
            TextView button = new TextView(context);
            button.setText("重试");
            button.setTextColor(Color.parseColor("#1E6FFF"));
            // Padding is in pixels, not dp.
            button.setPadding(32, 24, 32, 24);
            button.setOnClickListener(retry);
            view.addView(button);
        }
        // Added last and full size, so it lies over every child the container already has.
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
