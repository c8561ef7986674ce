/*
 * Fills a course search row with the image, name, class hours, learner count and two prices. Two
 * numeric flags then choose the hour text colour and whether the free label or the price group is
 * shown.
 */
package com.dorromex.bdgk.ui.page.search.adapter

import android.graphics.Color
import com.dorromex.bdgk.bean.SearchAllBean.Course
import com.dorromex.bdgk.databinding.AdapterSearchCourseBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

class SearchCourseAdapter(
    data: MutableList<Course>
) : BaseBindingQuickAdapter<Course, AdapterSearchCourseBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: Course
    ) {
        val ui = holder.getViewBinding<AdapterSearchCourseBinding>()
        ui.rivImage.load(item.course_image)
        ui.tvTitle.text = item.course_name
        ui.tvAllClassHours.text = item.class_hour
        // For example, learn_quantity 12 is shown as "12人在学".
        ui.tvStudyNum.text = "${item.learn_quantity}人在学"
        // Only learn_state 1 gives the blue hour colour, and any other value gives grey. Both
        // branches set a colour, so the result never depends on what an earlier bind left in the
        // view.
        if (item.learn_state == 1) {
            ui.tvAllClassHours.setTextColor(Color.parseColor("#5194EE"))
        } else {
            ui.tvAllClassHours.setTextColor(Color.parseColor("#999999"))
        }
        ui.tvPrice.text = "￥${item.price}"
        ui.tvVipPrice.text = "￥${item.member_price}"
        // When is_free is 1, only the free label shows and both prices and the VIP logo are
        // hidden. Any other value does the reverse, so the price texts set above are seen only for
        // paid courses.
        if (item.is_free == 1) {
            //免费
            ui.tvFreeCourse.visible()
            ui.tvPrice.gone()
            ui.tvVipPrice.gone()
            ui.ivVipLogo.gone()
        } else {
            ui.tvFreeCourse.gone()
            ui.tvPrice.visible()
            ui.tvVipPrice.visible()
            ui.ivVipLogo.visible()
        }
    }
}
