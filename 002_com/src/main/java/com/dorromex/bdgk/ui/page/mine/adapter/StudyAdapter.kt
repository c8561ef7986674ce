/*
 * Shows each HistoryBean as a course row in AdapterStudyBinding: cover image, name, class-hour
 * text and a learner-count label.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import android.graphics.Color
import com.dorromex.bdgk.bean.HistoryBean
import com.dorromex.bdgk.databinding.AdapterStudyBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class StudyAdapter(data: MutableList<HistoryBean>) : BaseBindingQuickAdapter<HistoryBean, AdapterStudyBinding>(
    -1, data
) {

    override fun convert(holder: BaseBindingHolder, item: HistoryBean) {
        holder.viewBinding.run {
            ivImage.load(item.course_image)
            tvName.text = item.course_name
            // The class-hour text is blue only when learn_state is exactly "1"; any other value,
            // including null, makes it grey.
            if (item.learn_state=="1"){
                classHour.setTextColor(Color.parseColor("#5194EE"))
            }else{
                classHour.setTextColor(Color.parseColor("#999999"))
            }
            classHour.text=item.class_hour
            learnQuantity.text="${item.learn_quantity}人在学"
        }
    }




}
