/*
 * When invoked, launches ReceivingAddressActivity from MineFragment with no key-value pairs given
 * to fillIntentArguments.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenReceivingAddress(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, ReceivingAddressActivity::class.java).fillIntentArguments()
        // FLAG_ACTIVITY_NEW_TASK is added whenever the fragment object is not an
        // AppCompatActivity, before the intent is started.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
