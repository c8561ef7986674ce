package com.dorromex.bdgk.ui.page.course.details

/**
 * Runs the inner closure only after the activity's login check, so starting playback needs a
 * signed-in user.
 */
internal class CourseDetailsActivitySetPlaySourceOnClickStartThumbClosure3x2(private val activity: CourseDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.isLogin(CourseDetailsActivitySetPlaySourceOnClickStartThumbClosure3x2x1(activity))
    }

}
