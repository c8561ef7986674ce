package com.dorromex.bdgk.ui.dialog

import android.content.Context
import android.widget.TextView
import com.dorromex.bdgk.R
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shown when a textbook cannot be bought yet (its course is not bought); the confirm button
 * closes the dialog and runs [onClick].
 */
class BuyCourseDialog2(
    context: Context,
    val onClick: () -> Unit
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // This shares dialog_buy_course with BuyCourseDialog, and only the content text is
        // replaced. The confirm button keeps the layout's own label.
        findViewById<TextView>(R.id.tvContent).text = "购买该课程后才能购买教材"
        findViewById<TextView>(R.id.tvConfirm).clickWithTrigger {
            dismiss()
            onClick()
        }
        findViewById<TextView>(R.id.tvCancel).clickWithTrigger {
            dismiss()
        }
    }

    /**
     * The layout is shared, so tvContent, tvConfirm and tvCancel must stay in it for both dialogs.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_buy_course
}
