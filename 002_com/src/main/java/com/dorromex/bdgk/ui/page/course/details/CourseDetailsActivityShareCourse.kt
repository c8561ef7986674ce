/*
 * Opens the share screen for this course, passing a fixed title, share_type "1", the activity's
 * imageShare and nameShare, and the course id.
 */
package com.dorromex.bdgk.ui.page.course.details

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dorromex.bdgk.ui.page.main.ShareActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

class CourseDetailsActivityShareCourse(private val activity: CourseDetailsActivity) :
    () -> Unit {
    override fun invoke() {
        val context: Context = activity
        // item_id carries the id converted with toString, unlike the order screens, which receive
        // the id under "id" as it is.
        val intent = Intent(context, ShareActivity::class.java).fillIntentArguments(
            "title" to "课程分享",
            "share_type" to "1",
            "image" to activity.imageShare,
            "name" to activity.nameShare,
            "item_id" to activity.id.toString()
        )
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context,
        // so it is added only for a context that isn't an AppCompatActivity.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
