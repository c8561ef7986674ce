/*
 * Binds each course item to a row showing its image, name, learning progress and the number of
 * people learning it.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.bean.LeaningBean
import com.dorromex.bdgk.databinding.AdapterRecommendCourse2Binding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class RecommendCourseAdapter2(data: MutableList<LeaningBean.Class>) :
    BaseBindingQuickAdapter<LeaningBean.Class, AdapterRecommendCourse2Binding>(
        -1, data
    ) {
    override fun convert(
        holder: BaseBindingHolder,
        item: LeaningBean.Class
    ) {
        val  binding = holder.getViewBinding<AdapterRecommendCourse2Binding>()
        binding.rivImage.load(item.course_image)
        binding.tvTitle.text = item.course_name
        // Shows learned over total with a "learned" prefix; for example, learned 3 and total 10
        // gives "已学3/10".
        binding.tvAllClassHours.text = "已学${item.learned}/${item.total}"
        // For example, learn_quantity 25 shows "25人在学", meaning 25 people are learning it.
        binding.tvStudyNum.text = "${item.learn_quantity}人在学"
    }
}
