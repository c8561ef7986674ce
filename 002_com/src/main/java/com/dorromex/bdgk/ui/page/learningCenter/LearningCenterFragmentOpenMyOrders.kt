/*
 * Starts MyOrderActivity from the fragment, passing the pair type to 1 as its intent arguments.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.mine.MyOrderActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class LearningCenterFragmentOpenMyOrders(private val fragment: LearningCenterFragment) : () -> Unit {
  override fun invoke() {
        val intent = Intent(fragment.activity, MyOrderActivity::class.java).fillIntentArguments(
            *arrayOf("type" to 1)
        )
        // The new-task flag is set only when the fragment is not an AppCompatActivity; otherwise
        // the intent starts unchanged.
        if((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
