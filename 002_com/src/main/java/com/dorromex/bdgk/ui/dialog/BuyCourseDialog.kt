package com.dorromex.bdgk.ui.dialog

import android.content.Context
import android.widget.TextView
import com.dorromex.bdgk.R
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shown when an unbought course is played: a free course is claimed, a paid one bought;
 * the confirm button closes the dialog and runs [onClick].
 */
class BuyCourseDialog(
    context: Context,
    val isFree: Boolean = false,
    val onClick: () -> Unit = {}
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // isFree defaults to false, so callers that omit it get the purchase wording on both the
        // text and the button.
        findViewById<TextView>(R.id.tvContent).text =
            if (isFree) "该课程为免费课程，领取后即可观看" else "购买该课程后即可观看"
        val confirm = findViewById<TextView>(R.id.tvConfirm)
        confirm.text = if (isFree) "立即领取" else "立即购买"
        confirm.clickWithTrigger {
            // The dialog closes before onClick, so the callback can open another screen or popup.
            dismiss()
            onClick()
        }
        findViewById<TextView>(R.id.tvCancel).clickWithTrigger {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_buy_course
}
