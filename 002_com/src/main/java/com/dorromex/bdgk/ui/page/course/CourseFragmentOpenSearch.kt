/*
 * When invoked, it starts SearchAllActivity from the fragment's host activity, using an intent
 * prepared by fillIntentArguments.
 */
package com.dorromex.bdgk.ui.page.course

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class CourseFragmentOpenSearch(private val fragment: CourseFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(Intent(fragment.activity, SearchAllActivity::class.java).fillIntentArguments().apply {
            // FLAG_ACTIVITY_NEW_TASK is added unless the fragment object is itself an
            // AppCompatActivity.
            if ((fragment as Any) !is AppCompatActivity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        })
    }
}
