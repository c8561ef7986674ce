/*
 * Binds each OrderBean to a course-order row with the institution and course names, the course
 * image, and both the listed price and the amount actually paid.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.bean.OrderBean
import com.dorromex.bdgk.databinding.AdapterOrderBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class OrderAdapter2(data: MutableList<OrderBean>) : BaseBindingQuickAdapter<OrderBean, AdapterOrderBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: OrderBean) {
        holder.getViewBinding<AdapterOrderBinding>().apply {
            institutionName.setText(item.institution_name)
            courseName.setText(item.course_name)
            // Both amounts get a ¥ prefix, so price "199" and real_pay_amount "149" show as ¥199
            // and ¥149.
            tvPrive.setText("¥" + item.price)
            realPayAmount.setText("¥" + item.real_pay_amount)
            courseImage.load(item.course_image)
        }
    }
}
