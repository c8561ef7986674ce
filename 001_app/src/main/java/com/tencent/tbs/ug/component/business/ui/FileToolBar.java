package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.ug.component.business.DisplayConfig;
import com.tencent.tbs.ug.component.business.utils.ComponentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom bar of the reader built from the toolbar setting of the file's type: its text and one
 * button per configured entry. Unavailable when the setting is empty or disabled.
 */
public class FileToolBar extends LinearLayout {

    /** Button type of "在线编辑": the host's online-edit view, through TencentDocButton. */
    static final int TYPE_ONLINE_EDIT = 6;

    /**
     * Set only from the setting's "enable". It is false when that is missing or the setting fails
     * to parse.
     */
    private boolean available;

    public FileToolBar(Context context, DisplayConfig fileInfo, ITbsReaderCallback callback) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        setPadding(24, 16, 24, 16);
        try {
            // Any JSONException here or below leaves available false, but the views added before
            // it stay in the bar.
            JSONObject setting = new JSONObject(ComponentUtils.getToolbarConfig(fileInfo.getFileExt()));
            available = setting.optBoolean("enable", false);
            TextView content = new TextView(context);
            content.setText(setting.optString("content"));
            content.setTextColor(Color.DKGRAY);
            addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            JSONArray list = setting.optJSONArray("btnlist");
            // A missing or non-array "btnlist" gives a bar with the text only.
            for (int i = 0; list != null && i < list.length(); i++) {
                TextView button = new TextView(context);
                button.setText(list.getJSONObject(i).optString("text"));
                // Only this type gets a click action. Buttons of other types are shown but do
                // nothing when tapped.
                if (list.getJSONObject(i).optInt("type") == TYPE_ONLINE_EDIT) {
                    final TencentDocButton docButton = new TencentDocButton(context, callback);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            docButton.clickDocButton();
                        }
                    });
                }
                button.setTextColor(Color.parseColor("#1E6FFF"));
                button.setPadding(16, 8, 16, 8);
                addView(button);
            }
        } catch (JSONException e) {
            available = false;
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public void updateVisibility(boolean show, boolean animate) {
        // GONE rather than INVISIBLE, so the hidden bar gives its space back to the layout.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
