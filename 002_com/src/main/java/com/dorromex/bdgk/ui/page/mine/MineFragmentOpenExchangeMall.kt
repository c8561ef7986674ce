/*
 * When invoked, launches ExchangeMallActivity from MineFragment, with no key-value pairs given to
 * fillIntentArguments.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenExchangeMall(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, ExchangeMallActivity::class.java).fillIntentArguments()
        // The new-task flag is set only when the fragment object is not an AppCompatActivity.
        // Otherwise the intent is started unchanged.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
