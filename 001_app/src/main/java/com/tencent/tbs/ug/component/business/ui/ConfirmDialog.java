package com.tencent.tbs.ug.component.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user the password was wrong; its one button leads back to the password input.
 */
public class ConfirmDialog extends Dialog {

    private final TextView confirmButton;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(context);
        message.setText("密码错误，请重新输入");
        message.setTextColor(Color.BLACK);
        message.setPadding(48, 48, 48, 48);
        root.addView(message);
        confirmButton = new TextView(context);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.parseColor("#1E6FFF"));
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(24, 32, 24, 32);
        confirmButton.setBackgroundColor(Color.WHITE);
        root.addView(confirmButton);
        setContentView(root);
        // Back and outside taps do not close it, so the user has to go through the confirm button.
        setCancelable(false);
    }

    /**
     * A touch listener gets every touch event, down and up alike, not one click. Its return value
     * decides whether the touch goes on.
     */
    public void setOnConfirmTouchListener(View.OnTouchListener listener) {
        confirmButton.setOnTouchListener(listener);
    }
}
