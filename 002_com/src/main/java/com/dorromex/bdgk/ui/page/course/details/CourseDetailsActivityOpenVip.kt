/*
 * Opens the VIP screen from the course details page; fillIntentArguments gets no pairs here, so
 * the course id is not passed along.
 */
package com.dorromex.bdgk.ui.page.course.details

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

class CourseDetailsActivityOpenVip(private val activity: CourseDetailsActivity) :
    () -> Unit {
    override fun invoke() {
        val context: Context = activity
        val intent = Intent(context, VipActivity::class.java).fillIntentArguments()
        // The new-task flag is needed only when the context is not an AppCompatActivity.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
