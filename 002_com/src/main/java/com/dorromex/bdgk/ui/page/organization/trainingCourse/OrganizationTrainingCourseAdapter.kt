/*
 * Binds each offline course to a list row by loading its course image into the row's image view.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse

import com.dorromex.bdgk.bean.OfflineCoursesBean
import com.dorromex.bdgk.databinding.AdapterOrganizationTrainingCourseBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class OrganizationTrainingCourseAdapter(data:MutableList<OfflineCoursesBean>) :
    BaseBindingQuickAdapter<OfflineCoursesBean, AdapterOrganizationTrainingCourseBinding>(
        data = data
    ) {

    override fun convert(
        holder: BaseBindingHolder,
        item: OfflineCoursesBean
    ) {

        // Only the image is bound; no other field of the course appears in the row.
        holder.viewBinding.rivImage.load(item.course_image)
    }
}
