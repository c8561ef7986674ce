/*
 * Places an order for the course id with use_gold_coins set to 0 at once, with no login check
 * first.
 */
package com.dorromex.bdgk.ui.page.course.details

class CourseDetailsActivityClaimCourseToPlay(private val activity: CourseDetailsActivity) :
    () -> Unit {
    override fun invoke() {
        activity.vm.payCourseOrders("course_id" to activity.id, "use_gold_coins" to 0)
    }
}
