/*
 * Binds one home category row. It sets the category title and fills a nested vertical list with
 * that category's courses, and tapping a course opens its details page.
 */
package com.dorromex.bdgk.ui.page.home

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterHomeBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.setOnItemClick

class HomeAdapter(data: MutableList<HomeBean.CategoryData>) :
    BaseBindingQuickAdapter<HomeBean.CategoryData, AdapterHomeBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: HomeBean.CategoryData
    ) {
        val binding = holder.viewBinding as AdapterHomeBinding

        binding.tvCourseTitle.text = item.category_name

        // The courses are copied into a new list, so the nested adapter does not hold
        // item.course_list itself.
        val data = arrayListOf<HomeBean.Course>()
        data.addAll(item.course_list)

        // Every bind builds a new nested adapter and layout manager, even when the view is
        // recycled.
        val adapter = RecommendCourseAdapter(data)
        binding.rvCourse.layoutManager = LinearLayoutManager(context)
        binding.rvCourse.adapter = adapter
        // The tapped course is looked up in the nested adapter by position, and its id is passed
        // on.
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            CourseDetailsActivity.launch(context, item.id)
        }

    }
}
