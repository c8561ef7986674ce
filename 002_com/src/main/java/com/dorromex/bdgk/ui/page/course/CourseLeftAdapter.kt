/*
 * Binds first-level categories into list rows. Each row shows the category name and is styled by
 * its isChoose flag: a chosen row gets a white background, a visible line and highlighted text,
 * and any other row gets the main background, a hidden line and grey text.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.databinding.AdapterCourseLeftBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

/**
 * 左侧分类
 */
class CourseLeftAdapter(data: MutableList<FirstCateBean>) :
    BaseBindingQuickAdapter<FirstCateBean, AdapterCourseLeftBinding>(-1, data) {

    override fun convert(
        holder: BaseBindingHolder,
        item: FirstCateBean
    ) {
        // This cast assumes every holder's viewBinding is an AdapterCourseLeftBinding.
        val mBinding = holder.viewBinding as AdapterCourseLeftBinding
        mBinding.apply {
            tvTitle.text = item.category_name
            // Both branches set the background, line visibility and text colour, so a recycled row
            // never keeps the styling of a previous item.
            if (item.isChoose){
                //选中
                itemView.setBackgroundColor(context.resources.getColor(R.color.white))
                viewLine.visible()
                tvTitle.setTextColor(context.resources.getColor(R.color.c_134b95))

            }else{
                //不选中
                itemView.setBackgroundColor(context.resources.getColor(R.color.main_background))
                viewLine.gone()
                tvTitle.setTextColor(context.resources.getColor(R.color.c_66))
            }
        }
    }
}
