/*
 * Takes OrderBean2 items into the course-order layout, but convert sets no view, so each row shows
 * the layout exactly as inflated.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.bean.OrderBean2
import com.dorromex.bdgk.databinding.AdapterOrderBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class OrderAdapter3(data: MutableList<OrderBean2>) : BaseBindingQuickAdapter<OrderBean2, AdapterOrderBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: OrderBean2) {
        holder.getViewBinding<AdapterOrderBinding>().apply {
        }
    }
}
