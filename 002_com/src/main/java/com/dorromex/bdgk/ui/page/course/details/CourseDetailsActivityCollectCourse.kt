/*
 * Calls the view model's collectionCourse with the course id as course_id, without any login
 * check.
 */
package com.dorromex.bdgk.ui.page.course.details

class CourseDetailsActivityCollectCourse(private val activity: CourseDetailsActivity) :
    () -> Unit {
    override fun invoke() {
        activity.vm.collectionCourse("course_id" to activity.id)
    }
}
