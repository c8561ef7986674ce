package com.tencent.mtt.external.reader.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner and a line of text in the middle of a reader while its document loads.
 */
public class ProgressTipView {

    private final LinearLayout view;

    private final TextView text;

    public ProgressTipView(Context context, boolean nightMode) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // The opaque background hides what lies beneath; both colours follow night mode.
        view.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
        // The spinner sits above the text, both centred.
        view.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(nightMode ? Color.GRAY : Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        view.addView(text);
    }

    public void setText(String message) {
        text.setText(message);
    }

    public View getView() {
        return view;
    }

    public void hide() {
        // GONE, so it takes no space; nothing in this class shows it again.
        view.setVisibility(View.GONE);
    }
}
