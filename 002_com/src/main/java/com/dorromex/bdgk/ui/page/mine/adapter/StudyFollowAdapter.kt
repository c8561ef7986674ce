/*
 * Shows each FollowBean as a course row with the same fields and class-hour colouring as the
 * history rows, plus a price area.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import android.graphics.Color
import com.dorromex.bdgk.bean.FollowBean
import com.dorromex.bdgk.databinding.AdapterFollowBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

class StudyFollowAdapter(data: MutableList<FollowBean>) : BaseBindingQuickAdapter<FollowBean, AdapterFollowBinding>(
    -1, data
) {

    override fun convert(holder: BaseBindingHolder, item: FollowBean) {
        holder.viewBinding.run {
            ivImage.load(item.course_image)
            tvName.text = item.course_name
            if (item.learn_state=="1"){
                classHour.setTextColor(Color.parseColor("#5194EE"))
            }else{
                classHour.setTextColor(Color.parseColor("#999999"))
            }
            classHour.text=item.class_hour
            learnQuantity.text="${item.learn_quantity}人在学"
            // When is_free is "1", isFree shows the free-course text and tvPrice is hidden.
            // Otherwise isFree shows the regular price and tvPrice shows member_price. The else
            // branch calls visible() so that a row view hidden by an earlier free item shows its
            // price again.
            if (item.is_free == "1") {
                isFree.text = "免费课程"
                tvPrice.gone()
            } else {
                isFree.text = "￥${item.price}"
                tvPrice.text = "￥${item.member_price}"
                tvPrice.visible()
            }

        }
    }


}
