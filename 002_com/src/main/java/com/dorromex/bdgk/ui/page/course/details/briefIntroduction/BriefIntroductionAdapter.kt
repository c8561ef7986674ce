/*
 * Shows each offline course as one row by loading the item's course_image into the row's rivImage;
 * it does not bind any other field.
 */
package com.dorromex.bdgk.ui.page.course.details.briefIntroduction

import com.dorromex.bdgk.bean.OfflineCoursesBean
import com.dorromex.bdgk.databinding.AdapterBriefIntroductionBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class BriefIntroductionAdapter(data: MutableList<OfflineCoursesBean>) :
    BaseBindingQuickAdapter<OfflineCoursesBean, AdapterBriefIntroductionBinding>(
        -1,
        data
    ) {

    override fun convert(
        holder: BaseBindingHolder,
        item: OfflineCoursesBean
    ) {

        // Only the image is set, so any other views in the row keep their layout defaults.
        holder.viewBinding.apply {
            rivImage.load(item.course_image)
        }

    }

}
