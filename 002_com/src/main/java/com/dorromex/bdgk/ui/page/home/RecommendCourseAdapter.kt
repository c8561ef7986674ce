/*
 * Binds each recommended course row. It loads the cover image and fills in the title, class hours,
 * learner count and both prices, then switches between a free-course label and the paid price
 * views.
 */
package com.dorromex.bdgk.ui.page.home

import android.graphics.Color
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterRecommendCourseBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

class RecommendCourseAdapter(data: MutableList<HomeBean.Course>) :
    BaseBindingQuickAdapter<HomeBean.Course, AdapterRecommendCourseBinding>(-1, data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: HomeBean.Course
    ) {
        // The cast assumes the holder was created with this adapter's binding type.
        val viewBinding = holder.viewBinding as AdapterRecommendCourseBinding
        viewBinding.apply {
            rivImage.load(url = item.course_image)
            tvTitle.text = item.course_name
            // Only the exact string "1" selects the first color. Any other value, null included,
            // gets the second.
            if (item.learn_state == "1") {
                tvAllClassHours.setTextColor(Color.parseColor("#5194EE"))
            } else {
                tvAllClassHours.setTextColor(Color.parseColor("#999999"))
            }
            tvAllClassHours.text = item.class_hour
            tvStudyNum.text = "${item.learn_quantity}人在学"
            tvPrice.text = "￥${item.price}"
            tvVipPrice.text = "￥${item.member_price}"
            // An is_free value of 1 shows only the free label and hides both prices and the VIP
            // logo. Every other value does the reverse, so a reused row never keeps the previous
            // item's visibility.
            if (item.is_free == 1) {
                tvFreeCourse.visible()
                tvPrice.gone()
                tvVipPrice.gone()
                ivVipLogo.gone()
            } else {
                tvFreeCourse.gone()
                tvPrice.visible()
                tvVipPrice.visible()
                ivVipLogo.visible()
            }
        }
    }
}
