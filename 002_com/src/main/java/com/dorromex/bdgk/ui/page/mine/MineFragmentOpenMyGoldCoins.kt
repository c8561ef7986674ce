/*
 * When called, opens MyGoldCoinsActivity from MineFragment, and fillIntentArguments receives no
 * key-value pairs.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenMyGoldCoins(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        var intent = Intent(fragment.activity, MyGoldCoinsActivity::class.java).fillIntentArguments()
        // FLAG_ACTIVITY_NEW_TASK is added whenever the fragment object is not an AppCompatActivity
        // instance.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
