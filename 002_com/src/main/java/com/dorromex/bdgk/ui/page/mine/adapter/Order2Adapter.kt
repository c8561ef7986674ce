/*
 * Binds each OrderBean2 to a material-order row. It shows the institution and material names and
 * the cover image, adds an optional file-suffix badge with its open button, and sets a status
 * label chosen from order_status.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import android.view.View
import com.dorromex.bdgk.bean.OrderBean2
import com.dorromex.bdgk.databinding.AdapterOrder2Binding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class Order2Adapter(data: MutableList<OrderBean2>) : BaseBindingQuickAdapter<OrderBean2, AdapterOrder2Binding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: OrderBean2) {
        holder.getViewBinding<AdapterOrder2Binding>().apply {
            institutionName.text=item.institution_name
            materialName.text=item.material_name
            materialCover.load(item.material_cover)
            // A null or blank suffix_type hides both the badge and the open button; otherwise both
            // are shown and the badge text is the suffix. Both branches set visibility, so a
            // recycled row never keeps the previous item's state.
            if (item.suffix_type.isNullOrBlank()) {
                suffixType.visibility = View.GONE
                tvOpen.visibility = View.GONE
            } else {
                suffixType.visibility = View.VISIBLE
                tvOpen.visibility = View.VISIBLE
                suffixType.text = item.suffix_type
            }
            // 0 means awaiting payment, 1 awaiting shipment, 2 shipped and 3 completed. Any other
            // value leaves the label unchanged.
            when(item.order_status){
                0->{
                    orderStatus.text="待支付"
                }
                1->{
                    orderStatus.text="待发货"
                }
                2->{
                    orderStatus.text="卖家已发货"
                }
                3->{
                    orderStatus.text="已完成"

                }

            }


        }
    }
}
