package com.tencent.tbs.ug.component.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the password of an encrypted document.
 */
public class PasswordDialog extends Dialog {

    private final EditText input;

    private final TextView cancelButton;

    private final TextView confirmButton;

    public PasswordDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding, so the button row sits on the dialog's lower edge.
        root.setPadding(32, 32, 32, 0);
        TextView title = new TextView(context);
        title.setText("请输入文档密码");
        title.setTextColor(Color.BLACK);
        root.addView(title);
        input = new EditText(context);
        // The password variation masks the typed characters and takes effect only with
        // TYPE_CLASS_TEXT.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(input);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = button(context, "取消", Color.DKGRAY);
        confirmButton = button(context, "确定", Color.parseColor("#1E6FFF"));
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelButton, half);
        // Each button gets its own copy of the params. Width 0 and weight 1 on both split the row
        // in half.
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        setContentView(root);
        // Back and outside taps do not close it, so the user leaves through cancel or confirm.
        setCancelable(false);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 32, 24, 32);
        button.setBackgroundColor(Color.WHITE);
        return button;
    }

    /**
     * The text as typed, possibly empty. Nothing is trimmed or checked here.
     */
    public String getPassword() {
        return input.getText().toString();
    }

    /**
     * These listeners get every touch event, not a single click, and the caller picks which one to
     * act on.
     */
    public void setOnCancelTouchListener(View.OnTouchListener listener) {
        cancelButton.setOnTouchListener(listener);
    }

    public void setOnConfirmTouchListener(View.OnTouchListener listener) {
        confirmButton.setOnTouchListener(listener);
    }
}
