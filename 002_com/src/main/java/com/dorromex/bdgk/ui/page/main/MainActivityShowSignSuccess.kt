/*
 * Shows a SignSuccessDialog for the bean's signInGold when invoked; the dialog's callback opens
 * MyGoldCoinsActivity from the held MainActivity.
 */
package com.dorromex.bdgk.ui.page.main

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.bdgk.ui.dialog.SignSuccessDialog
import com.dorromex.bdgk.ui.page.mine.MyGoldCoinsActivity
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.lxj.xpopup.XPopup

internal class MainActivityShowSignSuccess(private val activity: MainActivity, private val bean: PopUpDataBean) :
    () -> Unit {
    override fun invoke() {
        // Unlike the dismiss handler, this shows the success dialog directly, without SignDialog
        // or a signInStatus check.
        XPopup.Builder(activity)
            .asCustom(SignSuccessDialog(activity, bean.signInGold) {
                // Runs only when SignSuccessDialog invokes its callback.
                val context: Context = activity
                val intent = Intent(context, MyGoldCoinsActivity::class.java).fillIntentArguments()
                // A non-activity context needs a new task to start an activity
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }).show()
    }
}
