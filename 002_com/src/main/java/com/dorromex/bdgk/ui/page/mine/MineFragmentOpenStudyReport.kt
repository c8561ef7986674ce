/*
 * When invoked, opens StudyReportActivity and forwards the fragment's image under "image" and its
 * week_limit under "week_limit".
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class MineFragmentOpenStudyReport(private val fragment: MineFragment) : () -> Unit  {
    override fun invoke() {
        // Both values are read from the fragment at the moment of invocation, so each launch
        // carries whatever the fragment holds then.
        var intent = Intent(fragment.activity, StudyReportActivity::class.java).fillIntentArguments(
           "image" to fragment.image,
           "week_limit" to fragment.week_limit)
        // Adds FLAG_ACTIVITY_NEW_TASK only when the fragment object is not an AppCompatActivity.
        if ((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
