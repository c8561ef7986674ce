/*
 * Binds categories into the right-hand top list, showing each name and disabling the title view of
 * the chosen item.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.databinding.AdapterCourseRightTopBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

/**
 * 右侧分类
 */
class CourseRightTopAdapter(data: MutableList<FirstCateBean>) :
    BaseBindingQuickAdapter<FirstCateBean, AdapterCourseRightTopBinding>(-1, data) {

    override fun convert(
        holder: BaseBindingHolder,
        item: FirstCateBean
    ) {
        val mBinding = holder.viewBinding as AdapterCourseRightTopBinding
        mBinding.apply {
            tvTitle.text = item.category_name
            // Only the chosen category's title is disabled. Every bind sets this flag, so a
            // recycled view is reset each time.
            tvTitle.setEnabled(!item.isChoose)
        }
    }
}
