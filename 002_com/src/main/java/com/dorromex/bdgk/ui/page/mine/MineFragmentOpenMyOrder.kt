/*
 * When called, opens MyOrderActivity from MineFragment and always passes the fixed value 0 under
 * the "type" key.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenMyOrder(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, MyOrderActivity::class.java).fillIntentArguments(
           "type" to 0)
        // The new-task flag is set only if the fragment object does not pass the AppCompatActivity
        // type check.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
