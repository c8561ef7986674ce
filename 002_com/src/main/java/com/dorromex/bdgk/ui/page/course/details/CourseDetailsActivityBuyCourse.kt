/*
 * Runs the course's buy action: when courseBean's is_free is 1 the course is ordered at once
 * through the view model. Any other value, or a null courseBean, opens order confirmation with the
 * course id.
 */
package com.dorromex.bdgk.ui.page.course.details

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dorromex.bdgk.ui.page.course.confirm.CourseConfirmOrderActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

class CourseDetailsActivityBuyCourse(private val activity: CourseDetailsActivity) :
    () -> Unit {
    override fun invoke() {
        // Free courses are ordered directly; others go to order confirmation
        if (activity.courseBean?.is_free == 1) {
            activity.vm.payCourseOrders("course_id" to activity.id, "use_gold_coins" to 0)
        } else {
            val context: Context = activity
            val intent = Intent(context, CourseConfirmOrderActivity::class.java)
                .fillIntentArguments("id" to activity.id)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context, so it is added only when the context isn't an AppCompatActivity.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
