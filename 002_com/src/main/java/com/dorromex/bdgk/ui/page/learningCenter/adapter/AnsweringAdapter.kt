/*
 * Binds each QuesitionBean to a row of the answering list: the course image is loaded into
 * courseImage, and the course name, answer and creation time are copied as they are into their
 * text views.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.bean.QuesitionBean
import com.dorromex.bdgk.databinding.AdapterAnsweringBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class AnsweringAdapter(data: MutableList<QuesitionBean>) :
    BaseBindingQuickAdapter<QuesitionBean, AdapterAnsweringBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: QuesitionBean) {
        val binding = getViewBinding(holder)
        binding.apply {
            courseImage.load(item.course_image)
            courseName.text = item.course_name
            tvAnswer.text = item.answer
            tvTime.text = item.createtime
        }
    }

}
