/*
 * Binds course items into list rows. Each row loads the cover image and fills in the title, class
 * hours, learner count and prices, then shows either a free label or the price views depending on
 * is_free.
 */
package com.dorromex.bdgk.ui.page.course

import android.graphics.Color
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterCourseRightBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

/**
 * 右侧课程列表
 */
class CourseRightAdapter(data: MutableList<HomeBean.Course>) :
    BaseBindingQuickAdapter<HomeBean.Course, AdapterCourseRightBinding>(-1, data) {

    override fun convert(
        holder: BaseBindingHolder,
        item: HomeBean.Course
    ) {
        val mBinding = holder.viewBinding as AdapterCourseRightBinding
        mBinding.apply {

            rivImage.load(item.course_image)
            tvTitle.text = item.course_name
            tvAllClassHours.text = item.class_hour
            // The class hours turn blue only when learn_state equals the string "1". Any other
            // value turns them grey.
            if (item.learn_state == "1"){
                //已学
                tvAllClassHours.setTextColor(Color.parseColor("#5194EE"))
            }else{
                //未学
                tvAllClassHours.setTextColor(Color.parseColor("#999999"))
            }
            tvStudyNum.text = "${item.learn_quantity}人在学"
            // Both prices are filled in on every bind, even for free courses, where the block
            // below then hides them.
            tvPrice.text = "￥${item.price}"
            tvVipPrice.text = "￥${item.member_price}"

            //是否免费
            if (item.is_free==1){
                //免费
                tvFreeCourse.visible()
                // A course with is_free equal to 1 hides both prices and the VIP logo. Any other
                // value shows them and hides the free label.
                tvPrice.gone()
                tvVipPrice.gone()
                ivVipLogo.gone()

            }else{
                //不免费
                tvFreeCourse.gone()
                tvPrice.visible()
                tvVipPrice.visible()
                ivVipLogo.visible()
            }

        }
    }
}
