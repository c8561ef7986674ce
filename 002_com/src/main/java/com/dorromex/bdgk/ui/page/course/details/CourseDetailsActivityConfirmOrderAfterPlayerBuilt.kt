/*
 * Opens the order-confirmation screen for this course with no login check, putting the course id
 * into the intent under "id".
 */
package com.dorromex.bdgk.ui.page.course.details

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.course.confirm.CourseConfirmOrderActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class CourseDetailsActivityConfirmOrderAfterPlayerBuilt(private val activity: CourseDetailsActivity) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        val intent = Intent(context, CourseConfirmOrderActivity::class.java)
            .fillIntentArguments("id" to activity.id)
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context,
        // so the flag is added whenever the context isn't an AppCompatActivity.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

}
