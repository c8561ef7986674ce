/*
 * Invoking this starts MessageActivity from the message package, using MineFragment's host
 * activity as the intent context and passing no extra pairs.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.message.MessageActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenMessage(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, MessageActivity::class.java).fillIntentArguments()
        // The fragment is cast to Any before the AppCompatActivity test. When the test fails, the
        // new-task flag is added before startActivity.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
