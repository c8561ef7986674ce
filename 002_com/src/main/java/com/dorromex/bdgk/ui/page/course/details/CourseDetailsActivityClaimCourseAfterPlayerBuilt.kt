/*
 * Asks the view model to pay for the current course's order, passing its id and with gold coins
 * off.
 */
package com.dorromex.bdgk.ui.page.course.details

internal class CourseDetailsActivityClaimCourseAfterPlayerBuilt(private val activity: CourseDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.vm.payCourseOrders(
            "course_id" to activity.id,
            //是否使用金币（0-否，1-是）
            "use_gold_coins" to 0)
    }

}
