/*
 * Calling this function object launches VipActivity from MineFragment, with fillIntentArguments
 * given no extras.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenVip(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, VipActivity::class.java).fillIntentArguments()
        // The new-task flag is set whenever the fragment object fails the AppCompatActivity check.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
