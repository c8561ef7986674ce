package com.dorromex.bdgk.ui.page.course.details

/**
 * Runs the inner closure only after the activity's login check, so starting playback needs a
 * signed-in user.
 */
internal class CourseDetailsActivityConfirmOrderFromStartThumb(private val activity: CourseDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.isLogin(CourseDetailsActivityConfirmOrderFromStartThumbAfterLogin(activity))
    }

}
