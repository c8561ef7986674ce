/*
 * Binds each HomeBean.Course to an online course row: image, title, class hours, learner count and
 * prices, with free courses swapping the prices for a free label. Each value comes from the item,
 * and both branches of each conditional set the view explicitly.
 */
package com.dorromex.bdgk.ui.page.organization.onlineCourse

import android.graphics.Color
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterOnlineCourseBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

/**
 * 课程列表适配器
 * @param data MutableList<HomeBean.Course> 数据
 */
class OnlineCourseAdapter(data: MutableList<HomeBean.Course>):BaseBindingQuickAdapter<HomeBean.Course,AdapterOnlineCourseBinding>(-1,data) {

    override fun convert(holder: BaseBindingHolder, item: HomeBean.Course) {
        val viewBinding = holder.viewBinding as AdapterOnlineCourseBinding
        viewBinding.apply {
            rivImage.load(item.course_image)
            tvTitle.text = item.course_name
            // learn_state is compared with the string "1": that value colours the hours blue, and
            // any other value, including null, colours them grey.
            if (item.learn_state == "1"){
                tvAllClassHours.setTextColor(Color.parseColor("#5194EE"))
            }else{
                tvAllClassHours.setTextColor(Color.parseColor("#999999"))
            }
            tvAllClassHours.text = item.class_hour
            tvStudyNum.text = "${item.learn_quantity}人在学"
            tvPrice.text = "￥${item.price}"
            tvVipPrice.text = "￥${item.member_price}"
            // Both branches set all four views, because a recycled row keeps whatever visibility
            // an earlier item left. An is_free of 1 hides both prices and the VIP logo.
            if (item.is_free == 1){
                tvFreeCourse.visible()
                tvPrice.gone()
                tvVipPrice.gone()
                ivVipLogo.gone()
            }else{
                tvFreeCourse.gone()
                tvPrice.visible()
                tvVipPrice.visible()
                ivVipLogo.visible()
            }
        }
    }
}
