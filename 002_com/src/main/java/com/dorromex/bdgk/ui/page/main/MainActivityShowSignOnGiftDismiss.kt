/*
 * Popup dismiss callback that chains sign-in dialogs: when a popup closes and the bean's
 * signInStatus is "1", a SignDialog opens; its callback opens a SignSuccessDialog, whose callback
 * launches MyGoldCoinsActivity. Both dialogs receive the bean's signInGold, and the bean and
 * activity are fixed at construction.
 */
package com.dorromex.bdgk.ui.page.main

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.bdgk.ui.dialog.SignDialog
import com.dorromex.bdgk.ui.dialog.SignSuccessDialog
import com.dorromex.bdgk.ui.page.mine.MyGoldCoinsActivity
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class MainActivityShowSignOnGiftDismiss internal constructor(
    private val bean: PopUpDataBean,
    private val activity: MainActivity
) : SimpleCallback() {
    /**
     * Runs on any dismissal; the popupView argument is not read.
     */
    override fun onDismiss(popupView: BasePopupView?) {

        // Any other status, null included, shows nothing.
        if (bean.signInStatus == "1") {
            XPopup.Builder(activity).asCustom(
                SignDialog(activity, bean.signInGold) {
                    // The success dialog is built only inside SignDialog's callback, so it opens
                    // after that callback fires.
                    XPopup.Builder(activity)
                        .asCustom(SignSuccessDialog(activity, bean.signInGold) {
                            val context: Context = activity
                            val intent = Intent(context, MyGoldCoinsActivity::class.java).fillIntentArguments()
                            // A non-activity context needs a new task to start an activity
                            if (context !is AppCompatActivity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }).show()
                }
            ).show()
        }
    }
}
