/*
 * Places an order for the course id with use_gold_coins set to 0, only after the activity's
 * isLogin check lets the block run.
 */
package com.dorromex.bdgk.ui.page.course.details

class CourseDetailsActivityClaimCourseFromStartIcon(private val activity: CourseDetailsActivity) :
    () -> Unit {
    override fun invoke() {
        activity.isLogin {
            activity.vm.payCourseOrders("course_id" to activity.id, "use_gold_coins" to 0)
        }
    }
}
