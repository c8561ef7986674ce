/*
 * When invoked as a no-argument function, opens EarnTuition2Activity from the given MineFragment
 * and passes the fragment's code under the "code" key.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenEarnTuition(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, EarnTuition2Activity::class.java).fillIntentArguments(
           "code" to fragment.code)
        // Whenever the fragment object is not an AppCompatActivity, the intent is given
        // FLAG_ACTIVITY_NEW_TASK before the launch.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
