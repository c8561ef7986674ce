/*
 * When invoked, launches EditDataActivity with the fragment's nickname under "name" and its avatar
 * under "head".
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenEditData(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        // The Intent takes its context from fragment.activity, but the launch itself goes through
        // fragment.startActivity below.
        var intent = Intent(fragment.activity, EditDataActivity::class.java).fillIntentArguments(
           "name" to fragment.nickname,
           "head" to fragment.avatar)
        // FLAG_ACTIVITY_NEW_TASK is added only when the fragment object is not an
        // AppCompatActivity.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
