/*
 * Closure that opens MyGoldCoinsActivity from MainActivity, gated by activity.isLogin; the intent
 * carries whatever fillIntentArguments adds when called without arguments.
 */
package com.dorromex.bdgk.ui.page.main

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.mine.MyGoldCoinsActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MainActivityOpenGoldCoins(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // The launch happens only if isLogin runs this block.
        activity.isLogin {
            val context: Context = activity
            val intent = Intent(context, MyGoldCoinsActivity::class.java).fillIntentArguments()
            // A non-activity context needs a new task to start an activity
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Starts from the held MainActivity reference.
            context.startActivity(intent)
        }
    }
}
